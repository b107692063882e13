/*
 * Reacts to Unit events from the LiveData of a ChangeLastNameFragment, ignoring the Unit value.
 * Kind 0 hides the keyboard, kind 1 flags the last-name field and clears the password error, and
 * kind 2 flags the password field.
 */
package unnamed;

import kotlin.Unit;
import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeLastNameFragment;

public final class ChangeLastNameObserver<T> implements Observer<Unit> {
    // Selects which of the bundled callbacks this instance runs.
    public final int kind;
    /**
     * The ChangeLastNameFragment to act on; it is cast in each branch.
     */
    public final Object target;

    public ChangeLastNameObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Unit value) {
        int kind = this.kind;
        if (kind == 0) {
            ChangeLastNameFragment fragment = (ChangeLastNameFragment) this.target;
            fragment.hideKeyboard();
        } else if (kind == 1) {
            ChangeLastNameFragment fragment = (ChangeLastNameFragment) this.target;
            // Kind 1 flags the last-name field and clears the password field's error in the same
            // step, so the password error does not stay on.
            fragment.getBinding().changeLastName.setError("");
            fragment.getBinding().lastNamePassword.setError(null);
        } else if (kind == 2) {
            ChangeLastNameFragment fragment = (ChangeLastNameFragment) this.target;
            fragment.getBinding().lastNamePassword.setError("");
        } else {
            // Kinds other than 0 to 2 throw a NullPointerException.
            throw null;
        }
    }
}
