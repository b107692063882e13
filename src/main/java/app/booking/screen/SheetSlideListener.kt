/*
 * Copies each animated Float value into the bottom sheet's translationY while the fragment still
 * has a binding. kind picks between two branches with the same body, and any other kind throws
 * NullPointerException on the first frame.
 */
package app.booking.screen

import android.animation.ValueAnimator
import app.databinding.HomeScreenBinding2

class SheetSlideListener(
    private val kind: Int,
    private val binding: Any,
    private val extra: Any?,
    private val fragment: Any
) : ValueAnimator.AnimatorUpdateListener {

    // Both known kinds move the bottom sheet to the animated offset
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                // The check reads the fragment's live binding but writes through the binding
                // passed in, which must be a HomeScreenBinding2; extra is never read.
                if ((fragment as BookingDetailsFragment).binding != null) {
                    (binding as HomeScreenBinding2).bottomSheet.translationY =
                        animation.animatedValue as Float
                }
            }
            1 -> {
                if ((fragment as BookingDetailsFragment).binding != null) {
                    (binding as HomeScreenBinding2).bottomSheet.translationY =
                        animation.animatedValue as Float
                }
            }
            else -> throw NullPointerException()
        }
    }
}
