/*
 * On click, calls onDismissed on the threshold header holder's fragment.
 */
package app.booking.adapters

import android.view.View

class SecondaryClickListener(val owner: RewardsAdapter.ThresholdHeaderViewHolder) :
    View.OnClickListener {

    override fun onClick(v: View) {
        owner.fragment.onDismissed()
    }
}
