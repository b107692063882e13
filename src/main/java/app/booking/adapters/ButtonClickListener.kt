package app.booking.adapters

import android.view.View
import android.widget.Button

class ButtonClickListener(
    val button: Button, val owner: RewardsAdapter.RetryViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Passes the stored button to the fragment rather than v.
        owner.fragment.onActionTapped(button)
    }
}
