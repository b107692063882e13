/*
 * Renders a rating fragment's screen from each new rating state. A rating of 0 hides the texts,
 * chip cloud, message card and confirm button. Any other rating shows the texts, rebuilds the
 * chips with a colour pair chosen by whether the rating is 5, and shows the confirm button. The
 * five animation views are then updated: the one matching the rating plays, and the rest are
 * dimmed.
 */
package app.booking.screen

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment
import com.ralvirex.premiumapp3.viewmodels.RatingBookingViewModel
import com.zcars.oldham.R

class RatingBookingObserver(private val fragment: RateBookingFragment) :
    Observer<RatingBookingViewModel.Rating> {
    override fun onChanged(state: RatingBookingViewModel.Rating) {
        // The cloud is cleared first, so each emission rebuilds it from scratch instead of
        // appending to the previous rating's chips.
        fragment.binding!!.chipCloud.removeAllViews()

        // Order matters: index i belongs to rating i + 1, which the final loop relies on by
        // matching i against state.rating - 1.
        val animArray =
            arrayOf(
                fragment.binding!!.animOne,
                fragment.binding!!.animTwo,
                fragment.binding!!.animThree,
                fragment.binding!!.animFour,
                fragment.binding!!.animFive
            )

        // show/hide ratingName and ratingDescription based on state.rating
        if (state.rating == 0) {
            fragment.binding!!.ratingNameTxt.visibility = View.INVISIBLE
            fragment.binding!!.ratingDescriptionTxt.visibility = View.INVISIBLE
            fragment.binding!!.chipCloud.visibility = View.INVISIBLE
            fragment.binding!!.messageCard.visibility = View.INVISIBLE
            fragment.binding!!.confirmBtn.visibility = View.INVISIBLE
        } else {

            fragment.binding!!.ratingNameTxt.visibility = View.VISIBLE
            fragment.binding!!.ratingDescriptionTxt.visibility = View.VISIBLE

            if (!state.ratingChips.isNullOrEmpty()) {
                fragment.binding!!.chipCloud.visibility = View.VISIBLE
                // The card is hidden only when the chip cloud reports it should be for this many
                // chips; otherwise it keeps its current visibility.
                if (fragment.binding!!.chipCloud.shouldHideMessageCard(
                        state.ratingChips!!.size
                    )
                )
                    fragment.binding!!.messageCard.visibility = View.INVISIBLE

                if (state.rating == 5) {
                    fragment.binding!!.chipCloud.setSelectedColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.chip_5_selected_color
                        )
                    )
                    fragment.binding!!.chipCloud.setUnselectedColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.chip_5_deselected_color
                        )
                    )
                } else {
                    fragment.binding!!.chipCloud.setSelectedColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.chip_selected_color
                        )
                    )
                    fragment.binding!!.chipCloud.setUnselectedColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.chip_deselected_color
                        )
                    )
                }

                // Each chip entry must be non-null, because a null entry throws here.
                for (chip in state.ratingChips!!) {
                    fragment.binding!!.chipCloud.addChip(chip!!, false)
                }
                val other = fragment.getString(R.string.rating_other)
                // The extra chip goes after the rating's chips, and its second argument is true
                // exactly when the message card is still visible.
                fragment.binding!!.chipCloud.addChip(other, fragment.binding!!.messageCard.visibility == View.VISIBLE)
            } else {
                // With no chips, the cloud is removed from the layout and the message card is
                // shown.
                fragment.binding!!.chipCloud.visibility = View.GONE
                fragment.binding!!.messageCard.visibility = View.VISIBLE
            }
            fragment.binding!!.confirmBtn.visibility = View.VISIBLE
            fragment.binding!!.ratingNameTxt.text = state.ratingName
            fragment.binding!!.ratingDescriptionTxt.text = state.ratingDescription
        }

        // play the animation of the selected rating and dim the others
        for (i in animArray.indices) {
            // For a rating of 3, index 2 plays at alpha 1.0. For a rating of 0, no index matches,
            // so every view is dimmed.
            if (i == state.rating - 1) {
                animArray[i].alpha = "1.0".toFloat()
                animArray[i].playAnimation()
            } else {
                // Alpha is only lowered, never raised, so a view already at or below 0.5 keeps its
                // value.
                if (animArray[i].alpha > "0.5".toFloat()) animArray[i].alpha = "0.5".toFloat()
            }
        }
    }
}
