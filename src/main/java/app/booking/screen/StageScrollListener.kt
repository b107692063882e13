/*
 * On every scroll, calls toggleAddMenu(true) on the owner unless collapseAllSet is still running.
 */
package app.booking.screen

import androidx.recyclerview.widget.RecyclerView

internal class StageScrollListener(private val owner: SelectPaymentFragment) : RecyclerView.OnScrollListener() {
  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    if (!owner.collapseAllSet.isRunning) {
      owner.toggleAddMenu(true)
    }
  }
}
