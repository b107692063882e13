/*
 * Handles taps on a RateBookingFragment held in target. Kinds 1 to 5 store that number as the star
 * rating in the fragment's view model. Kind 0 submits: it disables confirm, joins the selected
 * rating chips and, when allowed, the typed comment into one comma-separated feedback string, then
 * sends it with the booking id from the view model's parameters and the stored star rating. Any
 * other kind throws NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.feed.RateJourney;
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment;
import com.ralvirex.premiumapp3.viewmodels.RatingBookingViewModel;

import app.booking.BookingManager;
import app.databinding.ChipSelectorBinding;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class RatingClickListener implements View.OnClickListener {
    // 0 submits the review, 1 to 5 set the star rating.
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            final RateBookingFragment rateBookingFragment = (RateBookingFragment) this.target;
            RatingBookingViewModel viewModel = rateBookingFragment.getViewModel();
            ViewBinding binding = rateBookingFragment.binding;
            Intrinsics.checkNotNull(binding);
            EditText editText = ((ChipSelectorBinding) binding).messageTxt;
            Intrinsics.checkNotNullExpressionValue(editText, "binding.messageTxt");
            String comments = editText.getText().toString();
            Objects.requireNonNull(viewModel);
            Intrinsics.checkNotNullParameter(comments, "comments");
            Intrinsics.checkNotNullParameter(rateBookingFragment, "isChipSelected");
            // Confirm is switched off before the rating is sent; nothing in this method switches
            // it back on.
            viewModel.getConfirmEnabled().setValue(Boolean.FALSE);
            StringBuilder messageBuilder = new StringBuilder();
            String[] ratingChips = viewModel.getRatingChips();
            // A null or empty chip list skips this loop and leaves the builder empty.
            if (!(ratingChips == null || ratingChips.length == 0)) {
                String[] chips = viewModel.getRatingChips();
                Intrinsics.checkNotNull(chips);
                // Every rating chip is checked; the extra "Other" chip after them (index length)
                // is checked below. For example, chips {"A","B","C"} with indexes 0 and 2 selected
                // give "A, C".
                int length = chips.length;
                for (int index = 0; index < length; index++) {
                    if (rateBookingFragment.isChipSelected(index)) {
                        String[] selectedChips = viewModel.getRatingChips();
                        Intrinsics.checkNotNull(selectedChips);
                        String chip = selectedChips[index];
                        // The separator goes only between entries, so the string never starts with
                        // a comma.
                        if (messageBuilder.length() > 0) {
                            messageBuilder.append(", ");
                        }
                        messageBuilder.append(chip);
                    }
                }
            }
            // With chips present, the typed comment only counts when the chip after the last one is selected.
            String[] commentChips = viewModel.getRatingChips();
            boolean includeComments = true;
            if (!(commentChips == null || commentChips.length == 0)) {
                String[] lastChips = viewModel.getRatingChips();
                Intrinsics.checkNotNull(lastChips);
                // The extra chip sits at index chips.length, one past the last rating chip; with
                // chips {"A","B","C"} that is index 3.
                includeComments = rateBookingFragment.isChipSelected(lastChips.length);
            }
            // An empty comment is never appended. With chips {"A","B","C"}, indexes 0, 2 and 3
            // selected and comment "late", the result is "A, C, late"; if index 3 is not selected
            // it is "A, C".
            if (includeComments && comments.length() > 0) {
                if (messageBuilder.length() > 0) {
                    messageBuilder.append(", ");
                }
                messageBuilder.append(comments);
            }
            BookingManager bookingManager = BookingManager.INSTANCE;
            int bookingId = viewModel.getParameters().getInt("BOOKING_ID");
            // The rating is read from the view model's field at submit time, so it is whatever the
            // last tap of kinds 1 to 5 stored, or the field's initial value if there was none.
            int starRating = viewModel.starRating;
            String feedback = messageBuilder.toString();
            Intrinsics.checkNotNullExpressionValue(feedback, "messageBuilder.toString()");
            Intrinsics.checkNotNullParameter(feedback, "feedback");
            // The booking id, rating and feedback go to RateJourney in one call; this listener
            // neither waits for nor reads a result.
            RateJourney.Companion.perform(bookingId, starRating, feedback);
        } else if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            throw null;
                        }
                        RateBookingFragment fragment = (RateBookingFragment) this.target;
                        // Each star kind writes its own number, so tapping star 5 stores 5
                        // whatever rating was stored before.
                        fragment.getViewModel().setStarRating(5);
                        return;
                    }
                    RateBookingFragment fragment = (RateBookingFragment) this.target;
                    fragment.getViewModel().setStarRating(4);
                    return;
                }
                RateBookingFragment fragment = (RateBookingFragment) this.target;
                fragment.getViewModel().setStarRating(3);
                return;
            }
            RateBookingFragment fragment = (RateBookingFragment) this.target;
            fragment.getViewModel().setStarRating(2);
        } else {
            RateBookingFragment fragment = (RateBookingFragment) this.target;
            fragment.getViewModel().setStarRating(1);
        }
    }

    public RatingClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
