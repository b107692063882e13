package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.util.AttributeSet

/**
 * The vehicle slider's pager; VehicleTabLayout follows it.
 */
class ViewPager(context: Context, attrs: AttributeSet?) : androidx.viewpager.widget.ViewPager(context, attrs)
