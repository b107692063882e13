/*
 * Autocomplete field that opens its suggestion list as soon as it gains focus, whatever text it
 * holds. It also feeds every touch to a GestureDetector built around AutoCompleteGestureListener,
 * and lets Back hide the keyboard before it closes the popup.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import app.premium.core.api.gestures.AutoCompleteGestureListener

class CardAutoCompleteTextView(context: Context, val attrs: AttributeSet?) : AppCompatAutoCompleteTextView(context, attrs, 0) {

    private val gestureDetector = GestureDetector(context, AutoCompleteGestureListener(this))

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // The popup is only shown when an adapter with a filter has been set.
        if(focused && filter != null) {
            showDropDown()
        }
    }

    /**
     * Always returning true lets empty or one-character text still filter and show suggestions.
     */
    override fun enoughToFilter() = true

    /**
     * The Back press is consumed only when it actually hid the keyboard, so the popup stays open.
     * A second Back falls through to the default handling.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPopupShowing) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.hideSoftInputFromWindow(findFocus().windowToken, InputMethodManager.HIDE_NOT_ALWAYS)) {
                    return true
                }
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector's result is ignored, so the normal touch handling always runs as well.
        gestureDetector.onTouchEvent(event)
        return super.onTouchEvent(event)
    }
}
