/*
 * Copies String values into the input field of an EditFavouriteFragment. Kind 0 skips the update
 * when the binding or the input is missing, while kind 1 requires the binding and throws if it has
 * been cleared.
 */
package unnamed;

import android.widget.EditText;

import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import app.databinding.RelativeEditBinding;
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment;
import kotlin.jvm.internal.Intrinsics;

public final class EditFavouriteTextObserver<T> implements Observer<String> {
    // Selects which of the bundled callbacks this instance runs.
    public final int kind;
    /**
     * The EditFavouriteFragment whose input field is written.
     */
    public final Object target;

    public EditFavouriteTextObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(String value) {
        int kind = this.kind;
        if (kind == 0) {
            EditFavouriteFragment fragment = (EditFavouriteFragment) this.target;
            RelativeEditBinding binding = (RelativeEditBinding) fragment.binding;
            // A value that arrives after the view is gone is dropped silently instead of throwing.
            if (binding != null) {
                EditText editText = binding.input;
                if (editText != null) {
                    editText.setText(value);
                }
            }
        } else if (kind == 1) {
            EditFavouriteFragment fragment = (EditFavouriteFragment) this.target;
            ViewBinding binding = fragment.binding;
            // Unlike kind 0, a cleared binding throws here.
            Intrinsics.checkNotNull(binding);
            ((RelativeEditBinding) binding).input.setText(value);
        } else {
            // Kinds other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }
}
