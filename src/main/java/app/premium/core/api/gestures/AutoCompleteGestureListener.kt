package app.premium.core.api.gestures

import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.AutoCompleteTextView

/**
 * Opens the suggestion list again on a tap, also when the field already has focus.
 */
class AutoCompleteGestureListener(private val view: AutoCompleteTextView) : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (view.adapter != null) view.showDropDown()
        return false
    }
}
