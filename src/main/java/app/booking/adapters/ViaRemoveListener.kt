package app.booking.adapters

import android.view.View
import app.booking.PickupAddressStore

class ViaRemoveListener(
        val adapter: BookingStageAdapter, val position: Int) : View.OnClickListener {

    /**
     * The address and selectedIndex (the number of via slots) are changed together so they stay in step. Later rows shift down,
     * so the whole list is refreshed.
     */
    override fun onClick(view: View) {
        val fragment = adapter.addViaFragment
        PickupAddressStore.addresses.removeAt(position)
        PickupAddressStore.selectedIndex--
        fragment.adapter!!.notifyDataSetChanged()
    }
}
