/*
 * Shows a titled message card that slides down from above, vibrates, and can hide itself after a
 * delay taken from the event. showEvent fills the card and, once layout has given it a height,
 * builds the show and hide translate animations that animateVisibility and the listeners use.
 * While attached, touches drag the card: downward movement is damped, an upward fling faster than
 * 5000 px/s throws it off, and a release either springs it back through settle or hides it. The
 * dragging, pendingHide and locked flags are shared by the touch, fling, spring and hide paths,
 * and resetToast returns them all to rest.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FlingAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import app.animation.IdleAnimationListener
import app.databinding.CardPairBinding
import app.events.TitledMessage
import app.ui.controls.DismissClickListener
import app.ui.controls.HideAnimationListener
import app.ui.controls.HideRunnable
import app.ui.controls.ShowAnimationListener
import com.zcars.oldham.R

class FallDownToast : FrameLayout, OnTouchListener {
    companion object {
        const val DEFAULT_VALUE = 0
        /**
         * Returns the toast to rest: gone, at y 0, with every gesture flag cleared. The fling path
         * calls this once the card is fully above its resting place.
         */
        fun resetToast(toast: FallDownToast) {
            toast.visibility = GONE
            toast.y = 0F
            toast.dragging = false
            toast.pendingHide = false
            toast.locked = false
        }
    }

    private val attrs: AttributeSet?

    var gestureDetector: GestureDetector? = null
    lateinit var binding: CardPairBinding
    /**
     * Fling and spring both drive translationY, so a spring started by settle continues from
     * wherever a drag or fling left the card.
     */
    val flingAnimation = FlingAnimation(this, DynamicAnimation.TRANSLATION_Y)
    val springAnimation = SpringAnimation(this, DynamicAnimation.TRANSLATION_Y)
    /**
     * Target 0 pulls translationY back to rest; the low stiffness and medium bounce give a slow
     * return that overshoots slightly.
     */
    val springForce = SpringForce(0F).apply {
        dampingRatio = SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY
        stiffness = SpringForce.STIFFNESS_VERY_LOW
    }
    var showAnimation: TranslateAnimation? = null
    lateinit var overshootInterpolator: Interpolator
    lateinit var showListener: IdleAnimationListener
    var hideAnimation: TranslateAnimation? = null
    lateinit var accelerateInterpolator: Interpolator
    lateinit var hideListener: IdleAnimationListener
    /**
     * When true, a touch doesn't start a drag and neither translate animation is started;
     * resetToast clears it.
     */
    var locked = false
    var dragging = false
    /**
     * Set when a hide is requested during a drag; settle and the spring end listener act on it
     * once the drag ends.
     */
    var pendingHide = false
    /**
     * showEvent adds an event here when the toast is already visible and removes it when that
     * event is displayed.
     */
    val pendingEvents = mutableListOf<TitledMessage>()
    /**
     * Gap between the view's y and the finger's raw y at ACTION_DOWN, so moves keep that gap
     * instead of snapping the card to the finger.
     */
    var touchOffsetY = 0F
    val hideTask = HideRunnable(this)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.attrs = attrs
        LayoutInflater.from(context).inflate(R.layout.fall_down_toast, this, false).also {
            addView(it)
            val card = it as CardView
            val description = it.findViewById<TextView>(R.id.description)
                ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.description))
            val dismissButton = it.findViewById<TextView>(R.id.dismissButton)
                ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.dismissButton))
            val title = it.findViewById<TextView>(R.id.title)
                ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.title))
            binding = CardPairBinding(card, card, description, dismissButton, title)

            dismissButton.setOnClickListener(DismissClickListener(this))

            if (attrs != null) {
                val attributes = context.obtainStyledAttributes(attrs, R.styleable.FallDownToast)
                attributes.apply {
                    getString(R.styleable.FallDownToast_title)?.also { titleText ->
                        binding.thirdText.text = titleText
                    }

                    getString(R.styleable.FallDownToast_message)?.also { messageText ->
                        binding.firstText.text = messageText
                    }
                }
                attributes.recycle()
            }

            overshootInterpolator = OvershootInterpolator()
            accelerateInterpolator = AccelerateInterpolator()
            showListener = ShowAnimationListener(this)
            hideListener = HideAnimationListener(this)
        }
    }

    /**
     * True starts hideAnimation when the toast is unlocked and visible; false makes it invisible
     * at once with no animation. During a drag either value only records pendingHide for settle.
     */
    fun animateVisibility(show: Boolean) {
        if (dragging) {
            pendingHide = true
        } else {
            if (!show) {
                visibility = View.INVISIBLE
            } else {
                if (!locked && visibility == View.VISIBLE) {
                    startAnimation(hideAnimation)
                }
            }
        }
    }

    /**
     * Does nothing unless a drag is active. With a hide pending it ends the drag and plays the
     * hide animation; otherwise it springs translationY back to 0 and ends the drag when the
     * spring finishes, honouring a hide requested meanwhile.
     */
    fun settle() {
        if (dragging) {
            if (pendingHide) {
                pendingHide = false
                dragging = false
                animateVisibility(true)
            } else {
                springAnimation.spring = springForce
                springAnimation.addEndListener(object : DynamicAnimation.OnAnimationEndListener {
                    override fun onAnimationEnd(
                        animation: DynamicAnimation<*>?,
                        cancelled: Boolean,
                        value: Float,
                        velocity: Float
                    ) {
                        // Removed on first run so repeated settles don't pile up listeners. A
                        // cancelled spring, as when ACTION_DOWN cancels it, leaves dragging true
                        // for the drag that touch has started.
                        springAnimation.removeEndListener(this)
                        if (!cancelled) {
                            dragging = false
                            if (pendingHide) {
                                pendingHide = false
                                animateVisibility(true)
                            }
                        }
                    }
                })
                springAnimation.start()
            }
        }
    }

    fun showEvent(event: TitledMessage) {
        // Already showing: the event is queued, the pending auto-hide is cancelled and the current
        // card is animated out.
        if (this.visibility == VISIBLE) {
            pendingEvents.add(event)
            handler.removeCallbacks(hideTask)
            animateVisibility(true)
        } else {
            // Not showing: the event leaves the queue if it was waiting there, and its title,
            // message and colour fill the card.
            pendingEvents.remove(event)
            binding.thirdText.text = event.title
            binding.firstText.text = event.message
            binding.secondCard.setCardBackgroundColor(event.color)
            // Posted to run after layout; nothing is built or started while the child's height is
            // 0, and both offsets use this view's own height.
            handler.post(Runnable {
                getChildAt(0).also {
                    if (it.height > 0) {
                        showAnimation = TranslateAnimation(
                            Animation.RELATIVE_TO_SELF,
                            0f,
                            Animation.RELATIVE_TO_SELF,
                            0f,
                            Animation.ABSOLUTE,
                            -height.toFloat(),
                            Animation.ABSOLUTE,
                            0f
                        ).also {
                            it.interpolator = overshootInterpolator
                            it.duration = 500
                            it.setAnimationListener(showListener)
                        }

                        hideAnimation = TranslateAnimation(
                            Animation.ABSOLUTE,
                            0f,
                            Animation.ABSOLUTE,
                            0f,
                            Animation.ABSOLUTE,
                            0f,
                            Animation.ABSOLUTE,
                            -height.toFloat()
                        ).also {
                            it.interpolator = accelerateInterpolator
                            it.duration = 350
                            it.setAnimationListener(hideListener)
                        }

                        // The slide-in starts only when unlocked and not already visible.
                        if (!locked && visibility != View.VISIBLE) startAnimation(showAnimation)
                    }
                }
            })
            // Any hide scheduled for an earlier event is cancelled first; a new one is scheduled
            // only when icon is non-null, e.g. 3000 hides after 3500 ms.
            handler.removeCallbacks(hideTask)
            event.icon?.also {
                handler.postDelayed(hideTask, it.toLong() + 500)
            }
            (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)?.apply {
                // API 26 and up use a 225 ms one-shot at amplitude 200 of 255; older versions
                // vibrate 225 ms at default strength.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrate(VibrationEffect.createOneShot(225, 200))
                } else vibrate(225)
            }
        }
    }

    fun getAttrs() = attrs

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Created on attach and dropped on detach, so onTouch, which dereferences it with !!,
        // relies on the view being attached.
        gestureDetector =
            GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    // Only an upward fling faster than 5000 px/s counts; anything slower or
                    // downward returns false and onTouch treats the event as a drag.
                    return if (velocityY < -5000) {
                        flingAnimation.apply {
                            setStartVelocity(velocityY)
                            // Past -height the card is fully above its resting place, so the fling
                            // stops and the toast is reset.
                            val updateListener = DynamicAnimation.OnAnimationUpdateListener { _, value, _ ->
                                if (value < -height) {
                                    flingAnimation.cancel()
                                    resetToast(this@FallDownToast)
                                }
                            }
                            addUpdateListener(updateListener)
                            addEndListener(object : DynamicAnimation.OnAnimationEndListener {
                                override fun onAnimationEnd(
                                    animation: DynamicAnimation<*>?,
                                    canceled: Boolean,
                                    value: Float,
                                    velocity: Float
                                ) {
                                    // Both listeners are removed because a new pair is added for
                                    // every fling; a fling that stops with part of the card still
                                    // showing settles back.
                                    flingAnimation.removeUpdateListener(updateListener)
                                    flingAnimation.removeEndListener(this)
                                    if (value > -height) {
                                        settle()
                                    } else resetToast(this@FallDownToast)
                                }
                            })
                            start()
                        }
                        true
                    } else false
                }
            })
        this.setOnTouchListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        gestureDetector = null
        this.setOnTouchListener(null)
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Try executing onTouchEvent with our GestureDetector
        if (!gestureDetector!!.onTouchEvent(event)) {
            // If nothing was done, follow the user's touch
            val y = (event.rawY) + (touchOffsetY)

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Start dragging unless the toast is locked
                    if (!locked) {
                        dragging = true
                        springAnimation.cancel()
                        touchOffsetY = view.y - event.rawY
                    }
                }
                MotionEvent.ACTION_MOVE -> if (dragging) {
                    // Below rest the card moves a tenth as far as the finger, e.g. y 200 puts it
                    // at 20; above rest it tracks one to one.
                    if (y > 0) {
                        view.animate()
                            .y(y / 10)
                            .setDuration(0)
                            .start()
                    } else {
                        view.animate()
                            .y(y)
                            .setDuration(0)
                            .start()
                    }
                }
                else -> {
                    // If at any point the dragged view is to be dismissed
                    if (dragging && y < -height * 0.5F) pendingHide = true

                    // Hide if pending, otherwise spring back to the original place
                    settle()

                    // Any other action ends the drag and reports the event as not handled; the
                    // half-height test above, e.g. y below -60 for a 120 px card, decides whether
                    // settle hides or springs back.
                    return false
                }
            }
        }
        // Reached after a fling the detector consumed, or after a down or move.
        return true
    }
}
