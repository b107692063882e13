/*
 * Shows the screen where the pickup and destination addresses of a booking are typed, searched and
 * chosen, with a suggestion list below and a row for picking the point on a map. Text typed in
 * either field goes through one shared text watcher into searchAddress, which asks
 * AddressController to schedule a search for the selected stage. Results come back as event-bus
 * events and are handed to AddressSearchAdapter. The selected stage lives in stageType: it is read
 * from the arguments in onCreate, restored in onViewCreated and saved with the instance state. An
 * AddressSetEvent for the current stage refreshes the fields and pops back to the booking screen.
 */
package app.booking.screen

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionSet
import app.animation.EmptyTextWatcher
import androidx.transition.Fade
import app.databinding.AddressItemBinding
import app.databinding.RecyclerPanelBinding
import app.events.ActionBarEvent
import app.events.AddressPlaceAvailableEvent
import app.events.AddressQueryEvent
import app.events.AddressSetEvent
import app.events.RecentAddressesAvailableEvent
import app.events.RecentAddressesForLocationAvailableEvent
import app.events.ResetSignal
import app.booking.SettingsManager
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.google.android.material.card.MaterialCardView
import com.mikepenz.iconics.view.IconicsTextView
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe
import common.helpers.BindingHelper

/**
 * Serves as click listener for the edit, add-stop and map-pin views. It is also registered as
 * global-layout listener on the root, so the pin row can be repositioned on each layout pass.
 */
class UpdateAddressFragment : BaseFragment<RecyclerPanelBinding>(), View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Created in onViewCreated and set to null in onDestroyView, so every !! use of it needs a
     * live view.
     */
    private var addressAdapter: AddressSearchAdapter? = null
    /**
     * Stage whose address is being edited; it is copied into the adapter and passed to each search
     * scheduled by searchAddress.
     */
    private var stageType: StageType? = null
    /**
     * One watcher is shared by both fields. It is detached around programmatic setText calls so
     * that filling in a stored address does not start a search.
     */
    private var addressTextWatcher: EmptyTextWatcher? = null

    /**
     * Acts only while visible: it hides the keyboard, turns off favourites-only, clears the
     * results and pops the top back-stack entry. An exception thrown while popping is ignored.
     */
    override fun onBackPressed() {
        if (isVisible) {
            hideKeyboard()
            addressAdapter!!.setFavouritesOnly(false)
            addressAdapter!!.clearAddresses()
            try {
                ApplicationInstance.logMessage("popBackStack")
                val fm = PresentationController.activity.supportFragmentManager
                fm.popBackStack()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Enter and reenter slide the address card in from the top and the pin row from the bottom
     * while the list fades in, all over 350 ms with deceleration. Exit and return play the same
     * moves with acceleration.
     */
    override fun setupTransitions() {
        val enter = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply { addTarget(R.id.updateAddressCard); setDuration(350); setInterpolator(DecelerateInterpolator()) })
            addTransition(Slide(Gravity.BOTTOM).apply { addTarget(R.id.locationPinLayout); setDuration(350); setInterpolator(DecelerateInterpolator()) })
            addTransition(Fade().apply { setDuration(350); addTarget(R.id.updateRecyclerView); setInterpolator(DecelerateInterpolator()) })
        }
        enterTransition = enter
        reenterTransition = enter
        val exit = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply { addTarget(R.id.updateAddressCard); setDuration(350); setInterpolator(AccelerateInterpolator()) })
            addTransition(Slide(Gravity.BOTTOM).apply { addTarget(R.id.locationPinLayout); setDuration(350); setInterpolator(AccelerateInterpolator()) })
            addTransition(Fade().apply { setDuration(350); addTarget(R.id.updateRecyclerView); setInterpolator(AccelerateInterpolator()) })
        }
        exitTransition = exit
        returnTransition = exit
    }

    /**
     * Makes selection the current stage in both the fragment and the adapter, shows the matching
     * markers and pin text, and refills the other field with its stored address. Any value other
     * than PICKUP, including null, is treated as the destination stage. For PICKUP, the pickup
     * marker is shown and the destination field gets BookingController's destination text, if one
     * exists.
     */
    fun updateStageSelection(selection: StageType?) {
        stageType = selection
        addressAdapter!!.stageType = selection
        binding!!.locationPinText.setText(if (stageType == StageType.PICKUP) R.string.set_pickup_on_map else R.string.set_destination_on_map)
        binding!!.addPickup.selected.visibility = if (stageType === StageType.PICKUP) View.VISIBLE else View.INVISIBLE
        binding!!.addPickup.unselected.visibility = if (stageType === StageType.PICKUP) View.INVISIBLE else View.VISIBLE
        binding!!.addDestination.selected.visibility = if (stageType === StageType.PICKUP) View.INVISIBLE else View.VISIBLE
        binding!!.addDestination.unselected.visibility = if (stageType === StageType.PICKUP) View.VISIBLE else View.INVISIBLE

        // Refilling the non-selected field replaces whatever was typed there with its stored
        // address, but only when a stored address exists.
        if (stageType === StageType.PICKUP) {
            binding!!.addPickup.selected.show()
            binding!!.addDestination.selected.hide()
            if (BookingController.hasDestination) {
                // Set the text without triggering a new search
                val addressEdit = binding!!.addDestination.editAddress
                val watcher = addressTextWatcher
                val text = BookingController.destinationAddress?.addressText
                if (watcher != null) {
                    // Detach, set, reattach: the watcher's onTextChanged calls searchAddress, so
                    // leaving it attached would start a search. The watcher is null before
                    // onViewCreated creates it, hence the plain setText branch.
                    addressEdit.removeTextChangedListener(watcher)
                    addressEdit.setText(text)
                    addressEdit.addTextChangedListener(watcher)
                } else {
                    addressEdit.setText(text)
                }
            }
        } else {
            binding!!.addDestination.selected.show()
            binding!!.addPickup.selected.hide()
            if (BookingController.hasPickUpAddress()) {
                // Set the text without triggering a new search
                val addressEdit = binding!!.addPickup.editAddress
                val watcher = addressTextWatcher
                val text = BookingController.pickUpAddress?.addressText
                // Same detach-and-reattach as for the destination field above.
                if (watcher != null) {
                    addressEdit.removeTextChangedListener(watcher)
                    addressEdit.setText(text)
                    addressEdit.addTextChangedListener(watcher)
                } else {
                    addressEdit.setText(text)
                }
            }
        }
    }

    /**
     * Reacts only to an address set for the stage being edited. The watcher is removed from both
     * fields and not added back, so later typing here starts no search. Both fields then show the
     * stored addresses, and if the screen is visible the list is reset and the stack pops back to
     * the BookingFragment entry.
     */
    @Subscribe
    fun handleAddressSet(e: AddressSetEvent) {
        if (e.stageType == stageType) {
            binding!!.addPickup.editAddress.removeTextChangedListener(addressTextWatcher)
            binding!!.addDestination.editAddress.removeTextChangedListener(addressTextWatcher)
            binding!!.addPickup.editAddress.setText(BookingController.pickUpAddress?.addressText)
            binding!!.addDestination.editAddress.setText(BookingController.destinationAddress?.addressText)
            if (isVisible) {
                hideKeyboard()
                addressAdapter!!.setFavouritesOnly(false)
                addressAdapter!!.clearAddresses()
                PresentationController.popBackStack("BookingFragment")
            }
        }
    }

    /**
     * Autocomplete results go to the adapter. Events that arrive after onDestroyView are dropped
     * because the adapter is null by then.
     */
    @Subscribe
    fun handleAutocompleteAddressAvailable(event: AddressPlaceAvailableEvent) {
        if (addressAdapter != null) addressAdapter!!.setAutocompleteAddresses(event.addresses)
    }

    /**
     * Pads the top of the address screen by the system window inset. It runs on ResetSignal and
     * also with null from onViewCreated, and does nothing without a binding or known insets.
     */
    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        if (binding != null && PresentationController.windowInsets != null) binding!!.addressScreen.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
    }

    /**
     * Results of a query search are shown as popular addresses.
     */
    @Subscribe
    fun handleGetAddressByQueryResponse(event: AddressQueryEvent) {
        if (addressAdapter != null) addressAdapter!!.setPopularAddresses(event.addresses)

    }

    /**
     * A change in recent addresses makes the adapter reload from its address manager.
     */
    @Subscribe
    fun handleRecentAddressesAvailable(event: RecentAddressesAvailableEvent?) {
        if (addressAdapter != null) addressAdapter!!.addressManagerUpdated()
    }

    /**
     * Same refresh as above, for recent addresses tied to a location.
     */
    @Subscribe
    fun handleRecentAddressesForLocationAvailable(event: RecentAddressesForLocationAvailableEvent?) {
        if (addressAdapter != null) addressAdapter!!.addressManagerUpdated()

    }

    /**
     * Sets the titles and hints after the view exists. This relies on onCreateView having already
     * set binding.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding!!.addPickup.titleText.setText(R.string.pickup_title)
        binding!!.addDestination.titleText.setText(R.string.dropoff_title)
        binding!!.addPickup.editAddress.setHint(R.string.where_are_you)
        binding!!.addDestination.editAddress.setHint(R.string.where_are_we_going)
    }

    /**
     * Dispatches on the identity of the clicked view. Both edit icons open
     * StageLocationPickerFragment in edit mode, popping to CurrentLocationFragment. The map-pin
     * row opens it for the current stage without edit mode, popping to BookingFragment.
     */
    override fun onClick(v: View?) {
        if (binding == null) return
        when (v) {
            binding!!.addPickup.editIcon -> {
                hideKeyboard()
                val stage = StageType.PICKUP
                val fragment = StageLocationPickerFragment()
                val args = Bundle()
                args.putString("POP_TO_TAG", "CurrentLocationFragment")
                args.putBoolean("PARAM_EDIT_MODE", true)
                args.putSerializable("PARAM_STAGE", stage)
                PresentationController.showFragment(fragment, "StageLocationPickerFragment", args)
            }

            binding!!.addDestination.editIcon -> {
                hideKeyboard()
                // Only the destination edit path turns location tracking off before opening the
                // picker.
                AddressController.setTrackingEnabled(false)
                val stage = StageType.DROP_OFF
                val fragment = StageLocationPickerFragment()
                val args = Bundle()
                args.putString("POP_TO_TAG", "CurrentLocationFragment")
                args.putBoolean("PARAM_EDIT_MODE", true)
                args.putSerializable("PARAM_STAGE", stage)
                PresentationController.showFragment(fragment, "StageLocationPickerFragment", args)
            }

            binding!!.addDestination.addViaIcon -> {
                hideKeyboard()
                // Opens the add-stop screen with the pickup, both via stops and the destination
                // currently stored in BookingController.
                AddViaFragment.showAddVia(BookingController.pickUpAddress, BookingController.viaAddress1, BookingController.viaAddress2, BookingController.destinationAddress)
            }

            binding!!.locationPinLayout -> {
                hideKeyboard()
                // stageType is nullable and is passed to the picker unchanged.
                val stage = stageType
                val fragment = StageLocationPickerFragment()
                val args = Bundle()
                args.putString("POP_TO_TAG", "BookingFragment")
                args.putBoolean("PARAM_EDIT_MODE", false)
                args.putSerializable("PARAM_STAGE", stage)
                PresentationController.showFragment(fragment, "StageLocationPickerFragment", args)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the initial stage from the arguments under STAGE; if the key is missing, stageType
        // is null.
        stageType = argsOrEmpty.getSerializable("STAGE") as StageType?
    }

    /**
     * Binds the layout by hand. Each required view is looked up in turn, and missingId holds the
     * id of the view currently being checked, so the first view not found is named in the
     * NullPointerException thrown at the end. For example, if addDestination is found but
     * addPickup is not, missingId is R.id.addPickup and the message names that resource.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.update_address_screen, container, false)
        // Id of the first required view that could not be found
        var missingId = R.id.addDestination
        val addDestination = view.findViewById<View>(R.id.addDestination)
        if (addDestination != null) {
            val destinationBinding = AddressItemBinding.bind(addDestination)
            missingId = R.id.addPickup
            val addPickup = view.findViewById<View>(R.id.addPickup)
            if (addPickup != null) {
                val pickupBinding = AddressItemBinding.bind(addPickup)
                missingId = R.id.addressContainer
                val addressContainer = view.findViewById<RelativeLayout>(R.id.addressContainer)
                if (addressContainer != null) {
                    missingId = R.id.addressScreen
                    val addressScreen = view.findViewById<LinearLayout>(R.id.addressScreen)
                    if (addressScreen != null) {
                        missingId = R.id.locationPinLayout
                        val locationPinLayout = view.findViewById<FrameLayout>(R.id.locationPinLayout)
                        if (locationPinLayout != null) {
                            missingId = R.id.locationPinText
                            val locationPinText = view.findViewById<TextView>(R.id.locationPinText)
                            if (locationPinText != null) {
                                missingId = R.id.setOnMapCard
                                val setOnMapCard = view.findViewById<MaterialCardView>(R.id.setOnMapCard)
                                if (setOnMapCard != null) {
                                    missingId = R.id.setOnMapIcon
                                    val setOnMapIcon = view.findViewById<IconicsTextView>(R.id.setOnMapIcon)
                                    if (setOnMapIcon != null) {
                                        missingId = R.id.updateAddressCard
                                        val updateAddressCard = view.findViewById<MaterialCardView>(R.id.updateAddressCard)
                                        if (updateAddressCard != null) {
                                            missingId = R.id.updateRecyclerView
                                            val updateRecyclerView = view.findViewById<RecyclerView>(R.id.updateRecyclerView)
                                            if (updateRecyclerView != null) {
                                                // All ten child views were found. The root itself
                                                // must be a RelativeLayout, or the cast throws.
                                                binding = RecyclerPanelBinding(view as RelativeLayout, destinationBinding, pickupBinding, addressContainer, addressScreen, locationPinLayout,
                                                        locationPinText, setOnMapCard, setOnMapIcon, updateAddressCard, updateRecyclerView)
                                                return binding!!.root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Cleans up before calling super: hides the keyboard, cancels any search still scheduled and
     * detaches the shared watcher from both fields. It then drops the watcher and the adapter, so
     * event handlers that check the adapter do nothing afterwards.
     */
    override fun onDestroyView() {
        hideKeyboard()
        AddressController.cancelPendingSearch()
        binding!!.addPickup.editAddress.removeTextChangedListener(addressTextWatcher)
        binding!!.addDestination.editAddress.removeTextChangedListener(addressTextWatcher)
        addressTextWatcher = null
        addressAdapter = null
        super.onDestroyView()
    }

    /**
     * Called on every layout pass of the root and repositions the pin row through
     * adjustPinForKeyboard. It is ignored once the binding is gone or the fragment is hidden.
     */
    override fun onGlobalLayout() {
        if (binding != null && isVisible) {
            adjustPinForKeyboard(binding!!.root, binding!!.locationPinLayout)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same STAGE key that onCreate reads from the arguments and onViewCreated
        // restores from.
        outState.putSerializable("STAGE", stageType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A saved stage takes precedence over the one read from the arguments in onCreate.
        if (savedInstanceState != null) {
            stageType = savedInstanceState.getSerializable("STAGE") as StageType?
        }
        handleEventInset(null)
        // The adapter gets the stage at construction, before its first refresh through
        // addressManagerUpdated below.
        addressAdapter = AddressSearchAdapter(false, true, "BookingFragment").apply {
            stageType = this@UpdateAddressFragment.stageType
        }

        val layoutManager = LinearLayoutManager(context)

        binding!!.updateRecyclerView.layoutManager = layoutManager
        binding!!.updateRecyclerView.adapter = addressAdapter
        binding!!.updateRecyclerView.itemAnimator = null
        // Any change of scroll state, such as the start of a drag, hides the keyboard.
        binding!!.updateRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                hideKeyboard()
            }
        })
        addressAdapter!!.addressManagerUpdated()
        binding!!.addPickup.selected.setColour(SettingsManager.secondaryColour)
        // Tints the selected-box background of both rows with the secondary colour, using one
        // filter object for both drawables.
        val drawablePickup = binding!!.addPickup.selectedBox.background
        val filter = PorterDuffColorFilter(SettingsManager.secondaryColour, PorterDuff.Mode.SRC_IN)
        drawablePickup.colorFilter = filter
        binding!!.addPickup.selectedBox.background = drawablePickup
        binding!!.addDestination.selected.setColour(SettingsManager.secondaryColour)
        val drawableDestination = binding!!.addDestination.selectedBox.background
        drawableDestination.colorFilter = filter
        binding!!.addDestination.selectedBox.background = drawableDestination
        // These setText calls run before the watcher is attached further down, so they start no
        // search.
        binding!!.addPickup.editAddress.setText(BookingController.pickUpAddress?.addressText)
        binding!!.addDestination.editAddress.setText(BookingController.destinationAddress?.addressText)

        // Hides controls not used on this screen. Only the destination row may show the add-stop
        // icon, and only when vias are allowed in the settings.
        binding!!.addPickup.moveIcon.visibility = View.GONE
        binding!!.addPickup.addViaIcon.visibility = View.GONE
        binding!!.addDestination.moveIcon.visibility = View.GONE
        binding!!.addDestination.dottedLine.visibility = View.GONE
        binding!!.addDestination.div.visibility = View.GONE

        binding!!.addDestination.addViaIcon.visibility = if (SettingsManager.settings.translatedSettings.canAddVias) View.VISIBLE else View.GONE
        binding!!.addDestination.addViaIcon.text = RalvirexIcons.Icon.aci_plus.formattedName
        BindingHelper.addWord(binding!!.addDestination.addViaIcon, R.string.icon_word_add_stop)
        binding!!.addDestination.addViaIcon.setOnClickListener(this)

        binding!!.setOnMapIcon.text = RalvirexIcons.Icon.aci_set_on_map.formattedName
        binding!!.setOnMapCard.setCardBackgroundColor(SettingsManager.secondaryColour)
        binding!!.locationPinText.setTextColor(SettingsManager.secondaryColour)
        // Every text change in either field passes the full current text to searchAddress.
        addressTextWatcher = object : EmptyTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                searchAddress(this@UpdateAddressFragment, s.toString())
            }
        }
        binding!!.addPickup.editAddress.addTextChangedListener(addressTextWatcher)
        binding!!.addDestination.editAddress.addTextChangedListener(addressTextWatcher)

        // Both listener classes use mode 0 for the pickup field and mode 1 for the destination
        // field.
        binding!!.addPickup.editAddress.onFocusChangeListener = AddressFocusListener(0, this)
        binding!!.addDestination.editAddress.onFocusChangeListener = AddressFocusListener(1, this)

        binding!!.addPickup.editAddress.setOnEditorActionListener(AddressEditorActionListener(0, this))
        binding!!.addDestination.editAddress.setOnEditorActionListener(AddressEditorActionListener(1, this))

        // The keyboard shows a search action, which AddressEditorActionListener answers by hiding
        // the keyboard.
        binding!!.addPickup.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding!!.addDestination.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH

        // Edit icons are shown only when address editing is allowed; their click listeners are set
        // at the end either way.
        if (SettingsManager.isAllowAddressEdit) {
            binding!!.addPickup.editIcon.text = RalvirexIcons.Icon.aci_pencil.formattedName
            BindingHelper.addWord(binding!!.addPickup.editIcon, R.string.icon_word_edit)
            binding!!.addPickup.editIcon.visibility = View.VISIBLE
            binding!!.addDestination.editIcon.text = RalvirexIcons.Icon.aci_pencil.formattedName
            BindingHelper.addWord(binding!!.addDestination.editIcon, R.string.icon_word_edit)
            binding!!.addDestination.editIcon.visibility = View.VISIBLE
        } else {
            binding!!.addPickup.editIcon.visibility = View.GONE
            binding!!.addDestination.editIcon.visibility = View.GONE
        }
        binding!!.locationPinLayout.setOnClickListener(this)
        binding!!.setOnMapIcon.text = RalvirexIcons.Icon.aci_set_on_map.formattedName
        binding!!.setOnMapCard.setCardBackgroundColor(SettingsManager.secondaryColour)
        binding!!.locationPinText.setTextColor(SettingsManager.secondaryColour)
        // This text is replaced straight away by updateStageSelection below, which picks the
        // pickup or destination wording.
        binding!!.locationPinText.setText(R.string.set_map_location_destination)
        // Applies the current stage to the adapter, markers and fields; with a null stage the
        // destination side is shown as selected.
        updateStageSelection(stageType)
        EVENT_SET_ACTION_BAR_TITLE(false)
        ActionBarEvent(false)
        // Registers the layout callback that drives onGlobalLayout.
        binding!!.root.viewTreeObserver.addOnGlobalLayoutListener(this)
        binding!!.addDestination.editIcon.setOnClickListener(this@UpdateAddressFragment)
        binding!!.addPickup.editIcon.setOnClickListener(this@UpdateAddressFragment)
    }

    override fun getScreenName(): String = "UpdateAddressFragment"


    companion object {
        // A search is only scheduled once at least three characters have been typed
        fun searchAddress(fragment: UpdateAddressFragment, text: String) {
            // Needs a live view, since the adapter is null after onDestroyView. Any non-empty text
            // switches the adapter to favourites only. For example, "ab" shows favourites, clears
            // the results and cancels any pending search; "abc" schedules a search for the
            // fragment's current stage; "" turns favourites-only off and clears the results.
            fragment.addressAdapter!!.setFavouritesOnly(text.isNotEmpty())
            if (text.length < 3) {
                fragment.addressAdapter!!.clearAddresses()
                AddressController.cancelPendingSearch()
            } else {
                AddressController.scheduleSearch(text, fragment.stageType)
            }
        }

    }
}
