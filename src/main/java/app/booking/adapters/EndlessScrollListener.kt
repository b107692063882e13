/*
 * Starts loading the next transaction page when a RecyclerView reaches its last item. The gating
 * state lives in the RewardsFragment supplied by the subclass: loading, pageIndex, pageCount,
 * showingError and enabled. A posted runnable shows the adapter's progress row, advances pageIndex
 * and calls LoyaltyController.restartTransactionLoad for that page. An idle scroll state at the
 * bottom re-runs the same check, so a load can start even without further scroll events.
 */
package app.booking.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.booking.screen.RewardsFragment
import app.booking.LoyaltyController

abstract class EndlessScrollListener(
    var layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    // Fragment whose paging state decides when the next page is loaded
    protected abstract val fragment: RewardsFragment

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // canScrollVertically(1) is false at the bottom edge; the dy of 1 simply reuses
            // onScrolled's checks.
            if (!recyclerView.canScrollVertically(1)) {
                onScrolled(recyclerView, 0, 1)
            }
        }

    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

        // Example: with pageCount 3, a load is considered only while pageIndex is 0 or 1, so index
        // 2 is the last page.
        if (!fragment.loading && fragment.pageIndex < fragment.pageCount - 1) {
            if (!fragment.showingError) {
                if (visibleItemCount + pastVisibleItems >= totalItemCount) {

                    if (pastVisibleItems >= 0) {
                        // Posting moves the adapter change out of the scroll callback.
                        recyclerView.post(
                            Runnable {
                                if (!fragment.enabled && !fragment.loading) {
                                    // loading is set first so later scroll events, and loads
                                    // posted before this one ran, cannot start a second load.
                                    fragment.loading = true
                                    fragment.adapter!!.showProgress = true
                                    fragment.adapter!!.notifyItemInserted(fragment.adapter!!.transactions.size)

                                    fragment.pageIndex++

                                    LoyaltyController.restartTransactionLoad(fragment.pageIndex)
                                }

                                // Cleared whether or not a load started, so a set enabled flag
                                // blocks only one posted load.
                                fragment.enabled = false
                            })
                    }
                }
            }
        }
    }
}
