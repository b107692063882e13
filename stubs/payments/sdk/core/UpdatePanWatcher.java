// Stand-in for the myPOS-style payments SDK's card number watcher (payments.sdk.core): keeps the
// digits typed into the card number field as the UpdateCardActivity's pan.
package payments.sdk.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenlalio.mobilepaymentssdk.UpdateCardActivity;

public class UpdatePanWatcher implements TextWatcher {
    private final UpdateCardActivity activity;

    public UpdatePanWatcher(UpdateCardActivity activity) {
        this.activity = activity;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        activity.pan = s.toString().replaceAll("\\D", "");
    }
}
