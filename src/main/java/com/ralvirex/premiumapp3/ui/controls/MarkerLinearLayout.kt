package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Row of the map marker's ETA bubble.
 */
class MarkerLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
