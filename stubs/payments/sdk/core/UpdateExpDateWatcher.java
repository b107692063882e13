// Stand-in for the myPOS-style payments SDK's expiry date watcher (payments.sdk.core): keeps the
// digits typed into the expiry field (MMYY) as the UpdateCardActivity's expDate.
package payments.sdk.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenlalio.mobilepaymentssdk.UpdateCardActivity;

public class UpdateExpDateWatcher implements TextWatcher {
    private final UpdateCardActivity activity;

    public UpdateExpDateWatcher(UpdateCardActivity activity) {
        this.activity = activity;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        activity.expDate = s.toString().replaceAll("\\D", "");
    }
}
