/*
 * Applies Integer values to the screen of a PromoChoiceFragment. Kind 0 sets the root's top
 * padding in pixels, kind 1 sets subtitleText and kind 2 sets titleText. For the text kinds the
 * integer is a string resource id, resolved by TextView.setText(int), not a number to display.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import app.databinding.ConstraintCardTextBinding;
import com.ralvirex.premiumapp3.ui.fragments.PromoChoiceFragment;
import kotlin.jvm.internal.Intrinsics;

public final class PromoChoiceObserver<T> implements Observer<Integer> {
    // Selects which of the bundled callbacks this instance runs.
    public final int kind;
    /**
     * The PromoChoiceFragment to update; it is cast in each branch.
     */
    public final Object target;

    public PromoChoiceObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Integer value) {
        int kind = this.kind;
        if (kind == 0) {
            PromoChoiceFragment fragment = (PromoChoiceFragment) this.target;
            ViewBinding binding = fragment.binding;
            // Throws if the binding was cleared before the value arrived.
            Intrinsics.checkNotNull(binding);
            ViewGroup root = ((ConstraintCardTextBinding) binding).root;
            Intrinsics.checkNotNullExpressionValue(value, "it");
            // Left, right and bottom padding become 0; only the top takes the value.
            root.setPadding(0, value.intValue(), 0, 0);
        } else if (kind == 1) {
            PromoChoiceFragment fragment = (PromoChoiceFragment) this.target;
            ViewBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            TextView textView = ((ConstraintCardTextBinding) binding).subtitleText;
            Intrinsics.checkNotNullExpressionValue(value, "it");
            // An integer that is not a string resource id makes this lookup throw
            // Resources.NotFoundException.
            textView.setText(value.intValue());
        } else if (kind == 2) {
            PromoChoiceFragment fragment = (PromoChoiceFragment) this.target;
            ViewBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            TextView textView = ((ConstraintCardTextBinding) binding).titleText;
            Intrinsics.checkNotNullExpressionValue(value, "it");
            textView.setText(value.intValue());
        } else {
            // Kinds other than 0 to 2 throw a NullPointerException.
            throw null;
        }
    }
}
