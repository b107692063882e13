/*
 * Handles clicks in one of two ways, picked by the integer mode, and casts the untyped holder to
 * match. Mode 0 adds an empty via-stop to PickupAddressStore and refreshes the list. Mode 1 opens
 * the stage location picker. Any other mode throws.
 */
package unnamed

import android.view.View
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AddressController
import app.booking.PickupAddressStore
import app.booking.adapters.BookingStageAdapter
import app.booking.screen.StageLocationPickerFragment
import kotlin.jvm.internal.Ref

class AddressClickListener2(private val mode: Int, private val holder: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                (holder as BookingStageAdapter).addViaFragment.run {
                    PickupAddressStore.run {
                        // Inserting null at size - 1 keeps the last address at the end, so [A, B]
                        // becomes [A, null, B]. selectedIndex is raised by one at the same time.
                        addresses.add(addresses.size - 1, null)
                        selectedIndex++
                    }
                    // The whole list is refreshed because the insert shifts every row after it.
                    adapter!!.notifyDataSetChanged()
                }
            }
            1 -> {
                AddressController.pickupTrackingEnabled = false
                StageLocationPickerFragment.launch(((holder as Ref.ObjectRef<*>).element as BookingContent.StageType), "CurrentLocationFragment", true)
            }
            else -> throw NullPointerException()
        }
    }
}
