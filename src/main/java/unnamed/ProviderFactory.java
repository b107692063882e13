package unnamed;

import app.booking.SettingsManager;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

/**
 * Both shared instances return the same primary colour and ignore the passed info. Any other
 * kind throws NullPointerException.
 */
public final class ProviderFactory implements SimpleLottieValueCallback<Integer> {
    public static final ProviderFactory ZERO_INSTANCE = new ProviderFactory(0);
    public static final ProviderFactory ONE_INSTANCE = new ProviderFactory(1);
    // Chooses which of the merged callbacks runs.
    public final int kind;

    @Override
    public final Integer getValue(LottieFrameInfo<Integer> info) {
        int i = this.kind;
        if (i == 0) {
            return SettingsManager.INSTANCE.getPrimaryColour();
        }
        if (i == 1) {
            return SettingsManager.INSTANCE.getPrimaryColour();
        }
        throw null;
    }

    public ProviderFactory(int i) {
        this.kind = i;
    }
}
