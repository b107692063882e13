/*
 * Draws a rounded placeholder block with a light band sweeping across it while content loads. The
 * init block lets XML attributes override the corner radius, sweep duration, start delay, colors,
 * band width and auto start, and then builds the three paints. The animator exists only while the
 * view is attached: onAttachedToWindow creates it and starts it if started is set. Each animator
 * update stores a 0–1 cycle fraction and requests a redraw. onDraw turns that fraction into the
 * band's horizontal position and paints the base fill, then the two halves of the band.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.utils.Utility
import com.zcars.oldham.R

class SkeletonLoadingView
constructor(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    companion object {
        val DEFAULT_CORNER_RADIUS = Utility.dpToPx(5)
        val DEFAULT_WIDTH = Utility.dpToPx(120)
    }

    private var cornerRadius = DEFAULT_CORNER_RADIUS
    private var gradientWidth = DEFAULT_WIDTH
    // Default colors come from resources; the init block replaces them only when the matching
    // attribute is present.
    private var baseColor = ContextCompat.getColor(context, R.color.loadingBase)
    private var deepColor = ContextCompat.getColor(context, R.color.loadingDeep)
    private var duration: Long = 1500
    private var startDelay: Long = 0
    private var autoStart = true

    private val rect = RectF()
    private val path = Path()
    private val matrix = Matrix()

    // Length of the track the band travels in one cycle, taken from the display width rather than
    // the view's own width.
    private var screenWidth: Int = 0

    private var basePaint: Paint? = null
    private var gradientPaint: Paint? = null
    private var reversePaint: Paint? = null

    // Position within the current cycle, from 0 up to just below 1; onDraw multiplies it by
    // screenWidth.
    private var animatedFraction: Float = 0f
    private var animator: ValueAnimator? = null
    private var started: Boolean = false

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkeletonLoadingView)
        if (typedArray.hasValue(R.styleable.SkeletonLoadingView_cornerRadius))
            cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.SkeletonLoadingView_cornerRadius, cornerRadius.toInt()).toFloat()
        if (typedArray.hasValue(R.styleable.SkeletonLoadingView_duration))
            duration = typedArray.getInt(R.styleable.SkeletonLoadingView_duration, duration.toInt()).toLong()
        if (typedArray.hasValue(R.styleable.SkeletonLoadingView_startDelay))
            startDelay = typedArray.getInt(R.styleable.SkeletonLoadingView_startDelay, startDelay.toInt()).toLong()
        if (typedArray.hasValue(R.styleable.SkeletonLoadingView_baseColor))
            baseColor = typedArray.getColor(R.styleable.SkeletonLoadingView_baseColor, baseColor)
        if (typedArray.hasValue(R.styleable.SkeletonLoadingView_deepColor))
            deepColor = typedArray.getColor(R.styleable.SkeletonLoadingView_deepColor, deepColor)
        if (typedArray.hasValue(R.styleable.SkeletonLoadingView_gradientWidth))
            gradientWidth = typedArray.getDimensionPixelOffset(R.styleable.SkeletonLoadingView_gradientWidth, gradientWidth.toInt()).toFloat()
        if (typedArray.hasValue(R.styleable.SkeletonLoadingView_autoStart))
            autoStart = typedArray.getBoolean(R.styleable.SkeletonLoadingView_autoStart, autoStart)

        val screenHeight = context.resources.displayMetrics.heightPixels
        screenWidth = context.resources.displayMetrics.widthPixels

        basePaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = baseColor
        }

        // The band's first half ramps from baseColor to deepColor over gradientWidth/2 pixels, and
        // CLAMP holds the end colors beyond the ramp.
        gradientPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            shader = LinearGradient(0.0f, 0.0f, gradientWidth / 2, 0.0f, baseColor, deepColor, Shader.TileMode.CLAMP)
        }

        // The second half ramps back from deepColor to baseColor, so the two halves together peak
        // at deepColor in the middle of the band.
        reversePaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            shader = LinearGradient(0.0f, 0.0f, gradientWidth / 2, 0.0f, deepColor, baseColor, Shader.TileMode.CLAMP)
        }

        // started is the flag onAttachedToWindow reads to decide whether to start the animator it
        // creates.
        if (autoStart) {
            started = true
            animator?.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The 0–100 range is not used for drawing; only the cycle fraction is read, so each repeat
        // of duration milliseconds sweeps the band once across screenWidth.
        animator = ValueAnimator.ofFloat(0.0f, 100.0f).apply {
            addUpdateListener {
                // The fraction of one repeat runs from 0 to 1; % 1 maps an end value of 1 back to
                // 0, so the band restarts at the left of the track.
                this@SkeletonLoadingView.animatedFraction = it.animatedFraction % 1
                postInvalidate()
            }
            this.duration = this@SkeletonLoadingView.duration
            this.startDelay = this@SkeletonLoadingView.startDelay
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            if (started)
                start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling and dropping the listeners stops redraw requests after detach; the next
        // attach builds a fresh animator.
        animator?.let {
            if (it.isRunning)
                it.cancel()
            it.removeAllUpdateListeners()
        }
        animator = null
    }

    override fun onDraw(canvas: Canvas?) {
        val width = width.toFloat()
        val height = height.toFloat()

        canvas?.apply {
            // Clipping to the rounded rectangle gives the square band rectangles drawn below the
            // same rounded corners as the base fill.
            path.reset()
            rect.set(0.0f, 0.0f, width, height)
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
            clipPath(path)
        }

        canvas?.apply {
            rect.set(0.0f, 0.0f, width, height)
            drawRoundRect(rect, cornerRadius, cornerRadius, basePaint)

            // The band's left edge is screenWidth * fraction minus the view's x in its parent, so
            // its position depends on where the view sits. Example: screenWidth 1080, fraction 0.5
            // and x 100 put the band's start at 440 in this view.
            rect.set(screenWidth * animatedFraction - x, 0.0f, screenWidth * animatedFraction - x + gradientWidth / 2, height)
            gradientPaint!!.also {
                // Translating the shader to the rect's left edge lines the gradient ramp up with
                // this half instead of with the view's origin.
                it.shader.setLocalMatrix(this@SkeletonLoadingView.matrix.apply {
                    setTranslate(screenWidth * animatedFraction - x, 0.0f)
                })
                drawRoundRect(rect, 0.0f, 0.0f, it)
            }

            rect.set(screenWidth * animatedFraction - x + gradientWidth / 2, 0.0f, screenWidth * animatedFraction - x + gradientWidth, height)
            reversePaint!!.also {
                it.shader.setLocalMatrix(this@SkeletonLoadingView.matrix.apply {
                    setTranslate(screenWidth * animatedFraction - x + gradientWidth / 2, 0.0f)
                })
                drawRoundRect(rect, 0.0f, 0.0f, it)
            }

            // True when the band's end passes screenWidth; a copy shifted left by screenWidth then
            // draws the overflow at the start of the track. Example: screenWidth 1080,
            // gradientWidth 300 and fraction 0.9 give 972 + 300 = 1272, so the copy spans -108 to
            // 192 before x is subtracted.
            if (screenWidth - (screenWidth * animatedFraction + gradientWidth) < 0) {
                rect.set(screenWidth * animatedFraction - x - screenWidth, 0.0f, screenWidth * animatedFraction - x + gradientWidth / 2 - screenWidth, height)
                gradientPaint!!.also {
                    it.shader.setLocalMatrix(this@SkeletonLoadingView.matrix.apply {
                        setTranslate(screenWidth * animatedFraction - x - screenWidth, 0.0f)
                    })
                    drawRoundRect(rect, 0.0f, 0.0f, it)
                }

                rect.set(screenWidth * animatedFraction - x + gradientWidth / 2 - screenWidth, 0.0f, screenWidth * animatedFraction - x + gradientWidth - screenWidth, height)
                reversePaint!!.also {
                    it.shader.setLocalMatrix(this@SkeletonLoadingView.matrix.apply {
                        setTranslate(screenWidth * animatedFraction - x + gradientWidth / 2 - screenWidth, 0.0f)
                    })
                    drawRoundRect(rect, 0.0f, 0.0f, it)
                }
            }
        }
    }
}
