/*
 * Sets up the home screen's two stage boxes: pickup as plain text, and drop-off as a tap target.
 * Below them is a suggestions list fed by AddressSearchAdapter. A tap on the drop-off box records
 * destinationRequested and opens the drop-off search. When the screen starts again with a
 * destination now set, the flag is cleared and the booking sheet is shown. Event bus handlers keep
 * the pickup text, top padding, footer visibility and suggestion list in step with changes made
 * elsewhere.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.booking.screen.AddAddressFragment
import app.booking.screen.BaseFragment
import app.databinding.HomeScreenBinding
import app.events.ActionBarEvent
import app.events.AddressSelectedEvent
import app.events.FooterEvent
import app.events.GetFavouritesRequest
import app.events.HideSignal
import app.events.RecentAddressesAvailableEvent
import app.events.RecentAddressesForLocationAvailableEvent
import app.events.ResetSignal
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe

/**
 * The home screen over the map: the pickup follows the GPS, "where to" opens the destination
 * search, and nearby suggestions are listed. Once a destination is set the booking sheet opens.
 * Every pop-to-home returns here (tag "CurrentLocationFragment").
 */
class CurrentLocationFragment : BaseFragment<HomeScreenBinding>(), View.OnClickListener {
    private var addressAdapter: AddressSearchAdapter? = null
    /**
     * Set by onClick and cleared in onStart, so the booking sheet opens only once per trip through
     * the destination search, and only when that search ended with a destination.
     */
    private var destinationRequested = false

    override fun getScreenName(): String = "CurrentLocationFragment"

    override fun setupTransitions() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeScreenBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing null applies the current window insets now, the same work a later ResetSignal
        // triggers.
        handleEventInset(null)
        showPickup()
        // Home shows each stage as text; the stage box's search field belongs to the address screen.
        for (box in listOf(getBinding().headerBinding, getBinding().footerBinding)) {
            box.txtAddress.visibility = View.VISIBLE
            box.editAddress.visibility = View.GONE
        }
        getBinding().headerBinding.titleText.setText(R.string.pickup_title)
        getBinding().headerBinding.txtAddress.setHint(R.string.where_are_you)
        getBinding().footerBinding.titleText.setText(R.string.dropoff_title)
        getBinding().footerBinding.txtAddress.setHint(R.string.where_are_we_going)
        // Not focusable, so a tap goes to the click listener instead of raising a keyboard.
        getBinding().footerBinding.txtAddress.isFocusable = false
        getBinding().footerBinding.txtAddress.setOnClickListener(this)
        getBinding().footerBinding.root.setOnClickListener(this)
        addressAdapter = AddressSearchAdapter(false, true, "CurrentLocationFragment")
        getBinding().recyclerView.layoutManager = LinearLayoutManager(context)
        getBinding().recyclerView.adapter = addressAdapter
        // Filled once here; the event handlers below refill it as recent and favourite addresses
        // arrive.
        addressAdapter!!.addressManagerUpdated()
        AddressController.setTrackingEnabled(true)
        // The current location screen is ready: MainActivity may fade the loading layouts out.
        HideSignal()
    }

    override fun onStart() {
        super.onStart()
        ActionBarEvent(true)
        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BURGER)
        // Back from the destination search with a destination set: on to the booking sheet.
        if (destinationRequested && BookingController.destinationAddress != null) {
            destinationRequested = false
            BookingFragment.show()
        }
    }

    override fun onClick(v: View) {
        // Both the drop-off text and its whole box land here, and either one marks the search as
        // started.
        destinationRequested = true
        AddAddressFragment.show(StageType.DROP_OFF, null, false, "CurrentLocationFragment")
    }

    private fun showPickup() {
        // With no pickup address the text is emptied, so the where-are-you hint shows instead.
        binding?.headerBinding?.txtAddress?.setText(BookingController.pickUpAddress?.addressLines ?: "")
    }

    @Subscribe
    fun handleAddressSelected(event: AddressSelectedEvent) {
        // Only pickup changes redraw the header; a chosen drop-off is acted on in onStart instead.
        if (event.which == StageType.PICKUP) showPickup()
    }

    @Subscribe
    fun handleEventInset(@Suppress("UNUSED_PARAMETER") resetSignal: ResetSignal?) {
        val insets = PresentationController.windowInsets
        // Pads the top by the status bar inset. This is skipped while the view is gone or no
        // insets are known yet.
        if (binding != null && insets != null) getBinding().root.setPadding(0, insets.systemWindowInsetTop, 0, 0)
    }

    @Subscribe
    fun handleFooter(event: FooterEvent) {
        binding?.bottomLayout?.visibility = event.visibility
    }

    @Subscribe
    fun handleRecentAddressesAvailable(@Suppress("UNUSED_PARAMETER") event: RecentAddressesAvailableEvent?) {
        // Each of these three events only asks the adapter to reread its address sources.
        addressAdapter?.addressManagerUpdated()
    }

    @Subscribe
    fun handleRecentAddressesForLocationAvailable(@Suppress("UNUSED_PARAMETER") event: RecentAddressesForLocationAvailableEvent?) {
        addressAdapter?.addressManagerUpdated()
    }

    @Subscribe
    fun handleGetFavouriteAddressesResponse(@Suppress("UNUSED_PARAMETER") event: GetFavouritesRequest?) {
        addressAdapter?.addressManagerUpdated()
    }
}
