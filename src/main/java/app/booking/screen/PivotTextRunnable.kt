/*
 * When run, moves the icon view's transform pivot to the middle of its top edge, using its current
 * width.
 */
package app.booking.screen

import android.view.View
import com.mikepenz.iconics.view.IconicsTextView

class PivotTextRunnable(
        private val anchorView: View, private val iconTextView: IconicsTextView
) : Runnable {

    override fun run() {
        iconTextView.pivotX =
            iconTextView.width / 2.toFloat()
        iconTextView.pivotY = 0F
    }
}
