package unnamed;

import app.booking.ThemeColors;

/**
 * Both shared instances return the same ThemeColors value and ignore the passed info. Any other
 * kind throws NullPointerException.
 */
public final class ProviderFactory<T> implements d.b.a.e0.e {
    public static final ProviderFactory ZERO_INSTANCE = new ProviderFactory(0);
    public static final ProviderFactory ONE_INSTANCE = new ProviderFactory(1);
    // Chooses which of the merged callbacks runs.
    public final int kind;

    @Override
    public final Object a(d.b.a.e0.b info) {
        int i = this.kind;
        if (i == 0) {
            return ThemeColors.getAnimationValue();
        }
        if (i == 1) {
            return ThemeColors.getAnimationValue();
        }
        throw null;
    }

    public ProviderFactory(int i) {
        this.kind = i;
    }
}
