/*
 * Location picker for one booking stage: pickup, one of two via stops, or destination. The stage
 * comes from the PARAM_STAGE argument that launch stores. It selects the title, the confirm text
 * and the starting address held by BookingController. Confirming publishes the current address for
 * that stage through AddressController, then pops the back stack to the POP_TO_TAG entry.
 */
package app.booking.screen

import android.os.Bundle

import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.zcars.oldham.R

class StageLocationPickerFragment : LocationPickerFragment() {

    /**
     * Throws NullPointerException if the PARAM_STAGE or POP_TO_TAG argument is missing or null.
     */
    override fun confirmAddress() {
        AddressController.publishAddress(currentAddress, getStageType()!!)
        PresentationController.popBackStack(argsOrEmpty.getString("POP_TO_TAG")!!)
    }

    /**
     * Any stage other than pickup or a via, including a null stage, gets the destination text.
     */
    public override fun getConfirmButtonText(): String? {
        return when (getStageType()) {
            BookingContent.StageType.PICKUP -> getString(R.string.confim_pickup)
            BookingContent.StageType.VIA_1,
            BookingContent.StageType.VIA_2 -> getString(R.string.confirm_stop)
            else -> getString(R.string.confirm_destination)
        }
    }

    /**
     * With saved state, this returns the ADDRESS entry, even if it is null, instead of the
     * controller's address. Without saved state, a null stage reads destinationAddress.
     */
    override fun getAddressFromBundle(savedInstanceState: Bundle?): AppAddress? {
        if (savedInstanceState != null) {
            return savedInstanceState.getSerializable("ADDRESS") as AppAddress?
        }
        return when (getStageType()) {
            BookingContent.StageType.PICKUP -> BookingController.pickUpAddress
            BookingContent.StageType.VIA_1 -> BookingController.viaAddress1
            BookingContent.StageType.VIA_2 -> BookingController.viaAddress2
            else -> BookingController.destinationAddress
        }
    }

    public override fun getStageType(): BookingContent.StageType? {
        return argsOrEmpty.getSerializable("PARAM_STAGE") as BookingContent.StageType?
    }

    override fun getTitleText(): String {
        return when (getStageType()) {
            BookingContent.StageType.PICKUP -> getString(R.string.pickup_title)
            BookingContent.StageType.VIA_1,
            BookingContent.StageType.VIA_2 -> getString(R.string.via_title)
            else -> getString(R.string.dropoff_title)
        }
    }

    public override fun useFullAddress(): Boolean {
        return true
    }

    override fun getScreenName(): String = "StageLocationPickerFragment"

    companion object Launcher {

        /**
         * Packs the stage, back-stack tag and edit flag under the keys that the getters above read
         * back.
         */
        fun launch(mStage: BookingContent.StageType?, popToTag: String, editMode: Boolean) {
            PresentationController.showFragment(
                StageLocationPickerFragment(),
                "StageLocationPickerFragment",
                Bundle().apply {
                    putString("POP_TO_TAG", popToTag)
                    putBoolean("PARAM_EDIT_MODE", editMode)
                    putSerializable("PARAM_STAGE", mStage)
                })
        }

    }

}
