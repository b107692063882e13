package app.booking.adapters

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag-to-reorder for the booking stage list: rows move up and down only, started from their move
 * handle (MoveTouchListener), not by long press. Moves and the end of a drag go to the listener.
 */
class StageCallbacks(private val listener: StageMoveListener) : ItemTouchHelper.Callback() {

    interface StageMoveListener {
        fun moveItem(from: Int, to: Int)
        fun resetViewHolder(viewHolder: BookingStageAdapter.StageViewHolder)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun isLongPressDragEnabled(): Boolean = false

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        listener.moveItem(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        listener.resetViewHolder(viewHolder as BookingStageAdapter.StageViewHolder)
    }
}
