/*
 * Draws a vertical line of filled circles centred horizontally, with colour, radius and spacing
 * read from resources at construction; setColour repaints with a new colour.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathDashPathEffect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zcars.oldham.R

class DottedLine(
    context: Context,
    private val attrs: AttributeSet?
) : View(context, attrs) {
    val paint = Paint()
    val dotRadius: Int
    val dotGap: Int

    init {
        paint.color = ContextCompat.getColor(context, R.color.dots)
        dotRadius = resources.getDimensionPixelSize(R.dimen.divider_size_vert)
        dotGap = resources.getDimensionPixelSize(R.dimen.divider_gap_vert)

        paint.style = Paint.Style.FILL_AND_STROKE
        val path = Path()
        path.addCircle(
            0.0f,
            0.0f,
            dotRadius.toFloat(),
            Path.Direction.CW
        )
        // The circle path is stamped every dotGap pixels along the line, so dotGap is the
        // centre-to-centre step.
        paint.pathEffect = PathDashPathEffect(
            path,
            dotGap.toFloat(),
            0.0f,
            PathDashPathEffect.Style.TRANSLATE
        )
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        // The remainder is trimmed from the bottom end, e.g. height 100, paddingTop 0, radius 3,
        // gap 8 gives 100 % 11 = 1, so the line runs from 8 to 99.
        val offset = (height - paddingTop) % (dotRadius + dotGap)
        canvas.drawLine(
            width / 2.0f,
            paddingTop.toFloat() + dotGap,
            width / 2.0f,
            (height - paddingTop).toFloat() - offset,
            paint
        )
    }

    fun getAttrs() = attrs
    fun setColour(value: Int) {
        paint.color = value
        invalidate()
    }
}
