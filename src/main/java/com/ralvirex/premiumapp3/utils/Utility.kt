package com.ralvirex.premiumapp3.utils

import android.content.res.Resources
import android.util.TypedValue

object Utility {
    /**
     * Density-independent pixels to pixels at the display's density.
     */
    fun dpToPx(dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)
}
