// Stand-in for the myPOS-style payments SDK's card verification callback (payments.sdk.core): the
// SDK's 3-D Secure screen answers the UpdateCardActivity through onActivityResult with request code 1;
// here the VerificationRequest's answer goes there directly (declined: RESULT_CANCELED).
package payments.sdk.core;

import android.app.Activity;
import android.content.Intent;

import com.fenlalio.mobilepaymentssdk.UpdateCardActivity;

public class UpdateCardVerifyCallback implements VerificationRequest.Callback {
    private final UpdateCardActivity activity;

    public UpdateCardVerifyCallback(UpdateCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerified(String cardType, String eci, String avv, String xid) {
        activity.cardType = cardType;
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("avv", avv).putExtra("eci", eci).putExtra("xid", xid));
    }

    @Override
    public void onDeclined(int status) {
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
    }
}
