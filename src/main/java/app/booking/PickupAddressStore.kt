package app.booking

import app.events.AddressSelectedEvent
import com.ralvirex.premiumapp3.feeddata.AppAddress
import org.greenrobot.eventbus.Subscribe

object PickupAddressStore {

    var addresses: ArrayList<AppAddress?> = arrayListOf()
    var selectedIndex: Int = 1


    @Subscribe
    fun handleAddressSet(addressSet: AddressSelectedEvent) {

        // the first three category ordinals fill fixed slots; the fourth replaces the last entry
        when (addressSet.which.ordinal) {
            0 -> addresses[0] = addressSet.address
            1 -> addresses[1] = addressSet.address
            2 -> addresses[2] = addressSet.address
            // With exactly three entries, ordinal 3 overwrites the same slot as ordinal 2.
            3 -> addresses[addresses.size - 1] = addressSet.address
        }

    }
}
