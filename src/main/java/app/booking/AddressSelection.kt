/*
 * Holds one shared pickup and favourite address selection. setFavourite registers this object with
 * EventBus, stores the category and id, and looks up the favourite by id. While registered, each
 * AddressConfirmEvent becomes the pickup address. clearSelection unregisters and resets every
 * field.
 */
package app.booking

import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddressController
import app.animation.EventBus
import app.events.AddressChosenEvent
import app.events.AddressConfirmEvent
import org.greenrobot.eventbus.Subscribe

object AddressSelection
{
    var pickupAddress : AppAddress? = null

    var favouriteAddress : FavouriteAddress? = null

    var favouriteCategory : FavouriteAddress.Category? = null

    var favouriteId : Long? = null

    fun clearSelection()
    {
        // Unregistering before the reset stops later confirm events from setting pickupAddress
        // again.
        EventBus.unregister(this)
        pickupAddress = null
        favouriteAddress = null
        favouriteCategory = null
        favouriteId = null
    }

    fun setFavourite(category : FavouriteAddress.Category?, id : Long?)
    {
        EventBus.register(this)
        favouriteCategory = category
        favouriteId = id
        // With a null id, favouriteAddress is left as it was.
        if(favouriteId != null)
        {
            favouriteAddress = AddressController.findFavouriteById(favouriteId!!)
        }
    }

    /**
     * Stores the confirmed pickup address and posts an [AddressChosenEvent].
     */
    @Subscribe
    fun handleAddressConfirm(addressConfirmed : AddressConfirmEvent)
    {
        pickupAddress = addressConfirmed.address
        AddressChosenEvent()
    }
}
