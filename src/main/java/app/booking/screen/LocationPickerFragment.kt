/*
 * Runs a map-based address picker. The user pans a map under a fixed pin, and the screen shows the
 * reverse-geocoded address and lets the user confirm it or type over it. Event-bus handlers drive
 * the state: RoutePoints messages set isMapMoving and clear currentAddress, MapLocation messages
 * start a reverse-geocode request, and AddressFoundEvent messages fill currentAddress again. Each
 * of these ends by calling updateView, which is the one place that works out visibility, text and
 * whether the confirm button is enabled from currentAddress, isMapMoving and the edit flag.
 * Subclasses supply the stage type, title texts, starting address and the confirm action. The
 * Lottie pin graphic loops while the map moves and plays a settle segment when it stops.
 */
package app.booking.screen

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Utility
import com.google.android.gms.maps.model.LatLng
import com.zcars.oldham.R
import app.events.ActionBarEvent
import app.events.AddressFoundEvent
import app.events.LocationChangedEvent
import app.events.MapLocation
import app.events.MapStateEvent
import app.events.NavigationFabEvent
import app.events.ResetSignal
import app.events.RoutePoints
import app.events.ScreenRect
import app.animation.EmptyAnimatorListener
import app.booking.SettingsManager
import app.databinding.ProfileFormBinding
import org.greenrobot.eventbus.Subscribe
import java.util.regex.Pattern
import common.helpers.BindingHelper

/**
 * The base fragment that implements the location picker screen, common for all use-cases.
 */
abstract class LocationPickerFragment : BaseFragment<ProfileFormBinding>(),
    ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Holds the resolved address for this screen. It is null while no address is known or while
     * the map is moving, and it may be LocationController.emptyAddress when the lookup found
     * nothing.
     */
    var currentAddress: AppAddress? = null
    /**
     * Position taken in onViewCreated and used once by onResume to request an address, after which
     * it is set back to null.
     */
    private var lastLatLng: LatLng? = null
    /**
     * Set from RoutePoints.isSingle. While true, addresses that arrive are dropped and confirming
     * is blocked.
     */
    private var isMapMoving = false

    /**
     * Starts true when the screen opens with PARAM_EDIT_MODE. The next MapLocation request is then
     * skipped and the flag is cleared, so the supplied address is not replaced by a geocode of the
     * same spot.
     */
    private var ignoreNextRequest: Boolean = false

    /**
     * Returns the stage-type that corresponds to the fragment, needed because addresses returned
     * by the reverse-geocoder are resolved by their stage-type.
     *
     * @return stage-type
     */
    abstract fun getStageType(): BookingContent.StageType?

    /**
     * Returns a flag indicating whether the fragment should use the full address text or only the
     * address lines.
     *
     * @return use 'AddressText' property
     */
    abstract fun useFullAddress(): Boolean

    /**
     * Returns the text to show as the screen's title.
     *
     * @return title text
     */
    abstract fun getTitleText(): String?

    /**
     * Returns the text to show on the confirmation button.
     *
     * @return button text
     */
    abstract fun getConfirmButtonText(): String?

    /**
     * Sets up the view and event listeners.
     *
     * @param savedInstanceState saved instance state
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both argsOrEmpty and the saved state are read here. getAddressFromBundle receives
        // savedInstanceState, which may be null on first creation.
        super.onViewCreated(view, savedInstanceState)
        ignoreNextRequest = argsOrEmpty.getBoolean("PARAM_EDIT_MODE")
        currentAddress = getAddressFromBundle(savedInstanceState)
        // Called with null so the inset sizing is applied at once, not only when a ResetSignal
        // arrives.
        handleEventInset(null)
        binding!!.myLocationIcon.let {
            it.setOnClickListener(this)
        }
        binding!!.title.let {
            it.text = getTitleText()
        }
        binding!!.locationPickerConfirmTxt.let {
            it.text = getConfirmButtonText()
        }
        binding!!.myLocationIcon.let {
            it.text = RalvirexIcons.Icon.aci_current_location.formattedName
            BindingHelper.addWord(it, R.string.icon_word_my_location)
        }

        binding!!.locationPickerConfirm.let {
            it.setCardBackgroundColor(SettingsManager.colourStateList)
            it.isSelected = true
            it.setOnClickListener(this)
        }
        binding!!.editBtn.let {
            it.text = RalvirexIcons.Icon.aci_pencil.formattedName
            it.textSize = 20f
        }

        // Visibility is set with the raw Android constants, where 0 is VISIBLE and 8 is GONE. When
        // editing is not allowed, the listeners are removed so the keyboard Done action and the
        // pencil button do nothing.
        if (SettingsManager.isAllowAddressEdit) {
            binding!!.editAddress.setOnEditorActionListener(this)
            binding!!.editBtn.visibility = 0
            binding!!.editBtn.setOnClickListener(this)
        } else {
            binding!!.editAddress.setOnEditorActionListener(null)
            binding!!.editBtn.visibility = 8
            binding!!.editBtn.setOnClickListener(null)
        }

        // Registering the layout listener here pairs with its removal in onDestroyView.
        // onGlobalLayout then re-centres the pin each time the card or the button changes size.
        binding!!.root.let {
            it.viewTreeObserver.addOnGlobalLayoutListener(this)
        }

        MapStateEvent(MapViewFragment.STATE.SET_ADDRESS)
        // always disable the main app position update...
        AddressController.setTrackingEnabled(false)
        // With isFirstUpdate false, updateView may show the my-location button, provided the
        // location permission is held.
        LocationController.isFirstUpdate = false

        // Starts from the device's last known position when there is no address or it is empty;
        // otherwise it starts from the address's own coordinates.
        val latLng =
            if (currentAddress == null || currentAddress!!.isEmpty) LocationController.getLastKnownLatLng() else currentAddress!!.latLng
        lastLatLng = latLng
        LocationChangedEvent(latLng, false)
        EVENT_SET_ACTION_BAR_TITLE(false)
        ActionBarEvent(true)
        NavigationFabEvent(true)
    }

    /**
     * Inflates the view.
     *
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState saved instance state
     * @return the fragment's root view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Builds ProfileFormBinding by hand. The arguments must follow the constructor's parameter
        // order exactly, and any missing id fails at once with that id's resource name.
        val view: View =
            inflater.inflate(R.layout.location_picker_screen, container, false)
        // looks up a view of the layout, failing on the first one that is missing
        fun <T : View> findRequiredView(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        binding = ProfileFormBinding(
            view as RelativeLayout,
            findRequiredView(R.id.backgroundLayout),
            findRequiredView(R.id.backgroundView),
            findRequiredView(R.id.centreView),
            findRequiredView(R.id.currentLocationGraphic),
            findRequiredView(R.id.editAddress),
            findRequiredView(R.id.editBtn),
            findRequiredView(R.id.loadingProgressBar),
            findRequiredView(R.id.locationPickerConfirm),
            findRequiredView(R.id.locationPickerConfirmTxt),
            findRequiredView(R.id.locationScreen),
            findRequiredView(R.id.myLocation),
            findRequiredView(R.id.myLocationIcon),
            findRequiredView(R.id.pickAddressCard),
            findRequiredView(R.id.pickupLocation),
            findRequiredView(R.id.title),
            findRequiredView(R.id.txtAddress)
        )
        return binding!!.root
    }

    /**
     * Saves the screen state.
     *
     * @param outState instance state
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // currentAddress is written under the key "ADDRESS". A null address is stored as null.
        outState.putSerializable("ADDRESS", currentAddress)
        super.onSaveInstanceState(outState)
    }

    /**
     * Requests the address for the current location and restarts the location animation.
     */
    override fun onResume() {
        super.onResume()
        // In edit mode no address request is made, so the supplied address stays as it is.
        // Otherwise the first case that applies wins: replay a known address, request one for
        // lastLatLng (used only once), or request one for the controller's last position.
        if (!argsOrEmpty.getBoolean("PARAM_EDIT_MODE"))
            if (currentAddress != null) AddressFoundEvent(
                currentAddress!!,
                getStageType()
            )
            else if (lastLatLng != null) {
                MapLocation(lastLatLng!!, false)
                lastLatLng = null
            } else {
                MapLocation(LocationController.lastLatLng, false)
            }

        // Plays frames 0 to 132 a single time. handleMapMoving later swaps in the looping range
        // when the map starts moving.
        binding!!.currentLocationGraphic.run {
            repeatCount = 0
            setMinAndMaxFrame(0, 132)
            playAnimation()
        }
        startPulseAnimation()
        updateView()
    }

    /**
     * Specifies the back-button behaviour.
     */
    override fun onBackPressed() {
        // A GONE editor means the screen is not in edit mode, so back leaves the screen. Otherwise
        // the first back press only closes the editor, unless the screen was opened in edit mode,
        // in which case it leaves as well. Any failure to pop the back stack is swallowed.
        if (isVisible) {
            val editText: EditText = binding!!.editAddress
            if (editText.visibility == 8) {
                hideKeyboard()
                try {
                    ApplicationInstance.logMessage("popBackStack")
                    PresentationController.activity.supportFragmentManager.popBackStack()
                } catch (ex: Exception) {
                    //Ignore
                }
            } else {
                exitEditMode()
                if (argsOrEmpty.getBoolean("PARAM_EDIT_MODE")) {
                    try {
                        ApplicationInstance.logMessage("popBackStack")
                        PresentationController.activity.supportFragmentManager.popBackStack()
                    } catch (ex: Exception) {
                        //Ignore
                    }
                }
            }
        }
    }

    /**
     * Removes the layout listener when the view is destroyed.
     */
    override fun onDestroyView() {
        // binding is dereferenced before super.onDestroyView, so the listener is removed while the
        // views still exist.
        binding!!.root.let {
            it.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
        super.onDestroyView()
    }

    /**
     * Specifies the view transition effects for the fragment.
     */
    override fun setupTransitions() {
        // On entry, the card and the top background slide down from the top, the confirm button
        // slides up from the bottom and the pickup marker fades in, each over 350 ms. The same
        // sets are used again for reenter and return.
        val enterTransition = TransitionSet()
        enterTransition.addTransition(
            Slide(Gravity.TOP).let {
                it.addTarget(R.id.pickAddressCard)
                it.addTarget(R.id.backgroundLayout)
                it.setDuration(350L)
                it.setInterpolator(DecelerateInterpolator())
                it
            })
        enterTransition.addTransition(
            Slide(Gravity.BOTTOM).let {
                it.addTarget(R.id.locationPickerConfirm)
                it.setDuration(350L)
                it.setInterpolator(DecelerateInterpolator())
                it
            })
        enterTransition.addTransition(
            Fade().let {
                it.addTarget(R.id.pickupLocation)
                it.setDuration(350L)
                it.setInterpolator(AccelerateInterpolator(2.0f))
                it
            })
        this.enterTransition = enterTransition
        reenterTransition = enterTransition
        val exitTransition = TransitionSet()
        exitTransition.addTransition(
            Slide(Gravity.TOP).let {
                it.addTarget(R.id.pickAddressCard)
                it.addTarget(R.id.backgroundLayout)
                it.setDuration(350L)
                it.setInterpolator(AccelerateInterpolator())
                it
            })
        exitTransition.addTransition(
            Fade().let {
                it.addTarget(R.id.pickupLocation)
                it.setDuration(350L)
                it.setInterpolator(AccelerateInterpolator())
                it
            })
        exitTransition.addTransition(
            Slide(Gravity.BOTTOM).let {
                it.addTarget(R.id.locationPickerConfirm)
                it.setDuration(350L)
                it.setInterpolator(AccelerateInterpolator())
                it
            })
        this.exitTransition = exitTransition
        returnTransition = exitTransition
    }

    /**
     * Updates the UI when the screen state changes.
     */
    private fun updateView() {
        // Does nothing unless the fragment is resumed. Updates made while paused catch up through
        // the updateView call in onResume.
        if (isResumed) {
            // show the location button only when it can be used...
            if (!LocationController.isFirstUpdate &&
                PermissionsController.hasPermissions(PermissionsController.Modules.Location)
            ) binding!!.myLocation.show() else binding!!.myLocation.hide()

            // if the address has been resolved update the screen, otherwise show the loading spinner...
            if (isMapMoving) exitEditMode()
            // When an address is known and the map is still, the pencil button is shown unless the
            // address is a favourite, and the spinner is hidden. Otherwise the spinner is shown
            // and the pencil button is made invisible.
            if (currentAddress != null && !isMapMoving) {
                binding!!.editBtn.visibility =
                    if (SettingsManager.isAllowAddressEdit && !currentAddress!!.isFavourite
                    ) View.VISIBLE else View.INVISIBLE
                binding!!.loadingProgressBar.visibility = View.GONE
                // An empty-result address shows the no-address error text. The block below skips
                // both of its branches for emptyAddress, so this error text stays on screen.
                if (currentAddress == LocationController.emptyAddress) {
                    binding!!.txtAddress.setText(R.string.error_no_address_found)
                    binding!!.editAddress.setText(R.string.error_no_address_found)
                }
                // In edit mode the editor opens as soon as an address is available, so the user
                // goes straight to typing.
                if (argsOrEmpty.getBoolean("PARAM_EDIT_MODE")) enterEditMode()
            } else {
                if (SettingsManager.isAllowAddressEdit) binding!!.editBtn.visibility = View.INVISIBLE
                binding!!.loadingProgressBar.visibility = View.VISIBLE
            }

            // show the resolved address, or clear the text while no address is available...
            if (currentAddress != null && currentAddress !== LocationController.emptyAddress && !isMapMoving) {
                if (useFullAddress()) {
                    binding!!.txtAddress.let {
                        it.text =  currentAddress!!.addressText
                    }
                    binding!!.editAddress.let {
                        it.setText(currentAddress!!.addressText)
                    }
                } else {
                    binding!!.txtAddress.let {
                        it.text =  currentAddress!!.addressLines
                    }
                    binding!!.editAddress.let {
                        it.setText(currentAddress!!.addressLines)
                    }
                }
            } else if (currentAddress !== LocationController.emptyAddress) {
                binding!!.txtAddress.let {
                    it.text =  ""
                }

                binding!!.editAddress.let {
                    it.setText("")
                }
            }
            // Confirm is enabled only when all three hold: the map is still, currentAddress is not
            // null, and it is not the empty result.
            binding!!.locationPickerConfirm.isEnabled = !isMapMoving && currentAddress != LocationController.emptyAddress && currentAddress != null
        }
    }

    /**
     * Handles map move events.
     *
     * @param mapMoving map movement flag
     */
    @Subscribe
    fun handleMapMoving(mapMoving: RoutePoints) {
        // The previous state is kept so the animation is restarted only on the change from still
        // to moving, and the settle segment runs only on the change from moving to still. Repeated
        // messages with the same state only refresh the view.
        val wasMapMoving = isMapMoving
        isMapMoving = mapMoving.isSingle
        if (isMapMoving) {
            // Cancels any lookup still running and drops the address, so a result for the old
            // position cannot be shown while the map moves.
            AddressController.cancelReverseGeocode()
            currentAddress = null
            if (!wasMapMoving) {
                val frame: Int = binding!!.currentLocationGraphic.getFrame()
                binding!!.currentLocationGraphic.let {
                    it.repeatCount = ValueAnimator.INFINITE
                    it.setMinAndMaxFrame(
                        if (frame > 115) 0 else frame, 115
                    )
                    it.playAnimation()
                }
                startPulseAnimation()
                binding!!.currentLocationGraphic.resumeAnimation()
                binding!!.currentLocationGraphic.let {
                    it.removeAllAnimatorListeners()
                    val animatorListenerAdapter: EmptyAnimatorListener = object : EmptyAnimatorListener() {
                        override fun onAnimationRepeat(animation: Animator) {
                            binding!!.currentLocationGraphic.setMinAndMaxFrame(
                                25, 115
                            )
                        }
                    }
                    it.addAnimatorListener(animatorListenerAdapter)
                }
            }
        } else if (wasMapMoving) {
            // the map has stopped moving so finish the pulse animation...
            binding!!.currentLocationGraphic.let {
                // Maps the frame where the loop is stopped to a start frame from 120 to 129. For
                // example, frame 45 gives (45 - 30) / 30 = 0.5 and 0.5 * 9 = 4.5, which truncates
                // to 4, so it starts at 124. Frame 100 gives 1 - 20/35, about 0.43, so it starts
                // at 123. Frames 60 to 79 give 129.
                val frame = it.getFrame()
                val fraction = when {
                    frame < 30 ->  0f
                    frame < 60 -> (frame - 30f) / 30f
                    frame < 80 -> 1f
                    else -> (1f - (frame - 80f) / 35f)
                }
                // Plays once from that frame to 132. The end listener then resets the range start
                // and the frame to 0, so the next onResume or move starts cleanly.
                it.repeatCount = 0
                binding!!.currentLocationGraphic.setMinAndMaxFrame(25, 132)
                it.setFrame((fraction * 9).toInt() + 120)
                binding!!.currentLocationGraphic.resumeAnimation()
                binding!!.currentLocationGraphic.let {
                    it.removeAllAnimatorListeners()
                    val animatorListenerAdapter =
                        object : EmptyAnimatorListener() {
                            override fun onAnimationEnd(animation: Animator) {
                                binding!!.currentLocationGraphic.setMinFrame(0)
                                binding!!.currentLocationGraphic.setFrame(0)
                            }
                        }
                    it.addAnimatorListener(animatorListenerAdapter)
                }
            }
        }
        updateView()
    }

    /**
     * Requests an address for a nearby location.
     *
     * @param mapLocation event bus message containing the location
     */
    @Subscribe
    fun handleRequestAddress(mapLocation: MapLocation) {
        // A request that arrives while the fragment is not resumed is not geocoded, and it still
        // clears ignoreNextRequest.
        if (isResumed && !ignoreNextRequest) {
            AddressController.reverseGeocodeLocation(
                mapLocation.location,
                getStageType(),
                mapLocation.animate
            )
        } else {
            ignoreNextRequest = false
        }
    }

    /**
     * Updates the screen when the address result is available.
     *
     * @param addressFoundEvent event bus message containing the address
     */
    @Subscribe
    fun handleAddressFound(addressFoundEvent: AddressFoundEvent) {
        // The stage type is compared by identity, so results for other stages are ignored. Results
        // that arrive while the map is moving are dropped as well.
        if (isResumed && addressFoundEvent.stageType === getStageType()) {
            if (!isMapMoving) {
                currentAddress = addressFoundEvent.address
                updateView()
            }
        }
    }

    /**
     * Handles click events and move to the next screen if appropriate.
     *
     * @param view view to process
     */
    override fun onClick(view: View?) {
        // Clicks that come in after the binding is cleared are ignored.
        if (binding != null) {
            if (view == binding!!.myLocationIcon) {
                // Sets isFirstUpdate to true, which makes updateView hide the my-location button.
                // It then moves the map back to the last known position and requests that
                // position's address.
                exitEditMode()
                AddressController.setTrackingEnabled(false)
                LocationController.isFirstUpdate = true
                val lastLoc = LocationController.getLastKnownLatLng()
                LocationChangedEvent(lastLoc)
                MapLocation(lastLoc, false)
            } else if (view == binding!!.locationPickerConfirm) {
                // Applies the same conditions that enable the button, so a stale click on a
                // disabled state does nothing. Any typed edit is saved first so confirmAddress
                // sees it.
                if (!isMapMoving && currentAddress != null && currentAddress !== LocationController.emptyAddress) {
                    if (SettingsManager.isAllowAddressEdit)
                        saveEditedAddress(binding!!.editAddress)
                    confirmAddress()
                }
            } else if (view == binding!!.editBtn) {
                // The pencil button toggles the editor, using the editor's GONE state to tell
                // whether it is open.
                if (binding!!.editAddress.visibility == 8) enterEditMode() else exitEditMode()
            }
        }
    }

    /**
     * Reacts to the 'enter' on the virtual keyboard.
     *
     * @param view view to process
     * @param actionId type of action
     * @param event key event
     * @return always false
     */
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Done only confirms when the map is still and a real address exists. Returning false
        // leaves the keyboard's default handling in place.
        if ( actionId == EditorInfo.IME_ACTION_DONE && !isMapMoving) {
            if (currentAddress != null && currentAddress !== LocationController.emptyAddress) {
                saveEditedAddress(view)
                confirmAddress()
            }
        }
        return false
    }

    /**
     * Stores the text typed by the user as the edited address when it differs from the address.
     */
    private fun saveEditedAddress(view: TextView) {
        // Requires currentAddress to be non-null, which both callers check. Text that is blank
        // after trimming, or that equals the shown address, leaves the address untouched. Any
        // other text is stored as edited lines and the address is marked as not GPS-based.
        val text = view.text.toString()
        val newAdd = text.trim()
        val oldAdd = if (useFullAddress()) currentAddress!!.addressText else currentAddress!!.addressLines
        if (newAdd.length > 0 && newAdd != oldAdd) {
            currentAddress!!.isGPS = false
            currentAddress!!.setEditedAddressLines(newAdd)
        }
    }

    /**
     * Enables editing on the address field, only called if editing is allowed...
     */
    private fun enterEditMode() {
        binding!!.txtAddress.let {
            it.visibility =  8
        }
        binding!!.editBtn.let {
            it.text =  RalvirexIcons.Icon.aci_close.formattedName
            it.textSize = 16f
            // When the screen was opened in edit mode, the close button is hidden (GONE), so the
            // user cannot leave the editor except with back.
            it.visibility =  if (!argsOrEmpty.getBoolean("PARAM_EDIT_MODE")) 0  else 8
        }
        binding!!.editAddress.let {
            it.visibility =  0
        }
        // Editing stops tracking the device position, so a location update cannot replace the text
        // being typed.
        LocationController.isFirstUpdate = false
        AddressController.setTrackingEnabled(false)
        if (PermissionsController.hasPermissions(PermissionsController.Modules.Location))
            binding!!.myLocation.show()

        val st = binding!!.editAddress.text.toString()
        val hasNumberInText = st.any { it.isDigit() }
        if (hasNumberInText) {
            // select the building number so that it can be overwritten directly
            var building1Start = 0
            var building1End = 0
            // Selects a building number so that typing replaces it. Group 1 matches a leading
            // number before a comma-free, digit-free street: for "12 High Street" the selection is
            // 0 to 2. Group 2 matches a trailing number after a space or '#' in text with no
            // comma: for "Baker Road 221b" the selection is 11 to 15. A group that did not take
            // part starts at -1. With no match the selection stays 0 to 0, which puts the cursor
            // at the start.
            val p = Pattern.compile("^([0-9]+[a-zA-Z]?(?:-[0-9]+[a-zA-Z]?)?) [^,0-9]+$|^[^,]+[ #]([0-9]+[a-zA-Z]*?[0-9]*(?:-[0-9]+[a-zA-Z]?[0-9]*)?)$")
            val m = p.matcher(st)
            if (m.find()) {
                if (m.start(1) >= 0) {
                    building1Start = m.start(1)
                    building1End = m.end(1)
                } else if (m.start(2) >= 0) {
                    building1Start = m.start(2)
                    building1End = m.end(2)
                }
            }
            binding!!.editAddress.setSelection(building1Start, building1End)
        } else {
            // Text with no digits gets a single leading space. The startsWith check stops a second
            // space being added when the editor is opened again.
            if (!binding!!.editAddress.text.toString().startsWith(" ")) {
                binding!!.editAddress.setText(" " + binding!!.editAddress.text.toString())
            }
        }
        Utility.showKeyboard(binding!!.editAddress)
    }

    /**
     * Disables editing on the address field.
     */
    private fun exitEditMode() {
        // Reverses enterEditMode. It leaves the typed text in editAddress, and saveEditedAddress
        // reads that text on confirm.
        binding!!.txtAddress.let {
            it.visibility =  0
        }
        binding!!.editAddress.let {
            it.visibility =  8
        }
        binding!!.editBtn.let {
            it.text = RalvirexIcons.Icon.aci_pencil.formattedName
            it.textSize =  20f
        }
        hideKeyboard()
    }

    /**
     * Confirms the selected address.
     */
    abstract fun confirmAddress()

    /**
     * Returns the address used to initialise the fragment.
     *
     * @param savedInstanceState saved instance state
     * @return the current address
     */
    abstract fun getAddressFromBundle(savedInstanceState: Bundle?): AppAddress?

    /**
     * Adjusts the height of the background view and the padding of the screen to the window
     * insets.
     */
    @Subscribe
    fun handleEventInset(resetSignal: ResetSignal?) {
        // Skipped when the binding or the insets are not available yet. A later ResetSignal
        // applies the sizing then. The background height is 61 dp plus the status-bar inset, and
        // the same inset becomes the screen's top padding.
        if (binding != null && PresentationController.windowInsets != null) {
            val layoutParams = binding!!.backgroundView.layoutParams
            layoutParams.height = (Utility.dpToPx(61) + PresentationController.windowInsets!!.systemWindowInsetTop).toInt()
            binding!!.backgroundView.layoutParams = layoutParams
            binding!!.locationScreen.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
        }
    }

    /**
     * Adjusts the position of the current location graphic thereby avoiding the address card and
     * the confirmation button.
     */
    override fun onGlobalLayout() {
        // Runs on every layout pass while the view is visible, so it follows changes in the card
        // and button sizes.
        if (binding != null) {
            if (isVisible) {
                val top = PresentationController.windowInsets!!.systemWindowInsetTop
                // bottom is the part of the top covered by the header and the card; confirmHeight
                // is the part of the bottom covered by the button plus 10 dp. Both are sent as the
                // screen's covered rect.
                val bottom = (Utility.dpToPx(61) + binding!!.pickAddressCard.height.toFloat() + top).toInt()
                val confirmHeight = (Utility.dpToPx(10) + binding!!.locationPickerConfirm.height.toFloat()).toInt()
                ScreenRect(0, bottom, 0, confirmHeight)
                // Moves the pin to the centre of the uncovered area. For example, with bottom 507
                // and confirmHeight 180, the offset is 253 - 90 = 163 px downward, using integer
                // division.
                val offset = bottom / 2 - confirmHeight / 2

                binding!!.currentLocationGraphic.translationY = offset.toFloat()
            }
        }
    }

    /**
     * Applies the app colours to the layers of the location animation.
     */
    private fun startPulseAnimation() {
        // The "**" in each KeyPath matches every descendant of the named layer. Because the
        // callback is asked for its value on each frame, a colour change in SettingsManager shows
        // without registering the callback again.
        binding!!.currentLocationGraphic.let { lottieAnimationView ->

            lottieAnimationView.addValueCallback(
                KeyPath("Shape Layer 2", "**"),
                LottieProperty.STROKE_COLOR,
                ColorCallback.PRIMARY
            )

            lottieAnimationView.addValueCallback(
                KeyPath("Shape Layer 5", "**"),
                LottieProperty.COLOR,
                ColorCallback.SECONDARY
            )
        }
    }

    /**
     * The private constructor limits instances to PRIMARY and SECONDARY, so index is only ever 0
     * or 1 and the throw after the when is not reached.
     */
    private class ColorCallback private constructor(private val index: Int) :
        SimpleLottieValueCallback<Int> {
        override fun getValue(frameInfo: LottieFrameInfo<Int>?): Int {
            when (index) {
                0 -> return SettingsManager.primaryColour
                1 -> return SettingsManager.primaryColour
            }
            throw NullPointerException()
        }

        companion object {
            val PRIMARY: ColorCallback =
                ColorCallback(0)
            val SECONDARY: ColorCallback =
                ColorCallback(1)
        }

    }


}
