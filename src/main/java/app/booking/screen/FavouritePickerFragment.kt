/*
 * Reuses the location picker to save the chosen point as a favourite address instead of a booking
 * stage, so it returns no stage type and does not use the full address. confirmAddress either
 * rejects the point, hands a custom point back, or starts a save. The save's result arrives later
 * as a FavouriteChange event.
 */
package app.booking.screen

import android.os.Bundle
import app.booking.AddressSelection
import app.events.FavouriteChange
import app.events.TitledMessage
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.PresentationController
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe

class FavouritePickerFragment : LocationPickerFragment() {
  
  override fun getScreenName(): String = "FavouriteLocationPickerFragment"
  
  override fun getTitleText() = getString(R.string.favourite_title)
  
  override fun getConfirmButtonText() = getString(R.string.confirm_favourite)
  
  override fun getStageType(): BookingContent.StageType? {return null}
  
  override fun useFullAddress(): Boolean {return false}
  
  override fun confirmAddress() {
    if (currentAddress != null) {
      // If a favourite already lies near the chosen point, nothing is saved and a failure message
      // is shown.
      val favouriteNear = AddressController.findFavouriteNear(currentAddress!!.latLng)
      if (favouriteNear != null) {
        TitledMessage(R.string.add_favourite_failed, R.string.add_favourite_failed_location, R.color.red, 5000)
      } else if (AddressSelection.favouriteAddress == null && AddressSelection.favouriteCategory == FavouriteAddress.Category.Custom) {
        // With no favourite being edited and the Custom category, nothing is saved. The point goes
        // back through AddressSelection.pickupAddress, and the screen pops to the POP_TO_TAG
        // argument, which must be present.
        AddressSelection.pickupAddress = currentAddress
        with(PresentationController) {
          popBackStack(argsOrEmpty.getString("POP_TO_TAG")!!)
        }
      } else {
        // Other cases save through AddressController. An existing favourite keeps its id, category
        // and name and only its address changes. A new favourite is named favourite_home for Home
        // and favourite_work for any other category.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        if (AddressSelection.favouriteAddress != null) {
          AddressController.saveFavouriteAddressWithId(AddressSelection.favouriteId, currentAddress, AddressSelection.favouriteAddress!!.category, AddressSelection.favouriteAddress!!.name, SaveFavourite.Action.UpdateAddress)
        } else {
          AddressController.saveFavouriteAddress(currentAddress, AddressSelection.favouriteCategory, getString(if (AddressSelection.favouriteCategory == FavouriteAddress.Category.Home) R.string.favourite_home else R.string.favourite_work), SaveFavourite.Action.Add)
        }
      }
    }
  }
  
  override fun getAddressFromBundle(bundle: Bundle?): AppAddress? {
    return bundle?.getSerializable("ADDRESS") as AppAddress?
  }
  
  /**
   * Hides the progress shown by confirmAddress. On success it clears AddressSelection and pops to
   * the POP_TO_TAG target; otherwise it shows a failure message and stays.
   */
  @Subscribe
  fun handleSaveFavouriteResponse(saveFavouriteResponse: FavouriteChange) {
    EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
    if (saveFavouriteResponse.favourite) {
      AddressSelection.clearSelection()
      with(PresentationController) {
        popBackStack(argsOrEmpty.getString("POP_TO_TAG")!!)
      }
    } else {
      TitledMessage(R.string.add_favourite_failed, R.string.add_favourite_failed_msg, R.color.red, 5000)
    }
  }
}
