/*
 * Forwards a click to the retry holder's fragment through onActionTapped, passing the stored
 * button rather than the clicked view.
 */
package app.booking.adapters

import android.view.View
import android.widget.TextView

class ButtonClickListener(
    val button: TextView, val owner: RewardsAdapter.RetryViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        owner.fragment.onActionTapped(button)
    }
}
