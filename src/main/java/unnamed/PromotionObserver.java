/*
 * Applies an Integer from LiveData to views of a PromotionFragment held in target. Kind 0 treats
 * the value as a colour: it outlines the second card in the fragment's active colour, gives the
 * first card the darker background colour, fills the clear card with the value and marks it
 * selected. Kind 1 treats the value as the root layout's top padding in pixels. Any other kind
 * throws NullPointerException.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.fragments.PromotionFragment;
import com.google.android.material.card.MaterialCardView;

import app.databinding.SearchFieldBinding;
import kotlin.jvm.internal.Intrinsics;

public final class PromotionObserver<T> implements Observer<Integer> {
    // Chooses which of the merged callbacks runs.
    public final int kind;
    public final Object target;

    @Override
    public final void onChanged(Integer value) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            Integer it = value;
            ViewBinding binding = ((PromotionFragment) this.target).binding;
            // Each step rereads the fragment's binding and requires it to be non-null, so an event
            // that arrives while the binding is unset throws instead of updating the views.
            Intrinsics.checkNotNull(binding);
            RelativeLayout relativeLayout = ((SearchFieldBinding) binding).root;
            // A null value throws here rather than at unboxing; left, right and bottom padding are
            // set to 0, not kept.
            Intrinsics.checkNotNullExpressionValue(it, "it");
            relativeLayout.setPadding(0, it.intValue(), 0, 0);
            return;
        }
        Integer color = value;
        ViewBinding entryBinding = ((PromotionFragment) this.target).binding;
        Intrinsics.checkNotNull(entryBinding);
        MaterialCardView materialCardView = ((SearchFieldBinding) entryBinding).secondCard;
        Intrinsics.checkNotNullExpressionValue(materialCardView, "binding.promoEntryContainer");
        materialCardView.setStrokeColor(((PromotionFragment) this.target).getActiveColor());
        ViewBinding backgroundBinding = ((PromotionFragment) this.target).binding;
        Intrinsics.checkNotNull(backgroundBinding);
        ((SearchFieldBinding) backgroundBinding).firstCard.setCardBackgroundColor(((PromotionFragment) this.target).getDarkerBackgroundColor());
        ViewBinding confirmCardBinding = ((PromotionFragment) this.target).binding;
        Intrinsics.checkNotNull(confirmCardBinding);
        MaterialCardView confirmCard = ((SearchFieldBinding) confirmCardBinding).clearCard;
        // Only the clear card takes the incoming colour; the other cards take their colours from
        // the fragment's own getters.
        Intrinsics.checkNotNullExpressionValue(color, "it");
        confirmCard.setCardBackgroundColor(color.intValue());
        ViewBinding confirmBinding = ((PromotionFragment) this.target).binding;
        Intrinsics.checkNotNull(confirmBinding);
        // clearCard is read here as a FrameLayout, which MaterialCardView extends, so setSelected
        // acts on the same view that was coloured just above.
        FrameLayout frameLayout = ((SearchFieldBinding) confirmBinding).clearCard;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.promoConfirm");
        frameLayout.setSelected(true);
        ViewBinding containerBinding = ((PromotionFragment) this.target).binding;
        Intrinsics.checkNotNull(containerBinding);
        MaterialCardView entryContainer = ((SearchFieldBinding) containerBinding).secondCard;
        Intrinsics.checkNotNullExpressionValue(entryContainer, "binding.promoEntryContainer");
        entryContainer.setStrokeColor(((PromotionFragment) this.target).getActiveColor());
    }

    public PromotionObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
