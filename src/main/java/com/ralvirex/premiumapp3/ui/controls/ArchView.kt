/*
 * Draws a chain of points joined by upward-bulging curves, coloured along a blend between the two
 * arch colours from SettingsManager, with a fading white trail that loops along the chain.
 * setPoints builds every paint, curve path and trail piece from the points, and onDraw only reads
 * those arrays together with progress. The animator moves progress from -0.5 to 2 and repeats.
 * Values below 0 fade in a halo on the first point, 0 to 1 moves the trail head, and values above
 * 1 drain the trail and fade a halo on the last point. Nothing is drawn and the animator is not
 * started until setPoints has run.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import app.booking.SettingsManager

import com.ralvirex.premiumapp3.utils.Utility
import com.zcars.oldham.R

import java.util.LinkedList

import kotlin.math.atan2
import kotlin.math.min
import kotlin.math.sqrt

class ArchView(context: android.content.Context, val attrs: android.util.AttributeSet?) : android.view.View(context, attrs) {

    init {
        // A software layer is used because hardware-accelerated canvases do not apply the
        // BlurMaskFilter used by the shadow paints.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * This is the latest animator value, in the range -0.5 to 2. onDraw turns it into halo alphas
     * and the position of the trail head.
     */
    private var progress = 0f

    private var points: Array<out android.graphics.Point> = emptyArray()

    /**
     * This holds one straight chord when there are exactly two points, and is empty otherwise. It
     * is only drawn with shadowPaint.
     */
    private var straightPaths: Array<android.graphics.Path> = emptyArray()
    private var segmentPaints: Array<android.graphics.Paint> = emptyArray()
    private var dotPaints: Array<android.graphics.Paint> = emptyArray()
    /**
     * For each curve, this holds its short pieces in order from start to end. The trail is
     * assembled from these pieces.
     */
    private var trailSegments: Array<MutableList<android.graphics.Path>> = emptyArray()

    // Keeps at most 5000 gradients, dropping the eldest first
    private val linearGradientCache = object : LinkedHashMap<String, LinearGradient>() {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, LinearGradient>): Boolean {
            return this.size > 5000
        }
    }

    private var animator: android.animation.ValueAnimator? = null

    private val shadowColour = ContextCompat.getColor(context, R.color.shadow_colour)

    private val shadowPaint = android.graphics.Paint().apply {
        isAntiAlias = true
        style = android.graphics.Paint.Style.STROKE
        strokeWidth = 10f
        maskFilter = android.graphics.BlurMaskFilter(8f, android.graphics.BlurMaskFilter.Blur.NORMAL)
        color = shadowColour
    }

    private val blurFillPaint = android.graphics.Paint().apply {
        isAntiAlias = true
        style = android.graphics.Paint.Style.FILL
        maskFilter = android.graphics.BlurMaskFilter(8f, android.graphics.BlurMaskFilter.Blur.NORMAL)
        color = shadowColour
    }

    private val trailPaint = android.graphics.Paint().apply {
        isAntiAlias = true
        style = android.graphics.Paint.Style.STROKE
        strokeWidth = 10f
        strokeCap = android.graphics.Paint.Cap.ROUND
    }

    private val trailPath = android.graphics.Path()
    private val firstBounds = RectF()
    private val lastBounds = RectF()

    private val haloPaint = android.graphics.Paint().apply {
        isAntiAlias = true
        style = android.graphics.Paint.Style.FILL
    }

    /**
     * setPoints sets this to points × 1000 + 1000 ms. Three points give 4000, the same as this
     * default, so setPoints does not rebuild the animator in that case.
     */
    private var duration: Int = 4000

    private companion object {
        /**
         * This is the shortest length a trail piece may have.
         */
        val segmentStep = Utility.dpToPx(2).toFloat()

        val dotRadius = Utility.dpToPx(7).toFloat()
        val endDotRadius = Utility.dpToPx(10).toFloat()

        val haloExtra = Utility.dpToPx(2).toFloat()
    }

    /**
     * This stays null until setPoints has run. onDraw and onAttachedToWindow both check it before
     * drawing or starting.
     */
    private var segmentPaths: Array<android.graphics.Path>? = null

    /**
     * Rebuilds all drawing state from the new points. The arrays are indexed so that dot i and
     * curve i-1 both end at points[i].
     */
    fun setPoints(vararg points: android.graphics.Point) {
        this.points = points
        val dotsCount = points.size
        val segmentCount = dotsCount - 1
        // Two points give 3000 ms, and five points give 6000 ms.
        val newDuration = (dotsCount * 1000) + 1000
        if (duration != newDuration) {
            duration = newDuration
            // startAnimation only builds the animator. The check near the end of this method
            // starts it.
            startAnimation()
        }

        val start = SettingsManager.archStartColour
        val end = SettingsManager.archEndColour
        // Each dot's colour is placed evenly between the two colours. With three points the
        // factors are 0, 0.5 and 1, and a single point gets the start colour.
        val colorsByPoint = IntArray(dotsCount) { index ->
            val factor = if (segmentCount > 0) index * (1f / segmentCount) else 0f
            ColorUtils.blendARGB(start, end, factor)
        }

        dotPaints = Array(dotsCount) {
            android.graphics.Paint().apply {
                isAntiAlias = true
                style = android.graphics.Paint.Style.FILL
                color = colorsByPoint[it]
            }
        }

        // These paints get their per-curve gradient shader in the loop below.
        segmentPaints = Array(segmentCount) {
            android.graphics.Paint().apply {
                isAntiAlias = true
                style = android.graphics.Paint.Style.STROKE
                strokeWidth = 10f
                strokeCap = android.graphics.Paint.Cap.ROUND
            }
        }

        segmentPaths = Array(segmentCount) { android.graphics.Path() }
        straightPaths = Array<android.graphics.Path>(if (dotsCount == 2) 1 else 0) { android.graphics.Path() }

        trailSegments = Array(segmentCount) {
            LinkedList<android.graphics.Path>()
        }

        for (n in 1 until dotsCount) {
            val prev = points[n - 1]
            val cur = points[n]

            // The stroke gradient runs from the colour of the previous dot to the colour of the
            // current dot, so the colours meet the dots at both ends.
            segmentPaints[n - 1].shader = android.graphics.LinearGradient(
                prev.x.toFloat(),
                prev.y.toFloat(),
                cur.x.toFloat(),
                cur.y.toFloat(),
                colorsByPoint[n - 1], colorsByPoint[n], Shader.TileMode.CLAMP
            )

            // This is the straight chord length between the two points.
            val a = sqrt(((prev.x - cur.x) * (prev.x - cur.x)).toFloat() + (prev.y - cur.y) * (prev.y - cur.y))
            // The sign flips when the curve runs leftwards or straight up or down. The flip keeps
            // the bulge on the same side of the screen in both directions.
            val a2 = (a).toInt().let { if (cur.x > prev.x) it else -it }
            val b2 = a2 / 2

            val x1 = prev.x.toFloat()
            val x2 = cur.x.toFloat()
            val y1 = prev.y.toFloat()
            val y2 = cur.y.toFloat()

            // This is the midpoint of the chord. The angle on the next lines is the chord's
            // direction.
            val bisectorX = (cur.x - prev.x) / 2f + x1
            val bisectorY = (cur.y - prev.y) / 2f + y1
            val bisectorTheta = atan2(bisectorY - y1, bisectorX - x1)
            val bisectorMag = b2

            // The control point sits on the perpendicular through the middle of the chord
            val thetaPrime = Math.toRadians(Math.toDegrees(bisectorTheta.toDouble()) - 90)

            // The control point is the midpoint pushed by half the chord length along the
            // direction turned by -90°. For (0,0)→(100,0): b2 = 50, theta = 0, so the control
            // point is (50,-50). For (100,0)→(0,0): b2 = -50, theta = π, which also gives
            // (50,-50). In both cases the curve bulges up the screen.
            val controlX = bisectorX + (bisectorMag * Math.cos(thetaPrime))
            val controlY = bisectorY + (bisectorMag * Math.sin(thetaPrime))

            segmentPaths!![n - 1].apply {
                moveTo(x1, y1)
                // The first control point equals the start point, so the curve's shape comes from
                // the single computed control point.
                cubicTo(x1, y1, controlX.toFloat(), controlY.toFloat(), x2, y2)
                if(dotsCount == 2) {
                    straightPaths[n - 1].apply {
                        moveTo(prev.x.toFloat(), prev.y.toFloat())
                        lineTo(cur.x.toFloat(), cur.y.toFloat())
                    }
                }
            }

            trailSegments[n - 1].apply {
                val currentSegmentPath = segmentPaths!![n - 1]
                val pathMeasure = android.graphics.PathMeasure(currentSegmentPath, false)

                val segmentLength = pathMeasure.length
                // Pieces are 1/100 of the curve's length, but never shorter than segmentStep. A
                // long curve therefore splits into about 100 pieces, and a short curve into fewer.
                val localSegmentStep = (segmentLength / 100).coerceAtLeast(segmentStep)

                var currentLength = 0f
                while (currentLength <= segmentLength) {
                    val nextLength = currentLength + localSegmentStep
                    val segmentEnd = if (nextLength > segmentLength) segmentLength else nextLength

                    add(android.graphics.Path().apply {
                        // startWithMoveTo is true, so each piece is a standalone path that can be
                        // appended to the trail on its own.
                        pathMeasure.getSegment(currentLength, segmentEnd, this, true)
                    })

                    currentLength = nextLength
                }

            }
        }
        // Starts the animator only while attached. Otherwise onAttachedToWindow starts it,
        // never startAnimation.
        if (isAttachedToWindow) animator?.let {
            if (!it.isRunning)
                it.start()
        }
        invalidate()
    }

    /**
     * alpha runs from 0 to 1. The centre colour has alpha ia·a and the edge colour (255−ia)·a. At
     * 0.25 that gives a centre of 31 and an edge of 96, so the halo is faint with a brighter rim.
     * At 1 it gives 255 and 0, a bright centre fading out to the edge.
     */
    private fun drawHalo(canvas: android.graphics.Canvas, point: android.graphics.Point, alpha: Float) {
        val ia = (255 * alpha).toInt()
        val a = min(alpha * 2f, 1f)
        val c1 = android.graphics.Color.argb((ia * a).toInt(), 255, 255, 255)
        val c2 = android.graphics.Color.argb(((255 - ia) * a).toInt(), 255, 255, 255)
        haloPaint.shader = android.graphics.RadialGradient(
            point.x.toFloat(),
            point.y.toFloat(),
            endDotRadius,
            c1,
            c2,
            Shader.TileMode.CLAMP)
        canvas.drawCircle(
            point.x.toFloat(),
            point.y.toFloat(),
            endDotRadius,
            haloPaint)
    }

    /**
     * Cancels any previous animator and builds a repeating -0.5→2 animator for the current
     * duration, without starting it. Callers decide when to start it.
     */
    private fun startAnimation() {
        animator?.cancel()
        animator = ValueAnimator
            .ofFloat(-.5f, 2f).apply {
                duration = this@ArchView.duration.toLong()
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                addUpdateListener {
                    progress = it.animatedValue as Float
                    invalidate()
                }
            }
    }

    /**
     * A fresh animator is needed here because detaching removed the old animator's update
     * listeners.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
        if (segmentPaths != null) animator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This stops progress updates and redraws and cancels the animator. onAttachedToWindow
        // builds a new one.
        animator?.removeAllUpdateListeners()
        animator?.cancel()
    }

    /**
     * Layers are drawn in this order: shadow chord, blurred discs, dots, halos, curves and then
     * the trail. Because of this, curves and the trail paint over the dots.
     */
    override fun onDraw(canvas: android.graphics.Canvas) {
        super.onDraw(canvas)
        segmentPaths?.let { segmentPaths ->
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY)
            straightPaths.forEach {
                canvas.drawPath(it, shadowPaint)
            }
            points.forEachIndexed { index, point ->
                val r = when (index) {
                    0, points.size - 1 -> endDotRadius
                    else -> dotRadius
                }
                // Each blurred disc is haloExtra wider than its dot, so the blur shows as a shadow
                // around the dot.
                canvas.drawCircle(point.x.toFloat(), point.y.toFloat(), r + haloExtra, blurFillPaint)
            }
            points.zip(dotPaints).forEachIndexed { index, (point, paint) ->
                val r = when (index) {
                    0, points.size - 1 -> endDotRadius
                    else -> dotRadius
                }
                canvas.drawCircle(point.x.toFloat(), point.y.toFloat(), r, paint)
            }
            // From -0.5 to 0 the alpha rises from 0 to 1. For example, -0.25 gives 0.5.
            if (progress > -.5f && progress < 0) {
                drawHalo(canvas, points[0], (progress / .5f) + 1)
            }
            // From 1 to 2 the alpha falls from 1 to 0. For example, 1.5 gives 0.5.
            if (progress > 1f && progress < 2) {
                drawHalo(canvas, points[points.size - 1], 1f - (progress - 1f))
            }
            segmentPaths.zip(segmentPaints).forEach {
                canvas.drawPath(it.first, it.second)
            }
            // The trail head is a global piece index across all curves. With 200 pieces and
            // progress 0.5, the head is piece 100. A negative progress shows no trail, and
            // progress above 1 pushes the head past the end so the tail drains away.
            val totalSegmentsCount = trailSegments.sumBy { it.size }
            val progressSegment = (progress * totalSegmentsCount).toInt()
            var sumOfPreviousSegments = 0

            trailSegments.forEach {
                trailPath.reset()
                val tailSegmentCount = it.size
                var firstSegment: android.graphics.Path? = null
                var firstAlpha = 0
                var lastAlpha = 0
                var lastSegment: android.graphics.Path? = null
                // i steps back from the head, and currentSegment is that step mapped into this
                // curve's own indexing. Alpha falls linearly with i: i = 1 of 200 gives 253.
                // firstSegment ends up as the brightest piece nearest the head, and lastSegment as
                // the dimmest piece.
                for (i in 0..totalSegmentsCount) {
                    val currentSegment = progressSegment - i - sumOfPreviousSegments
                    if (currentSegment >= 0 && tailSegmentCount > currentSegment) {
                        lastAlpha = ((1f - (i.toFloat() / totalSegmentsCount)) * 255).toInt()
                        lastSegment = it[currentSegment]
                        if (firstSegment == null) {
                            firstSegment = lastSegment
                            firstAlpha = lastAlpha
                        }
                        trailPath.addPath(lastSegment)
                    }
                }
                // This offset turns the next curve's local indices into global ones.
                sumOfPreviousSegments += tailSegmentCount

                if (firstSegment != null) {
                    // We have a path to draw, draw it with a gradient

                    val c1 = android.graphics.Color.argb(firstAlpha, 255, 255, 255)
                    val c2 = android.graphics.Color.argb(lastAlpha, 255, 255, 255)

                    // The gradient runs straight between the centres of the head and tail pieces,
                    // which only approximates the curve.
                    firstSegment.computeBounds(firstBounds, true)
                    lastSegment!!.computeBounds(lastBounds, true)

                    // Rounding the centres to whole pixels lets frames that are close together
                    // reuse the cached gradient.
                    val key = "${firstBounds.centerX().toInt()} ${firstBounds.centerY().toInt()} ${lastBounds.centerX().toInt()} ${lastBounds.centerY().toInt()} $c1 $c2"
                    trailPaint.shader = linearGradientCache.getOrPut(key) {
                        android.graphics.LinearGradient(
                            firstBounds.centerX(),
                            firstBounds.centerY(),
                            lastBounds.centerX(),
                            lastBounds.centerY(),
                            c1,
                            c2,
                            Shader.TileMode.CLAMP)
                    }

                    // Draw it all at once
                    canvas.drawPath(trailPath, trailPaint)
                }
            }

        }
    }
}
