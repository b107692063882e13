/*
 * Reacts to Unit events for a RateBookingFragment, ignoring the Unit value: kind 0 runs the
 * fragment's back handling and kind 1 hides the keyboard.
 */
package unnamed;

import kotlin.Unit;
import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment;

public final class RateBookingObserver<T> implements Observer<Unit> {
    // Selects which of the bundled callbacks this instance runs.
    public final int kind;
    /**
     * The RateBookingFragment to act on; it is cast in each branch.
     */
    public final Object target;

    public RateBookingObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Unit value) {
        int kind = this.kind;
        if (kind == 0) {
            RateBookingFragment fragment = (RateBookingFragment) this.target;
            fragment.onBackPressed();
        } else if (kind == 1) {
            ((RateBookingFragment) this.target).hideKeyboard();
        } else {
            // Kinds other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }
}
