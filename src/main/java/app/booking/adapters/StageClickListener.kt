/*
 * Opens the address entry screen for one stage, passing its type, the adapter's entry at the
 * stored position (read at tap time), true and the pop-to tag.
 */
package app.booking.adapters

import android.view.View
import com.ralvirex.premiumapp3.feeddata.BookingContent
import app.booking.screen.AddAddressFragment

class StageClickListener(
        val adapter: BookingStageAdapter,
        val stageType: BookingContent.StageType,
        val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        AddAddressFragment.show(stageType, adapter.mList.get(position), true, adapter.popToTag);
    }
}
