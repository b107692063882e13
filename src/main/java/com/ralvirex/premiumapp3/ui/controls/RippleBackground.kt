package com.ralvirex.premiumapp3.ui.controls

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Rings that grow from the centre and fade out, in the colour given to setColour. They run from
 * show() until hide(); callers set the visibility themselves.
 */
class RippleBackground(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1500
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { invalidate() }
    }

    fun setColour(value: Int) {
        paint.color = value
        invalidate()
    }

    fun show() {
        if (!animator.isStarted) animator.start()
    }

    fun hide() {
        animator.cancel()
        invalidate()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        if (!animator.isRunning) return
        val radius = minOf(width, height) / 2f
        // Two rings half a cycle apart; each fades as it grows.
        for (ring in 0..1) {
            val progress = (animator.animatedFraction + ring / 2f) % 1f
            paint.alpha = ((1f - progress) * 160).toInt()
            canvas.drawCircle(width / 2f, height / 2f, radius * progress, paint)
        }
    }
}
