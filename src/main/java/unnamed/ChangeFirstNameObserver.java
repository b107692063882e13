/*
 * Runs one of three callbacks on a ChangeFirstNameFragment each time a Unit event arrives, chosen
 * by kind: 0 hides the keyboard, 1 sets an empty error on the first-name field and clears the
 * password field's error, and 2 sets an empty error on the password field; any other kind throws a
 * NullPointerException.
 */
package unnamed;

import kotlin.Unit;
import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeFirstNameFragment;

/**
 * Reacts to events from the first-name screen; the event value itself is never read.
 */
public final class ChangeFirstNameObserver<T> implements Observer<Unit> {
    // Selects which of the bundled callbacks this instance runs.
    public final int kind;
    /**
     * Each branch casts this to ChangeFirstNameFragment, so it must be one for kinds 0 to 2.
     */
    public final Object target;

    public ChangeFirstNameObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Unit value) {
        int kind = this.kind;
        if (kind == 0) {
            ChangeFirstNameFragment fragment = (ChangeFirstNameFragment) this.target;
            fragment.hideKeyboard();
        } else if (kind == 1) {
            ChangeFirstNameFragment fragment = (ChangeFirstNameFragment) this.target;
            fragment.getBinding().changeFirstName.setError("");
            fragment.getBinding().firstNamePassword.setError(null);
        } else if (kind == 2) {
            ChangeFirstNameFragment fragment = (ChangeFirstNameFragment) this.target;
            fragment.getBinding().firstNamePassword.setError("");
        } else {
            throw null;
        }
    }
}
