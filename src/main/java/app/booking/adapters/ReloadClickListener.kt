/*
 * On click, calls onDismissed on the success header holder's fragment.
 */
package app.booking.adapters

import android.view.View

class ReloadClickListener(val owner: RewardsAdapter.SuccessHeaderViewHolder) :
    View.OnClickListener {

    override fun onClick(v: View) {
        owner.fragment.onDismissed()
    }
}
