/*
 * Moves the text view's pivot to the middle of its top edge, using whatever width the view has
 * when this runs.
 */
package app.booking.screen

import android.view.View

import com.mikepenz.iconics.view.IconicsTextView

class PivotCenterRunnable(private val view: View, private val textView: IconicsTextView) : Runnable {

    override fun run() {
        textView.pivotX = textView.width.toFloat() / 2
        textView.pivotY = 0f
    }

}
