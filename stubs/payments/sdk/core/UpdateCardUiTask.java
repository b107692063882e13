// Stand-in for the myPOS-style payments SDK's UI refresh task (payments.sdk.core): hides the
// UpdateCardActivity's progress bar once a request has answered.
package payments.sdk.core;

import android.view.View;

import com.fenlalio.mobilepaymentssdk.UpdateCardActivity;

public class UpdateCardUiTask implements Runnable {
    private final UpdateCardActivity activity;

    public UpdateCardUiTask(UpdateCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(ResourceIds.progress_bar).setVisibility(View.GONE);
    }
}
