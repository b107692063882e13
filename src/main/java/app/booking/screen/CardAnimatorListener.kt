package app.booking.screen

import android.animation.Animator

internal class CardAnimatorListener(private val owner: SelectPaymentFragment) : Animator.AnimatorListener {
  override fun onAnimationCancel(animator: Animator) {}
  override fun onAnimationRepeat(animator: Animator) {}
  override fun onAnimationStart(animator: Animator) {}
  override fun onAnimationEnd(animator: Animator) {
    // The safe call makes this a no-op once the owner's view is gone.
    owner.binding?.fifthCard?.apply {
      isClickable = true
    }
    // The owner's flag is set to false when the animation ends.
    owner.animationRunning = false
  }
}
