package com.ralvirex.chipcloud

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import widget.ItemPositionListener

/**
 * Wrapping rows of chips. A tap turns a chip on or off and reports its position to the listener.
 */
class ChipCloud(context: Context, attrs: AttributeSet?) : FlexboxLayout(context, attrs) {
    private var selectedColor = Color.DKGRAY
    private var unselectedColor = Color.LTGRAY
    private var listener: ItemPositionListener? = null
    private val density = resources.displayMetrics.density

    init {
        flexWrap = FlexWrap.WRAP
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
    }

    fun setUnselectedColor(color: Int) {
        unselectedColor = color
    }

    fun setChipListener(listener: ItemPositionListener) {
        this.listener = listener
    }

    fun addChip(text: String, selected: Boolean) {
        val chip = TextView(context)
        chip.text = text
        chip.setPadding((12 * density).toInt(), (6 * density).toInt(), (12 * density).toInt(), (6 * density).toInt())
        chip.isSelected = selected
        paint(chip)
        chip.setOnClickListener {
            it.isSelected = !it.isSelected
            paint(chip)
            val position = indexOfChild(it)
            if (it.isSelected) listener?.onLastItemSelected(position) else listener?.onNotLastItemSelected(position)
        }
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.setMargins((4 * density).toInt(), (4 * density).toInt(), (4 * density).toInt(), (4 * density).toInt())
        addView(chip, params)
    }

    fun isChipSelected(position: Int): Boolean = getChildAt(position)?.isSelected ?: false

    /**
     * True unless the chip after the chipCount given ones, the free-text chip, is selected.
     */
    fun shouldHideMessageCard(chipCount: Int): Boolean = !isChipSelected(chipCount)

    private fun paint(chip: TextView) {
        chip.background = GradientDrawable().apply {
            cornerRadius = 16 * density
            setColor(if (chip.isSelected) selectedColor else unselectedColor)
        }
    }
}
