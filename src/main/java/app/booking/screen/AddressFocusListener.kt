/*
 * When one of the two address fields of UpdateAddressFragment gains focus, it marks that field's
 * stage as selected, starts a search for the field's text and shows the keyboard. Mode 0 stands
 * for the pickup field and mode 1 for the destination field, matching the numbers the fragment
 * passes when it attaches the listeners. Losing focus does nothing.
 */
package app.booking.screen

import android.view.View
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.utils.Utility

class AddressFocusListener(private val mode: Int, private val fragment: Any) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (mode) {
            0 -> {
                // updateStageSelection runs first because searchAddress schedules its search with
                // the fragment's stageType, which must already be the new stage.
                if (hasFocus) {
                    (fragment as UpdateAddressFragment).updateStageSelection(StageType.PICKUP)
                    // If the field still shows exactly the address stored in BookingController, an
                    // empty string is searched instead. In searchAddress this turns
                    // favourites-only off, clears the results and cancels any pending search,
                    // rather than searching for the stored address again.
                    if (BookingController.hasPickUpAddress() && (fragment as UpdateAddressFragment).binding!!.addPickup.editAddress.text.toString() == BookingController.pickUpAddress?.addressText) {
                        UpdateAddressFragment.searchAddress(fragment as UpdateAddressFragment, "")
                    } else {
                        UpdateAddressFragment.searchAddress(fragment as UpdateAddressFragment, (fragment as UpdateAddressFragment).binding!!.addPickup.editAddress.text.toString())
                    }
                    Utility.showKeyboard(view)
                }
            }
            1 -> {
                if (hasFocus) {
                    (fragment as UpdateAddressFragment).updateStageSelection(StageType.DROP_OFF)
                    // Same check as for pickup, against the stored destination text.
                    if (BookingController.hasDestination && (fragment as UpdateAddressFragment).binding!!.addDestination.editAddress.text.toString() == BookingController.destinationAddress?.addressText) {
                        UpdateAddressFragment.searchAddress(fragment as UpdateAddressFragment, "")
                    } else {
                        UpdateAddressFragment.searchAddress(fragment as UpdateAddressFragment, (fragment as UpdateAddressFragment).binding!!.addDestination.editAddress.text.toString())
                    }
                    Utility.showKeyboard(view)
                }

            }
            else -> throw NullPointerException()
        }
    }
}
