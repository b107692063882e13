package com.ralvirex.premiumapp3.ui.controls

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import app.animation.EmptyAnimatorListener
import com.zcars.oldham.R

/**
 * The round menu / back / close button over the screens. MainActivity animates the card's fade and
 * the button's scale and keeps the animation state in the flags below.
 */
class NavigationButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** The card and the icon inside it; the icon's drawable follows state_arrow / state_close. */
    class BaseView(val navigationCardLayout: CardView, val navigationIcon: ImageView)

    val baseView: BaseView
    var isFadingIn = false
    var isFadingOut = false
    var isFadedOut = true
    var isScaleShowing = false
    var isScaleHiding = false
    var isScaleHidden = true
    var fadeAnimatorSet: AnimatorSet? = null
    var scaleAnimatorSet: AnimatorSet? = null

    init {
        val size = (48 * resources.displayMetrics.density).toInt()
        val card = CardView(context)
        card.radius = size / 2f
        val icon = ImageView(context)
        icon.setImageResource(R.drawable.navigation_icon)
        icon.scaleType = ImageView.ScaleType.CENTER
        card.addView(icon, LayoutParams(size, size))
        addView(card, LayoutParams(size, size, Gravity.CENTER))
        baseView = BaseView(card, icon)
        reset()
    }

    /** Animations run only once the button has been laid out on screen. */
    fun isAnimatable(): Boolean = ViewCompat.isLaidOut(this) && isAttachedToWindow

    /** Stops any animation and hides the button: faded out and scaled to nothing. */
    fun reset() {
        fadeAnimatorSet?.cancel()
        scaleAnimatorSet?.cancel()
        isFadingIn = false
        isFadingOut = false
        isFadedOut = true
        isScaleShowing = false
        isScaleHiding = false
        isScaleHidden = true
        baseView.navigationCardLayout.alpha = 0f
        alpha = 0f
        scaleX = 0f
        scaleY = 0f
    }
}

/** At the end of the fade-in the card counts as shown. */
class NavigationButtonFadeInListener(private val button: NavigationButton) : EmptyAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        button.isFadingIn = false
        button.isFadedOut = false
    }
}

/** At the end of the fade-out the card counts as hidden. */
class NavigationButtonFadeOutListener(private val button: NavigationButton) : EmptyAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        button.isFadingOut = false
        button.isFadedOut = true
    }
}

/** The button is made visible as the scale-in starts and counts as shown at its end. */
class NavigationButtonScaleInListener(private val button: NavigationButton) : EmptyAnimatorListener() {
    override fun onAnimationStart(animation: Animator) {
        button.visibility = android.view.View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        button.isScaleShowing = false
        button.isScaleHidden = false
    }
}
