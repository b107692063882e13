package unnamed;

import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeEmailFragment;

/**
 * Reacts to events from the change-email screen; the event value is never read.
 */
public final class ChangeEmailObserver<T> implements Observer<j0.n> {
    // Selects which of the bundled callbacks this instance runs.
    public final int kind;
    public final Object target;

    public ChangeEmailObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(j0.n value) {
        int kind = this.kind;
        if (kind == 0) {
            ChangeEmailFragment fragment = (ChangeEmailFragment) this.target;
            fragment.hideKeyboard();
        } else if (kind == 1) {
            ChangeEmailFragment fragment = (ChangeEmailFragment) this.target;
            // The container error gets an empty string and the input error gets null. Kind 2 sets
            // only an empty input error.
            ChangeEmailFragment.requireBinding(fragment).changeEmail.setError("");
            ChangeEmailFragment.requireBinding(fragment).emailPassword.setError(null);
        } else if (kind == 2) {
            ChangeEmailFragment fragment = (ChangeEmailFragment) this.target;
            ChangeEmailFragment.requireBinding(fragment).emailPassword.setError("");
        } else {
            throw null;
        }
    }
}
