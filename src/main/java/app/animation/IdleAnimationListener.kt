/*
 * A no-op Animation.AnimationListener for view animations. Subclasses override only the callbacks
 * they need.
 */
package app.animation

import android.view.animation.Animation

open class IdleAnimationListener : Animation.AnimationListener {
	override fun onAnimationRepeat(animation: Animation) {}

	override fun onAnimationEnd(animation: Animation) {}

	override fun onAnimationStart(animation: Animation) {}
}
