/*
 * Shows or hides parts of the about screen from Boolean LiveData values. Kinds 0 to 4 each toggle
 * one MaterialCardView card, and kind 5 toggles the buttonRow view. Every branch maps true to
 * VISIBLE and false to GONE, so a hidden item gives up its layout space. The target is the
 * AboutFragment, and its binding is read on each call and must be set when a value arrives.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import app.databinding.SummaryBinding;
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment;
import com.google.android.material.card.MaterialCardView;
import kotlin.jvm.internal.Intrinsics;

public final class AboutVisibilityObserver<T> implements Observer<Boolean> {
    // Selects which of the bundled callbacks this instance runs.
    public final int kind;
    /**
     * The AboutFragment to update; it is cast in each branch.
     */
    public final Object target;

    public AboutVisibilityObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Boolean value) {
        int kind = this.kind;
        // GONE is the default and only a true value replaces it, so false leaves the item hidden
        // and removed from the layout.
        int visibility = View.GONE;
        if (kind == 0) {
            AboutFragment fragment = (AboutFragment) this.target;
            ViewBinding binding = fragment.binding;
            // Throws if the binding was cleared before this value arrived.
            Intrinsics.checkNotNull(binding);
            MaterialCardView materialCardView = ((SummaryBinding) binding).thirdCard;
            // The message only labels the failure; what is checked is the card just read from the
            // binding.
            Intrinsics.checkNotNullExpressionValue(materialCardView, "binding.phone");
            // A null Boolean throws here instead of at booleanValue.
            Intrinsics.checkNotNullExpressionValue(value, "it");
            // For example, true gives VISIBLE and false keeps GONE.
            if (value.booleanValue()) {
                visibility = View.VISIBLE;
            }
            materialCardView.setVisibility(visibility);
        } else if (kind == 1) {
            AboutFragment fragment = (AboutFragment) this.target;
            ViewBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            MaterialCardView materialCardView = ((SummaryBinding) binding).firstCard;
            Intrinsics.checkNotNullExpressionValue(materialCardView, "binding.email");
            Intrinsics.checkNotNullExpressionValue(value, "it");
            if (value.booleanValue()) {
                visibility = View.VISIBLE;
            }
            materialCardView.setVisibility(visibility);
        } else if (kind == 2) {
            AboutFragment fragment = (AboutFragment) this.target;
            ViewBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            // Kind numbers do not follow card order: kind 2 drives sixthCard while kind 0 drives
            // thirdCard.
            MaterialCardView materialCardView = ((SummaryBinding) binding).sixthCard;
            Intrinsics.checkNotNullExpressionValue(materialCardView, "binding.website");
            Intrinsics.checkNotNullExpressionValue(value, "it");
            if (value.booleanValue()) {
                visibility = View.VISIBLE;
            }
            materialCardView.setVisibility(visibility);
        } else if (kind == 3) {
            AboutFragment fragment = (AboutFragment) this.target;
            ViewBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            MaterialCardView materialCardView = ((SummaryBinding) binding).secondCard;
            Intrinsics.checkNotNullExpressionValue(materialCardView, "binding.facebook");
            Intrinsics.checkNotNullExpressionValue(value, "it");
            if (value.booleanValue()) {
                visibility = View.VISIBLE;
            }
            materialCardView.setVisibility(visibility);
        } else if (kind == 4) {
            AboutFragment fragment = (AboutFragment) this.target;
            ViewBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            MaterialCardView materialCardView = ((SummaryBinding) binding).fourthCard;
            Intrinsics.checkNotNullExpressionValue(materialCardView, "binding.twitter");
            Intrinsics.checkNotNullExpressionValue(value, "it");
            if (value.booleanValue()) {
                visibility = View.VISIBLE;
            }
            materialCardView.setVisibility(visibility);
        } else if (kind == 5) {
            AboutFragment fragment = (AboutFragment) this.target;
            ViewBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            // buttonRow is typed as a plain View, and the same true/false rule applies to it.
            View buttonRow = ((SummaryBinding) binding).buttonRow;
            Intrinsics.checkNotNullExpressionValue(buttonRow, "binding.igoContainer");
            Intrinsics.checkNotNullExpressionValue(value, "it");
            if (value.booleanValue()) {
                visibility = View.VISIBLE;
            }
            buttonRow.setVisibility(visibility);
        } else {
            // Kinds outside 0 to 5 throw a NullPointerException.
            throw null;
        }
    }
}
