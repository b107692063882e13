package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView

/**
 * Round floating card that scales in on show() and out on hide(), ending invisible.
 */
class FloatingButton(context: Context, attrs: AttributeSet?) : MaterialCardView(context, attrs) {
    fun show() {
        animate().cancel()
        visibility = VISIBLE
        animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(150).start()
    }

    fun hide() {
        animate().cancel()
        animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(150)
            .withEndAction { visibility = INVISIBLE }.start()
    }
}
