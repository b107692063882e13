/*
 * Applies a Boolean from LiveData to a RateBookingFragment held in target. Kind 0 enables or
 * disables the confirm button, kind 1 shows or hides the message card, and other kinds throw
 * NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment;

import app.databinding.ChipSelectorBinding;
import kotlin.jvm.internal.Intrinsics;

public final class RateBookingObserver2<T> implements Observer<Boolean> {
    // Chooses which of the merged callbacks runs.
    public final int kind;
    public final Object target;

    @Override
    public final void onChanged(Boolean bool) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            Boolean visible = bool;
            ViewBinding binding = ((RateBookingFragment) this.target).binding;
            Intrinsics.checkNotNull(binding);
            View view = ((ChipSelectorBinding) binding).messageCard;
            Intrinsics.checkNotNullExpressionValue(view, "binding.messageCard");
            // true gives 0 (View.VISIBLE) and false gives 4 (View.INVISIBLE), so a hidden card
            // keeps its space in the layout; a null value throws when unboxed.
            view.setVisibility(!visible.booleanValue() ? 4 : 0);
            return;
        }
        Boolean enabled = bool;
        ViewBinding binding = ((RateBookingFragment) this.target).binding;
        Intrinsics.checkNotNull(binding);
        FrameLayout frameLayout = ((ChipSelectorBinding) binding).confirmBtn;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.confirmBtn");
        // A null value throws here, before setEnabled is reached.
        Intrinsics.checkNotNullExpressionValue(enabled, "it");
        frameLayout.setEnabled(enabled.booleanValue());
    }

    public RateBookingObserver2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
