/*
 * Starts the drag on the handle's first touch through the add-via fragment's item touch helper;
 * nothing starts while that helper is null.
 */
package app.booking.adapters

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Starts dragging the row when its move handle is touched.
 */
class MoveTouchListener(private val adapter: BookingStageAdapter, private val viewHolder: BookingStageAdapter.StageViewHolder) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            adapter.addViaFragment.itemTouchHelper?.startDrag(viewHolder)
        }
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false
    }
}
