package unnamed;

import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeLastNameFragment;

/**
 * Reacts to events from the last-name screen; the event value itself is never read.
 */
public final class ChangeLastNameObserver<T> implements Observer<j0.n> {
    // Selects which of the bundled callbacks this instance runs.
    public final int kind;
    public final Object target;

    public ChangeLastNameObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(j0.n value) {
        int kind = this.kind;
        if (kind == 0) {
            ChangeLastNameFragment fragment = (ChangeLastNameFragment) this.target;
            fragment.hideKeyboard();
        } else if (kind == 1) {
            ChangeLastNameFragment fragment = (ChangeLastNameFragment) this.target;
            // The container error gets an empty string while the input error gets null. Kind 2
            // sets only an empty input error.
            ChangeLastNameFragment.getBinding(fragment).changeLastName.setError("");
            ChangeLastNameFragment.getBinding(fragment).lastNamePassword.setError(null);
        } else if (kind == 2) {
            ChangeLastNameFragment fragment = (ChangeLastNameFragment) this.target;
            ChangeLastNameFragment.getBinding(fragment).lastNamePassword.setError("");
        } else {
            throw null;
        }
    }
}
