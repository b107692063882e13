// Stand-in for the myPOS-style payments SDK's UI refresh task (payments.sdk.core): hides the
// StoreCardActivity's progress bar once a request has answered.
package payments.sdk.core;

import android.view.View;

import com.fenlalio.mobilepaymentssdk.StoreCardActivity;

public class StoreCardUiTask implements Runnable {
    private final StoreCardActivity activity;

    public StoreCardUiTask(StoreCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(ResourceIds.progress_bar).setVisibility(View.GONE);
    }
}
