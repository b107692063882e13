/*
 * Draws three quarters of a circle whose start angle is moved round by a looping animator. Each
 * animator frame invalidates the view, and onDraw reads the current angle. The loop begins on
 * start() and is cancelled when the view is detached.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.zcars.oldham.R

/**
 * Spinning arc shown while rewards load; it turns from start() until it leaves the window.
 */
class PromoProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 4 * resources.displayMetrics.density
        color = ContextCompat.getColor(context, R.color.accent)
    }
    private val bounds = RectF()
    private val animator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { invalidate() }
    }

    /**
     * The guard keeps a second call from restarting the spin at zero.
     */
    fun start() {
        if (!animator.isStarted) animator.start()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth
        // The arc is inset by the stroke width so the round-capped stroke stays inside the view's
        // edges.
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(bounds, animator.animatedValue as Float, 270f, false, paint)
    }
}
