/*
 * Handles a tap on a swipe row. When swiping is enabled, it plays a four-step nudge of the drag
 * card; otherwise it calls settle on the row. The four TranslateAnimations are handed to the swipe
 * end listeners in sequence: swipeIn with releaseIn, releaseIn with swipeOut, and swipeOut with
 * releaseOut. Only swipeIn is started here.
 */
package app.booking.adapters

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import app.booking.controls.SwipeInEndListener
import app.booking.controls.SwipeOutEndListener
import app.booking.controls.SwipeResetEndListener
import app.databinding.SwipeLayoutBinding
import com.ralvirex.premiumapp3.utils.Utility

class SwipeToggleListener(val owner: SwipeLayoutBinding) :
    View.OnClickListener {

    /**
     * A row that can be swiped plays a nudge animation; any other row is settled back to rest.
     */
    override fun onClick(view: View) {
        if (owner.root.swipeEnabled) {
            val swipeLayout = owner.root
            if (swipeLayout.swipeEnabled) {
                // The nudge distance is 50 dp converted to pixels.
                val px = Utility.dpToPx(50).toFloat()

                // The card moves right by px and back, then left by px and back, in four legs of
                // 200 ms each.
                val swipeIn: TranslateAnimation = TranslateAnimation(0f, px, 0f, 0f)
                val releaseIn: TranslateAnimation = TranslateAnimation(px, 0f, 0f, 0f)

                val swipeOut: TranslateAnimation = TranslateAnimation(0f, -px, 0f, 0f)
                val releaseOut: TranslateAnimation = TranslateAnimation(-px, 0f, 0f, 0f)

                // The default background is shown and the remove background hidden for the nudge.
                swipeLayout.defaultBackground!!.visibility = View.VISIBLE
                swipeLayout.removeBackground!!.visibility = View.GONE
                swipeIn.setInterpolator(AccelerateDecelerateInterpolator())
                swipeIn.setDuration(200)
                swipeIn.setAnimationListener(SwipeInEndListener(swipeLayout, releaseIn))

                releaseIn.setInterpolator(AccelerateInterpolator())
                releaseIn.setDuration(200)
                releaseIn.setAnimationListener(SwipeOutEndListener(swipeLayout, swipeOut))

                swipeOut.setInterpolator(DecelerateInterpolator())
                swipeOut.setDuration(200)
                swipeOut.setAnimationListener(SwipeResetEndListener(swipeLayout, releaseOut))

                releaseOut.setInterpolator(AccelerateDecelerateInterpolator())
                // releaseOut gets no animation listener, so nothing further is attached after it
                // here.
                releaseOut.setDuration(200)

                swipeLayout.dragCard!!.startAnimation(swipeIn)
            }
        } else {
            owner.root.settle()
        }
    }
}
