// Stand-in for the myPOS-style payments SDK's expiry date watcher (payments.sdk.core): keeps the
// digits typed into the expiry field (MMYY) as the StoreCardActivity's expDate.
package payments.sdk.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenlalio.mobilepaymentssdk.StoreCardActivity;

public class StoreExpDateWatcher implements TextWatcher {
    private final StoreCardActivity activity;

    public StoreExpDateWatcher(StoreCardActivity activity) {
        this.activity = activity;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        activity.expDate = s.toString().replaceAll("\\D", "");
    }
}
