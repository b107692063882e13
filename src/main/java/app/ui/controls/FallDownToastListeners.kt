package app.ui.controls

import android.view.View
import android.view.animation.Animation
import app.animation.IdleAnimationListener
import com.ralvirex.premiumapp3.ui.controls.FallDownToast

/** The toast is shown as its slide-down starts. */
class ShowAnimationListener(private val toast: FallDownToast) : IdleAnimationListener() {
    override fun onAnimationStart(animation: Animation) {
        toast.visibility = View.VISIBLE
    }
}

/** After the slide-up the toast is reset; the next queued message, if any, is shown. */
class HideAnimationListener(private val toast: FallDownToast) : IdleAnimationListener() {
    override fun onAnimationEnd(animation: Animation) {
        FallDownToast.resetToast(toast)
        toast.pendingEvents.firstOrNull()?.let { toast.showEvent(it) }
    }
}

/** The auto-hide: slides the toast up. */
class HideRunnable(private val toast: FallDownToast) : Runnable {
    override fun run() {
        toast.animateVisibility(true)
    }
}

/** The dismiss button: cancels the auto-hide and slides the toast up. */
class DismissClickListener(private val toast: FallDownToast) : View.OnClickListener {
    override fun onClick(view: View) {
        toast.handler?.removeCallbacks(toast.hideTask)
        toast.animateVisibility(true)
    }
}
