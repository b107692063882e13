/*
 * Reacts to Unit events from the LiveData of a ChangeEmailFragment, ignoring the Unit value. Kind
 * 0 hides the keyboard, kind 1 flags the email field and clears the password error, and kind 2
 * flags the password field.
 */
package unnamed;

import kotlin.Unit;
import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeEmailFragment;

public final class ChangeEmailObserver<T> implements Observer<Unit> {
    // Selects which of the bundled callbacks this instance runs.
    public final int kind;
    /**
     * The ChangeEmailFragment to act on; it is cast in each branch.
     */
    public final Object target;

    public ChangeEmailObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Unit value) {
        int kind = this.kind;
        if (kind == 0) {
            ChangeEmailFragment fragment = (ChangeEmailFragment) this.target;
            fragment.hideKeyboard();
        } else if (kind == 1) {
            ChangeEmailFragment fragment = (ChangeEmailFragment) this.target;
            // Kind 1 flags the email field and clears the password field's error in the same step,
            // so the password error does not stay on.
            fragment.getBinding().changeEmail.setError("");
            fragment.getBinding().emailPassword.setError(null);
        } else if (kind == 2) {
            ChangeEmailFragment fragment = (ChangeEmailFragment) this.target;
            fragment.getBinding().emailPassword.setError("");
        } else {
            // Kinds other than 0 to 2 throw a NullPointerException.
            throw null;
        }
    }
}
