/*
 * Shrinks a TextView's measured width to its widest laid-out line, dropping the unused space left
 * when text wraps.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil

class WrapWidthTextView
constructor(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Without a layout the default measurement stands. Example: lines of 180.2 and 240.6 px
        // give a width of 241 plus the left and right compound padding, and the height is kept.
        layout?.also {
            var maxWidth = 0.0f
            (0 until it.lineCount).forEach { line ->
                if (it.getLineWidth(line) > maxWidth)
                    maxWidth = it.getLineWidth(line)
            }

            val rounded = ceil(maxWidth).toInt()
            setMeasuredDimension(rounded + compoundPaddingLeft + compoundPaddingRight, measuredHeight)
        }
    }
}
