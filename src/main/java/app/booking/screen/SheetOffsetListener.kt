package app.booking.screen

import android.animation.ValueAnimator
import app.databinding.HomeScreenBinding2

/**
 * holder must be the BookingDetailsFragment for every known kind; extra is never read. Animated values
 * must be Float.
 */
class SheetOffsetListener(
    private val kind: Int,
    private val extra: Int,
    private val holder: Any
) : ValueAnimator.AnimatorUpdateListener {

    // All known kinds move the bottom sheet to the animated offset
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Kinds other than 0, 1 and 2 throw.
        when (kind) {
            0 -> {
                // The binding is read from the holder's fragment on every frame, so a null binding
                // skips that frame.
                val binding = (holder as BookingDetailsFragment).binding
                if (binding != null) {
                    (binding as HomeScreenBinding2).bottomSheet.translationY =
                        animation.animatedValue as Float
                }
            }
            1 -> {
                val binding = (holder as BookingDetailsFragment).binding
                if (binding != null) {
                    (binding as HomeScreenBinding2).bottomSheet.translationY =
                        animation.animatedValue as Float
                }
            }
            2 -> {
                val binding = (holder as BookingDetailsFragment).binding
                if (binding != null) {
                    (binding as HomeScreenBinding2).bottomSheet.translationY =
                        animation.animatedValue as Float
                }
            }
            else -> throw NullPointerException()
        }
    }
}
