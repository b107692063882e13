/*
 * Lets the user choose the address for a favourite. Typed text is delayed through a Handler and
 * then sent to an address search, results arrive as EventBus events that fill the
 * AddressSearchAdapter, and a confirmed pickup address is either saved as a favourite or sent on
 * to a naming screen. The companion's showFragment writes the favourite category and id into
 * AddressSelection before the screen shows, and later steps read that shared selection plus the
 * POP_TO_TAG argument, which must be present because it is read with a non-null assertion. Saving
 * shows a progress view, and the save reply dismisses it and, on success, clears the selection and
 * pops back to that tag.
 */
package app.booking.screen

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionSet
import androidx.transition.Fade
import androidx.transition.Slide
import app.booking.AddressSelection
import app.booking.SettingsManager
import app.databinding.AddAddressBinding
import app.events.ActionBarEvent
import app.events.AddressChosenEvent
import app.events.AddressPlaceAvailableEvent
import app.events.AddressQueryEvent
import app.events.FavouriteChange
import app.events.RecentAddressesAvailableEvent
import app.events.RecentAddressesForLocationAvailableEvent
import app.events.ResetSignal
import app.events.TitledMessage
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe

class AddAddressFragment2 : BaseFragment<AddAddressBinding>(), View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Created in onCreate and kept for the fragment's life; onDestroyView removes its pending
     * search messages.
     */
    private var handler: LocationHandler? = null
    /**
     * Built in onViewCreated and set to null in onDestroyView. Event handlers use safe calls on
     * it, while the back, save-reply and text-watcher paths assert it is present.
     */
    private var addressAdapter: AddressSearchAdapter? = null

    override fun getScreenName(): String =
        "AddFavouriteAddressFragment"

    /**
     * Does nothing while hidden. Otherwise it resets the adapter's filter and list, clears
     * AddressSelection only when the screen was opened with clearOnBack true, and pops the
     * activity's back stack, swallowing any exception the pop throws.
     */
    override fun onBackPressed() {
        if (!isVisible) {
            return
        }

        hideKeyboard()

        addressAdapter!!.setFavouritesOnly(false)
        addressAdapter!!.clearAddresses()

        val args = argsOrEmpty

        if (args.getBoolean(EXTRA_CLEAR_ON_BACK)) {
            AddressSelection.clearSelection()
        }

        try {
            ApplicationInstance.logMessage("popBackStack")
            val fragmentManager = PresentationController.activity.supportFragmentManager
            fragmentManager.popBackStack()
        } catch (e: Exception) {
        }
    }

    /**
     * Enter and reenter slide the card down from the top and the pin up from the bottom while the
     * list fades in, all decelerating; exit and return reverse the same 350 ms moves with
     * accelerating timing.
     */
    override fun setupTransitions() {
        val enter = TransitionSet()
        val card = Slide(Gravity.TOP).apply { addTarget(R.id.addAddressCard) }
        card.duration = 350
        card.interpolator = DecelerateInterpolator()
        enter.addTransition(card)
        enter.addTransition(Slide(Gravity.BOTTOM).addTarget(R.id.locationPinLayout).also {
            it.duration = 350
            it.interpolator = DecelerateInterpolator()
        })
        enter.addTransition(Fade().also {
            it.duration = 350
            it.addTarget(R.id.addressRecyclerView)
            it.interpolator = DecelerateInterpolator()
        })
        //set up animation to use for entering and when reentering
        enterTransition = enter
        reenterTransition = enter

        val exit = TransitionSet()
        val exitCard = Slide(Gravity.TOP).apply { addTarget(R.id.addAddressCard) }
        exitCard.duration = 350
        exitCard.interpolator = AccelerateInterpolator()
        exit.addTransition(exitCard)
        exit.addTransition(Slide(Gravity.BOTTOM).addTarget(R.id.locationPinLayout).also {
            it.duration = 350
            it.interpolator = AccelerateInterpolator()
        })
        exit.addTransition(Fade().also {
            it.duration = 350
            it.addTarget(R.id.addressRecyclerView)
            it.interpolator = AccelerateInterpolator()
        })
        //set up animation to use for exiting and when returning
        exitTransition = exit
        returnTransition = exit
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding!!.titleText.setText(R.string.favourite_find_address)
        binding!!.editAddress.setHint(R.string.empty)
    }

    /**
     * Only taps on the pin layout are handled. With no existing favourite and the Custom category,
     * the picker is told to pop back to this screen's own tag; in every other case it gets the tag
     * this screen was given.
     */
    override fun onClick(view: View?) {
        if (binding == null) {
            return
        }

        if (view == binding!!.locationPinLayout) {
            hideKeyboard()
            if (AddressSelection.favouriteAddress == null
                    && AddressSelection.favouriteCategory === FavouriteAddress.Category.Custom) {
                val fragment = FavouritePickerFragment()
                val bundle = Bundle().apply {
                    putString(POP_TO_TAG, "AddFavouriteAddressFragment") }
                PresentationController.showFragment(fragment, "FavouriteLocationPickerFragment", bundle)
            } else {
                val popToTag = argsOrEmpty.getString(POP_TO_TAG)!!
                val pickerFragment = FavouritePickerFragment()
                val bundle = Bundle().also {
                    it.putString(POP_TO_TAG, popToTag) }
                PresentationController.showFragment(pickerFragment, "FavouriteLocationPickerFragment", bundle)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = LocationHandler()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            AddAddressBinding.inflate(inflater, container, false).also {
                binding = it
            }.root

    /**
     * Pending delayed searches are dropped and the layout listener is removed before the view is
     * torn down, so neither runs against the released binding.
     */
    override fun onDestroyView() {
        handler!!.removeMessages(WHAT_LOCATION)
        addressAdapter = null
        binding!!.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
    }

    /**
     * Called on every layout pass of the root view while registered; it skips work once the
     * binding is gone or the fragment is hidden.
     */
    override fun onGlobalLayout() {
        if (binding == null || !isVisible)
            return

        adjustPinForKeyboard(binding!!.root, binding!!.locationPinLayout)
    }

    /**
     * Saves the selected address as a favourite, or asks for a name first for a new custom one.
     */
    @Subscribe
    fun handleAddressConfirm(event: AddressChosenEvent?) {
        hideKeyboard()

        // With no selected pickup address nothing happens. onViewCreated also calls this with
        // null, so an address already selected is handled as soon as the view appears.
        val address = AddressSelection.pickupAddress ?: return

        // An existing favourite near this address stops the save. A failure message object is
        // built with a 5000 value, and the method returns without saving.
        val nearFavourite = AddressController.findFavouriteNear(address.latLng)
        if (nearFavourite != null) {
            TitledMessage(
                    R.string.add_favourite_failed,
                    R.string.add_favourite_failed_location,
                    R.color.red,
                    5000)
            return
        }

        // A new Custom favourite has no name yet, so the naming screen is shown with the same
        // pop-to tag instead of saving here.
        if (AddressSelection.favouriteAddress == null
                && AddressSelection.favouriteCategory === FavouriteAddress.Category.Custom) {
            val popTo = argsOrEmpty.getString(POP_TO_TAG)!!
            val nameFragment = AddFavouriteNameFragment()
            val bundle = Bundle().also {
                it.putString(POP_TO_TAG, popTo) }
            PresentationController.showFragment(nameFragment, "AddFavouriteNameFragment", bundle)
        } else {
            // The progress view shown here is dismissed in handleSaveFavouriteResponse.
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            val oldFavourite = AddressSelection.favouriteAddress
            // Editing an existing favourite keeps its category and name and replaces only the
            // address under the stored id, which may be null.
            if (oldFavourite != null) {
                val id: Long? = AddressSelection.favouriteId
                AddressController.saveFavouriteAddressWithId(
                        id,
                        address,
                        oldFavourite.category,
                        oldFavourite.name,
                        SaveFavourite.Action.UpdateAddress)
            } else {
                // A new favourite here is named from resources: Home gets the home string, and any
                // other category gets the work string.
                val category = AddressSelection.favouriteCategory
                val name = getString(
                        if (category === FavouriteAddress.Category.Home) R.string.favourite_home else R.string.favourite_work)
                AddressController.saveFavouriteAddress(address, category, name, SaveFavourite.Action.Add)
            }
        }
    }

    /**
     * Autocomplete results have arrived.
     */
    @Subscribe
    fun handleAutocompleteAddressAvailable(event_address_place_available: AddressPlaceAvailableEvent) {
        // Results reach the adapter only while the view exists; after onDestroyView the safe call
        // drops them.
        addressAdapter?.setAutocompleteAddresses(event_address_place_available.addresses)
    }

    @Subscribe
    fun handleEventInset(insetSignal: ResetSignal?) {
        // Pads the top of the screen by the system window's top inset. This needs both a live
        // binding and known insets, and otherwise does nothing.
        val windowInsets = PresentationController.windowInsets
        if (binding != null && windowInsets != null) {
            binding!!.bookingScreen.setPadding(0, windowInsets.systemWindowInsetTop, 0, 0)
        }
    }

    @Subscribe
    fun handleGetAddressByQueryResponse(event_get_address_by_query_response: AddressQueryEvent) {
        addressAdapter?.setPopularAddresses(event_get_address_by_query_response.addresses)
    }

    @Subscribe
    fun handleRecentAddressesAvailable(event: RecentAddressesAvailableEvent?) {
        // Both recent-address events only ask the adapter to reload from its address source.
        addressAdapter?.addressManagerUpdated()
    }

    @Subscribe
    fun handleRecentAddressesForLocationAvailable(event: RecentAddressesForLocationAvailableEvent?) {
        addressAdapter?.addressManagerUpdated()
    }

    @Subscribe
    fun handleSaveFavouriteResponse(saveFavouriteResponse: FavouriteChange) {
        // The progress view is dismissed whatever the outcome.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        // On success, the adapter and the shared selection are reset before popping to the given
        // tag, so the next visit starts empty.
        if (saveFavouriteResponse.favourite) {
            addressAdapter!!.setFavouritesOnly(false)
            addressAdapter!!.clearAddresses()
            AddressSelection.clearSelection()
            val popTo = argsOrEmpty.getString(POP_TO_TAG)!!
            PresentationController.popBackStack(popTo)
        } else {
            TitledMessage(
                    R.string.add_favourite_failed,
                    R.string.add_favourite_failed_msg,
                    R.color.red,
                    5000)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the current insets at once instead of waiting for the next ResetSignal.
        handleEventInset(null)
        binding!!.locationPinLayout.visibility = View.VISIBLE

        val popToTag = argsOrEmpty.getString(POP_TO_TAG)!!
        // The adapter also receives the pop-to tag. Its stage type stays null, which matches the
        // null stage put into each search message.
        addressAdapter = AddressSearchAdapter(false, false, popToTag).also {
            it.stageType = null
        }

        binding!!.addressRecyclerView.layoutManager = LinearLayoutManager(context)
        binding!!.addressRecyclerView.adapter = addressAdapter
        binding!!.addressRecyclerView.itemAnimator = null
        // Any change in scroll state hides the keyboard.
        binding!!.addressRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) =
                    hideKeyboard()
        })
        // Fills the list from stored addresses before anything is typed.
        addressAdapter!!.addressManagerUpdated()
        binding!!.editAddress.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val text = editable.toString()
                // Non-empty text turns on favourites-only mode, and every edit cancels the search
                // still waiting from the previous edit.
                addressAdapter!!.setFavouritesOnly(text.isNotEmpty())
                handler!!.removeMessages(WHAT_LOCATION)
                // With fewer than three characters no search is queued and the list is cleared.
                // For example, "ab" clears the list and "abc" queues a search.
                if (text.length < 3) {
                    addressAdapter!!.clearAddresses()
                    return
                }

                val msg = Message.obtain()
                msg.what = WHAT_LOCATION
                val args = Bundle()
                args.putString(KEY_LOCATION, text)
                args.putSerializable(KEY_STAGE, null)
                msg.data = args
                // The search runs one second after the last edit. Typing "abcd" quickly leaves
                // only the "abcd" message, because each earlier one was removed.
                handler!!.sendMessageDelayed(msg, 1000)
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        binding!!.editAddress.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The search key only closes the keyboard; the search itself runs through the text
                // watcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard()
                    return true
                }
                return false
            }
        })

        binding!!.pinText.setText(R.string.set_favourite_on_map)
        binding!!.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding!!.locationPinLayout.setOnClickListener(this)
        binding!!.setOnMapIcon.text = RalvirexIcons.Icon.aci_set_on_map.formattedName
        binding!!.setOnMapCard.setCardBackgroundColor(SettingsManager.secondaryColour)
        binding!!.pinText.setTextColor(SettingsManager.secondaryColour)
        EVENT_SET_ACTION_BAR_TITLE(false)
        ActionBarEvent(false)
        // Removed again in onDestroyView.
        binding!!.root.viewTreeObserver.addOnGlobalLayoutListener(this)
        // Handles any pickup address already selected, as if it had just been chosen.
        handleAddressConfirm(null)
    }

    /**
     * Runs the address search for the typed text once typing has paused.
     */
    private class LocationHandler : Handler() {
        /**
         * Ignores other message codes and messages without text. The stage read back is always
         * null, because the text watcher stores null.
         */
        override fun handleMessage(msg: Message) {
            if (msg.what == WHAT_LOCATION) {
                val location = msg.data.getString(KEY_LOCATION)
                if (location != null) {
                    val stageType = msg.data.getSerializable(KEY_STAGE) as BookingContent.StageType?
                    AddressController.searchAddress(location, stageType)
                }
            }
        }
    }

    companion object {
        private const val POP_TO_TAG = "POP_TO_TAG"
        private const val EXTRA_CLEAR_ON_BACK = "CLEAR_ON_BACK"
        /**
         * Message code shared by the text watcher, onDestroyView and LocationHandler to identify
         * and cancel pending searches.
         */
        private const val WHAT_LOCATION = 324234
        private const val KEY_LOCATION = "LOCATION_KEY"
        private const val KEY_STAGE = "STAGE_KEY"

        /**
         * Entry point for this screen. It stores the favourite category and id in
         * AddressSelection, then shows the screen with the pop-to tag and clear-on-back flag that
         * its other steps read.
         */
        fun showFragment(category: FavouriteAddress.Category?, favouriteId: Long?, popToTag: String, clearOnBack: Boolean) {
            AddressSelection.setFavourite(category, favouriteId)
            val bundle = Bundle().also {
                it.putString(POP_TO_TAG, popToTag)
                it.putBoolean(EXTRA_CLEAR_ON_BACK, clearOnBack) }
            PresentationController.showFragment(AddAddressFragment2(), "AddFavouriteAddressFragment", bundle)
        }
    }

}
