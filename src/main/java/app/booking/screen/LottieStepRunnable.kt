package app.booking.screen

import app.databinding.HomeScreenBinding2
import com.airbnb.lottie.LottieAnimationView

class LottieStepRunnable(
    private val fragment: BookingDetailsFragment,
    private val step: Int
) : Runnable {

    /**
     * The fragment's binding and all five views must be non-null, or the cast or !! throws.
     */
    override fun run() {
        val animations: MutableList<LottieAnimationView?> =
            mutableListOf<LottieAnimationView?>(
                (fragment.binding as HomeScreenBinding2).star1,
                (fragment.binding as HomeScreenBinding2).star2,
                (fragment.binding as HomeScreenBinding2).star3,
                (fragment.binding as HomeScreenBinding2).star4,
                (fragment.binding as HomeScreenBinding2).star5
            )

        for (i in animations.indices) {
            val anim = animations[i]
            // step is one-based: step 3 shows animThree at full opacity and dims others above 0.5
            // to exactly 0.5; steps outside 1 to 5 only dim.
            if (i == step - 1) {
                anim!!.alpha = 1.0f
                anim.g()
            } else if (anim!!.alpha > 0.5f) {
                anim.alpha = 0.5f
            }
        }
    }
}
