/*
 * Reacts to a Unit event from LiveData by acting on a DriverNoteFragment held in target. Kind 0
 * hides the keyboard, kind 1 clears focus from the driver note field, and any other kind throws
 * NullPointerException.
 */
package unnamed;

import kotlin.Unit;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment;

import app.databinding.EditAddressBinding;
import kotlin.jvm.internal.Intrinsics;

public final class DriverNoteObserver<T> implements Observer<Unit> {
    // Chooses which of the merged callbacks runs.
    public final int kind;
    public final Object target;

    @Override
    public final void onChanged(Unit event) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            ViewBinding viewBinding = ((DriverNoteFragment) this.target).binding;
            // The binding must still be set when the event arrives; a null binding throws here
            // before focus is touched.
            Intrinsics.checkNotNull(viewBinding);
            ((EditAddressBinding) viewBinding).driverNote.clearFocus();
            return;
        }
        ((DriverNoteFragment) this.target).hideKeyboard();
    }

    public DriverNoteObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
