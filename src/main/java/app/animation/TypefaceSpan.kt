/*
 * Applies its typeface both when text is measured and when it is drawn, so layout widths match the
 * rendered font.
 */
package app.animation

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(val typeface: Typeface) : MetricAffectingSpan() {
    override fun updateMeasureState(paint: TextPaint) {
        paint.setTypeface(typeface)
    }

    override fun updateDrawState(paint: TextPaint) {
        paint.setTypeface(typeface)
    }
}
