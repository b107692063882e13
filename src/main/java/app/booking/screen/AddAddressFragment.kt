/*
 * Runs an address search screen for one booking stage, taking its stage, prefill address, map-pin
 * visibility and return tag as arguments that show packs and onCreate reads back. Typed text is
 * handed to AddressController as a scheduled search, and results arrive as EventBus events that
 * the handlers pass to an AddressSearchAdapter. The adapter exists only between onViewCreated and
 * onDestroyView, so the handlers that fill the list reach it through safe calls. An
 * AddressSetEvent for the same stage clears the adapter and pops the back stack to the return tag.
 * The map pin and the edit icon instead open StageLocationPickerFragment.
 */
package app.booking.screen

import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionSet
import app.animation.EmptyTextWatcher
import androidx.transition.Fade
import app.booking.SettingsManager
import app.databinding.AddAddressBinding
import app.events.ActionBarEvent
import app.events.AddressPlaceAvailableEvent
import app.events.AddressQueryEvent
import app.events.AddressSetEvent
import app.events.RecentAddressesAvailableEvent
import app.events.RecentAddressesForLocationAvailableEvent
import app.events.ResetSignal
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe
import common.helpers.BindingHelper

class AddAddressFragment : BaseFragment<AddAddressBinding>(), View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * A null stage falls through to the drop-off texts in onActivityCreated and onViewCreated.
     */
    private var stageType: StageType? = null
    private var addressAdapter: AddressSearchAdapter? = null
    private var showMap = false
    private var address: AppAddress? = null

    override fun getScreenName(): String = "AddAddressFragment"

    /**
     * Acts only while visible. It hides the keyboard, resets the adapter to an empty, unfiltered
     * list and pops the top back-stack entry, ignoring any exception thrown by that pop.
     */
    override fun onBackPressed() {
        if (isVisible) {
            hideKeyboard()
            addressAdapter!!.setFavouritesOnly(false)
            addressAdapter!!.clearAddresses()
            try {
                ApplicationInstance.logMessage("popBackStack")
                val activity = PresentationController.activity
                activity.supportFragmentManager.popBackStack()
            } catch (error: Exception) {
                // ignored
            }
        }
    }

    /**
     * The card slides from the top, the pin from the bottom and the list fades, each over 350 ms.
     * Entering decelerates and leaving accelerates, and reenter and return reuse the same two
     * sets.
     */
    override fun setupTransitions() {
        enterTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply { addTarget(R.id.addAddressCard); duration = 350; interpolator = DecelerateInterpolator() })
            addTransition(Slide(Gravity.BOTTOM).apply { addTarget(R.id.locationPinLayout); duration = 350; interpolator = DecelerateInterpolator() })
            addTransition(Fade().apply { addTarget(R.id.addressRecyclerView); duration = 350; interpolator = DecelerateInterpolator() })
        }
        reenterTransition = enterTransition

        exitTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply { addTarget(R.id.addAddressCard); duration = 350; interpolator = AccelerateInterpolator() })
            addTransition(Slide(Gravity.BOTTOM).apply { addTarget(R.id.locationPinLayout); duration = 350; interpolator = AccelerateInterpolator() })
            addTransition(Fade().apply { addTarget(R.id.addressRecyclerView); duration = 350; interpolator = AccelerateInterpolator() })
        }
        returnTransition = exitTransition
    }

    /**
     * Selections for other stages, or arriving while hidden, are ignored, so only the matching
     * screen closes. The return tag must be in the arguments or the !! throws.
     */
    @Subscribe
    fun handleAddressSet(addressSet: AddressSetEvent) {
        if (addressSet.stageType == stageType && isVisible) {
            hideKeyboard()
            addressAdapter!!.setFavouritesOnly(false)
            addressAdapter!!.clearAddresses()
            PresentationController.popBackStack(argsOrEmpty.getString(POP_TO_TAG)!!)
        }
    }

    /**
     * Autocomplete and query results fill separate adapter lists, and both are skipped once the
     * adapter is null.
     */
    @Subscribe
    fun handleAutocompleteAddressAvailable(event_address_place_available: AddressPlaceAvailableEvent) {
        addressAdapter?.setAutocompleteAddresses(event_address_place_available.addresses)
    }

    /**
     * Pads the root by the top system-window inset. The event is never read, which lets
     * onViewCreated call this with null.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun handleEventInset(resetSignal: ResetSignal?) {
        if (binding != null && PresentationController.windowInsets != null) {
            val windowInsets = PresentationController.windowInsets!!
            binding!!.bookingScreen.setPadding(0, windowInsets.systemWindowInsetTop, 0, 0)
        }
    }

    @Subscribe
    fun handleGetAddressByQueryResponse(event_get_address_by_query_response: AddressQueryEvent) {
        addressAdapter?.setPopularAddresses(event_get_address_by_query_response.addresses)
    }

    /**
     * Both recent-address events only make the adapter reload; their payloads are not read.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun handleRecentAddressesAvailable(eventAddressesAvailable: RecentAddressesAvailableEvent?) {
        addressAdapter?.addressManagerUpdated()
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun handleRecentAddressesForLocationAvailable(eventAddressesAvailable: RecentAddressesForLocationAvailableEvent?) {
        addressAdapter?.addressManagerUpdated()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Drop-off is the default, ordinal 0 switches to pickup, and 1 or 2 switch to via. For
        // example, a null stageType gives a null ordinal, matches no branch and keeps the drop-off
        // title and hint.
        var titleId = R.string.dropoff_title
        var hintId = R.string.search_hint_destination

        when (stageType?.ordinal) {
            0 -> {
                titleId = R.string.pickup_title
                hintId = R.string.search_hint_pickup
            }
            1, 2 -> {
                titleId = R.string.via_title
                hintId = R.string.search_hint_via
            }
        }

        binding!!.titleText.setText(titleId)
        binding!!.editAddress.hint = getString(hintId)
    }

    /**
     * The pin starts a new pick that pops back to this screen's own return tag. The edit icon
     * edits the existing address and returns to CurrentLocationFragment.
     */
    override fun onClick(v: View?) {
        if (binding != null) {
            if (v == binding!!.locationPinLayout) {
                hideKeyboard()

                val stageType = stageType
                val popToTag = argsOrEmpty.getString(POP_TO_TAG)!!
                PresentationController.showFragment(StageLocationPickerFragment(), "StageLocationPickerFragment", Bundle().apply {
                    putString(POP_TO_TAG, popToTag)
                    putBoolean(PARAM_EDIT_MODE, false)
                    putSerializable(PARAM_STAGE, stageType)
                })
            } else if (v == binding!!.editIcon) {
                hideKeyboard()

                val stageType = stageType
                PresentationController.showFragment(StageLocationPickerFragment(), "StageLocationPickerFragment", Bundle().apply {
                    putString(POP_TO_TAG, "CurrentLocationFragment")
                    putBoolean(PARAM_EDIT_MODE, true)
                    putSerializable(PARAM_STAGE, stageType)
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are read once, before any view exists, so the later lifecycle methods can rely
        // on these fields.
        stageType = argsOrEmpty.getSerializable(STAGE) as StageType?
        showMap = argsOrEmpty.getBoolean(SHOW_MAP)
        address = argsOrEmpty.getSerializable(ADDRESS) as AppAddress?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AddAddressBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Clearing the adapter turns the safe-call handlers into no-ops, and any search still
     * scheduled is cancelled.
     */
    override fun onDestroyView() {
        addressAdapter = null
        AddressController.cancelPendingSearch()
        super.onDestroyView()
    }

    /**
     * Called on each layout pass of the root once onViewCreated registers it, and only repositions
     * the pin while visible.
     */
    override fun onGlobalLayout() {
        if (binding != null && isVisible) {
            adjustPinForKeyboard(binding!!.root, binding!!.locationPinLayout)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleEventInset(null)

        // The stage is copied to a local because inside the adapter's apply block the name
        // stageType resolves to the adapter's own property. Writing stageType = stageType there
        // would copy the adapter's value onto itself.
        val currentStage: StageType?
        binding!!.locationPinLayout.visibility = binding!!.locationPinLayout.run {
            currentStage = stageType
            if (showMap) View.VISIBLE else View.GONE
        }

        val popToTag = argsOrEmpty.getString(POP_TO_TAG)!!
        addressAdapter = AddressSearchAdapter(false, true, popToTag).apply {
            stageType = currentStage
        }

        val layoutManager = LinearLayoutManager(context)
        binding!!.addressRecyclerView.layoutManager = layoutManager
        binding!!.addressRecyclerView.adapter = addressAdapter
        // With no item animator, list refreshes from search events show at once.
        binding!!.addressRecyclerView.itemAnimator = null
        // Any scroll state change, such as starting a drag, hides the keyboard.
        binding!!.addressRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
                hideKeyboard()
            }
        })

        addressAdapter!!.addressManagerUpdated()

        // The prefill is set before the text watcher is attached, so it starts no search and
        // leaves favourites-only off.
        if (address != null && !address!!.isEmpty) {
            binding!!.editAddress.setText(address!!.addressText)
        }

        binding!!.editAddress.addTextChangedListener(object : EmptyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val text: String = s.toString()
                // Any non-empty text turns favourites-only on. For example, typing ab enables it,
                // clears results and cancels the pending search, and a third letter schedules a
                // search for abc with the current stage.
                addressAdapter!!.setFavouritesOnly(text.isNotEmpty())

                // Searches start at three characters; shorter input clears the results
                if (text.length < 3) {
                    addressAdapter!!.clearAddresses()
                    AddressController.cancelPendingSearch()
                } else {
                    AddressController.scheduleSearch(text, stageType)
                }
            }
        })

        // The search key hides the keyboard and consumes the action. Other actions return false so
        // default handling runs.
        binding!!.editAddress.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                true
            } else {
                false
            }
        }

        // The pin label uses the same ordinal mapping as the title. The setup in also runs
        // whichever label is chosen.
        return when (stageType?.ordinal) {
            0 -> binding!!.pinText.setText(R.string.set_pickup_on_map)
            1, 2 -> binding!!.pinText.setText(R.string.set_stop_on_map)
            else -> binding!!.pinText.setText(R.string.set_destination_on_map)
        }.also {
            binding!!.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
            binding!!.locationPinLayout.setOnClickListener(this)

            // setup the icon map pin text
            binding!!.setOnMapIcon.setText(RalvirexIcons.Icon.aci_set_on_map.formattedName)
            binding!!.setOnMapCard.setCardBackgroundColor(SettingsManager.secondaryColour)
            binding!!.pinText.setTextColor(SettingsManager.secondaryColour)

            // If there is an existing address show an edit control
            if (binding!!.editAddress.length() > 0 && SettingsManager.isAllowAddressEdit) {
                binding!!.editIcon.visibility = View.VISIBLE
                binding!!.editIcon.setText(RalvirexIcons.Icon.aci_pencil.formattedName)
                BindingHelper.addWord(binding!!.editIcon, R.string.icon_word_edit)
                binding!!.editIcon.setOnClickListener(this)
            }

            EVENT_SET_ACTION_BAR_TITLE(false)
            ActionBarEvent(false)
            binding!!.root.viewTreeObserver.addOnGlobalLayoutListener(this)
            return
        }
    }

    companion object {
        private const val STAGE = "STAGE"
        private const val SHOW_MAP = "SHOW_MAP"
        private const val ADDRESS = "ADDRESS"
        private const val POP_TO_TAG = "POP_TO_TAG"
        private const val PARAM_EDIT_MODE = "PARAM_EDIT_MODE"
        private const val PARAM_STAGE = "PARAM_STAGE"

        /**
         * Entry point for this screen. popToTag is required, because later reads of it use !!.
         */
        fun show(stageType: StageType?, address: AppAddress?, showMap: Boolean, popToTag: String) {
            PresentationController.showFragment(AddAddressFragment(), "AddAddressFragment", Bundle().apply {
                putSerializable(STAGE, stageType)
                putBoolean(SHOW_MAP, showMap)
                putSerializable(ADDRESS, address)
                putString(POP_TO_TAG, popToTag)
            })
        }
    }
}
