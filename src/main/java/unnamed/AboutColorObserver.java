/*
 * Applies Integer values from LiveData to the about screen of an AboutFragment. Kinds 0, 1, 2, 3
 * and 5 each set one card's background color, and kind 4 sets the top padding of the root layout.
 * One class serves six observers: each is created with a kind and the fragment, and onChanged
 * picks the branch from the kind every time a value arrives. Each branch reads the fragment's
 * binding when the value is delivered, so values must only arrive while that binding is set.
 */
package unnamed;

import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import app.databinding.SummaryBinding;
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment;
import com.google.android.material.card.MaterialCardView;
import kotlin.jvm.internal.Intrinsics;

public final class AboutColorObserver<T> implements Observer<Integer> {
    // Selects which of the bundled callbacks this instance runs.
    public final int kind;
    /**
     * The AboutFragment whose binding is updated. It is stored as Object and cast in each branch,
     * so passing any other type fails with a ClassCastException on the first value.
     */
    public final Object target;

    public AboutColorObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Integer value) {
        int kind = this.kind;
        if (kind == 0) {
            AboutFragment fragment = (AboutFragment) this.target;
            ViewBinding binding = fragment.binding;
            // Throws if the binding has been cleared, for example when a value arrives after the
            // fragment's view is gone.
            Intrinsics.checkNotNull(binding);
            MaterialCardView materialCardView = ((SummaryBinding) binding).secondCard;
            // A null value throws here instead of failing later when intValue unboxes it.
            Intrinsics.checkNotNullExpressionValue(value, "it");
            // The int is used directly as a packed ARGB color, not as a color resource id.
            materialCardView.setCardBackgroundColor(value.intValue());
        } else if (kind == 1) {
            AboutFragment fragment = (AboutFragment) this.target;
            ViewBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            MaterialCardView materialCardView = ((SummaryBinding) binding).sixthCard;
            Intrinsics.checkNotNullExpressionValue(value, "it");
            materialCardView.setCardBackgroundColor(value.intValue());
        } else if (kind == 2) {
            AboutFragment fragment = (AboutFragment) this.target;
            ViewBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            MaterialCardView materialCardView = ((SummaryBinding) binding).thirdCard;
            Intrinsics.checkNotNullExpressionValue(value, "it");
            materialCardView.setCardBackgroundColor(value.intValue());
        } else if (kind == 3) {
            AboutFragment fragment = (AboutFragment) this.target;
            ViewBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            MaterialCardView materialCardView = ((SummaryBinding) binding).firstCard;
            Intrinsics.checkNotNullExpressionValue(value, "it");
            materialCardView.setCardBackgroundColor(value.intValue());
        } else if (kind == 4) {
            AboutFragment fragment = (AboutFragment) this.target;
            ViewBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            RelativeLayout root = ((SummaryBinding) binding).root;
            Intrinsics.checkNotNullExpressionValue(value, "it");
            // The value becomes the top padding in pixels. Left, right and bottom are reset to 0,
            // which replaces any padding set elsewhere on those sides.
            root.setPadding(0, value.intValue(), 0, 0);
        } else if (kind == 5) {
            AboutFragment fragment = (AboutFragment) this.target;
            ViewBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            MaterialCardView materialCardView = ((SummaryBinding) binding).fourthCard;
            Intrinsics.checkNotNullExpressionValue(value, "it");
            materialCardView.setCardBackgroundColor(value.intValue());
        } else {
            // A kind outside 0 to 5 throws a NullPointerException, because throwing null raises
            // one.
            throw null;
        }
    }
}
