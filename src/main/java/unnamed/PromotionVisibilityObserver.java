/*
 * Drives three controls of a PromotionFragment's search field from Boolean values. Kind 0 shows or
 * removes hintText, kind 1 enables or disables clearCard, and kind 2 shows or hides promoClear.
 * Kinds 0 and 2 hide differently: hintText becomes GONE and gives up its space, while promoClear
 * becomes INVISIBLE and keeps it.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import app.databinding.SearchFieldBinding;
import com.ralvirex.premiumapp3.ui.fragments.PromotionFragment;
import kotlin.jvm.internal.Intrinsics;

public final class PromotionVisibilityObserver<T> implements Observer<Boolean> {
    // Selects which of the bundled callbacks this instance runs.
    public final int kind;
    /**
     * The PromotionFragment to update; it is cast in each branch.
     */
    public final Object target;

    public PromotionVisibilityObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Boolean value) {
        int kind = this.kind;
        // Only kind 2 uses this default, so a false value there keeps promoClear's space in the
        // layout.
        int visibility = View.INVISIBLE;
        if (kind == 0) {
            PromotionFragment fragment = (PromotionFragment) this.target;
            ViewBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            View view = ((SearchFieldBinding) binding).hintText;
            Intrinsics.checkNotNullExpressionValue(view, "binding.removePromo");
            Intrinsics.checkNotNullExpressionValue(value, "it");
            // true gives VISIBLE and false gives GONE.
            view.setVisibility(value.booleanValue() ? View.VISIBLE : View.GONE);
        } else if (kind != 1) {
            if (kind == 2) {
                PromotionFragment fragment = (PromotionFragment) this.target;
                ViewBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                View view = ((SearchFieldBinding) binding).promoClear;
                Intrinsics.checkNotNullExpressionValue(view, "binding.promoClear");
                // No null check comes before this, so a null value throws when it is unboxed.
                if (value.booleanValue()) {
                    visibility = View.VISIBLE;
                }
                view.setVisibility(visibility);
            } else {
                // Kinds other than 0 to 2 throw a NullPointerException.
                throw null;
            }
        } else {
            PromotionFragment fragment = (PromotionFragment) this.target;
            ViewBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            FrameLayout frameLayout = ((SearchFieldBinding) binding).clearCard;
            Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.promoConfirm");
            Intrinsics.checkNotNullExpressionValue(value, "it");
            // The card's visibility is left as it is; only its enabled state follows the value.
            frameLayout.setEnabled(value.booleanValue());
        }
    }
}
