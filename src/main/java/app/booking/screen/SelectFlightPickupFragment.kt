/*
 * Lets the user set a pickup from a flight: they choose a date, type a flight code into an
 * autocomplete field, pick a matching flight and confirm, which replaces the booking's pickup
 * address with one built from that flight. Typing runs through searchAirlines, which starts a
 * flight lookup only when a two- or three-character prefix changes. Changing the date runs
 * refreshAirlinesForDate, which starts an airline lookup. Both lookups answer through @Subscribe
 * handlers that load the shared adapter and refilter it. onCreateView must build the binding and
 * onViewCreated must set pickupDate and the adapter before anything else runs, because most
 * members dereference them with !!.
 */
package app.booking.screen

import common.extensions.formatDateTime
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.AdapterView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.GetAirlines
import com.ralvirex.premiumapp3.feed.GetFlightsByAirportAndAirline
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FlightAirline
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Utility
import com.google.android.material.card.MaterialCardView
import com.mikepenz.iconics.view.IconicsTextView
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe
import app.animation.EmptyTextWatcher
import app.booking.SettingsManager
import app.booking.adapters.AirportAutoCompleteAdapter
import app.databinding.FlightDetailsBinding
import app.databinding.SelectFlightPickupBinding
import app.events.ActionBarEvent
import app.events.AirlinesResponse
import app.events.FlightsResponse
import app.events.ResetSignal
import java.util.Calendar
import java.util.concurrent.TimeUnit
import android.widget.AutoCompleteTextView

/**
 * One onClick serves every clickable view by comparing it with the binding's views, and
 * onItemClick handles choices from the flight-number dropdown.
 */
class SelectFlightPickupFragment : BaseFragment<SelectFlightPickupBinding>(), AdapterView.OnItemClickListener, View.OnClickListener {
    override fun getScreenName(): String =
        "SelectFlightPickupFragment"
    
    /**
     * Null until onViewCreated, which restores it from saved state or sets it to now. The date
     * dialog changes it in place, while the ticker replaces it.
     */
    private var pickupDate: Calendar? = null
    private var adapter: AirportAutoCompleteAdapter? = null
    /**
     * Set only by onItemClick when a FlightDetails row is chosen; confirm uses it only when it is
     * non-null.
     */
    private var selectedFlight: FlightDetails? = null
    private val handler = Handler()
    /**
     * Holds the last prefix sent to the flight lookup, so repeated keystrokes with the same prefix
     * start no new request; "" means no search is active.
     */
    private var lastQuery: String? = ""
    /**
     * Keeps the chosen time from falling into the past: if pickupDate is before the current time
     * it is set to now and shown again. For example, with 10:00 chosen, the tick at 10:01 moves it
     * to 10:01. It stops rescheduling once binding is null.
     */
    private val clockTicker: Runnable = object : Runnable {
        override fun run() {
            if (binding == null)
                return
            // Keep time and date up to date
            val now: Calendar = Calendar.getInstance()
            if (pickupDate!!.before(now)) {
                pickupDate = now
                binding!!.dateValue.text = formatDateTime(pickupDate!!, BookingController.timeZone)
            }
            // Reschedules itself one minute later; onDestroyView removes it from the handler.
            handler.postDelayed(this, TimeUnit.MINUTES.toMillis(1))
        }
    }

    /**
     * Acts only while the fragment is visible; exceptions from popping the back stack are caught
     * and dropped.
     */
    override fun onBackPressed() {
        if (isVisible) {
            hideKeyboard()
            try {
                ApplicationInstance.logMessage("popBackStack")
                PresentationController.activity.supportFragmentManager.popBackStack()
            } catch (e: Exception) {
            }

        }
    }

    /**
     * The title, flight card and confirm button slide from the top, and the "or" views slide from
     * the bottom, each after 350 ms. The exit slides set no duration of their own, so they use the
     * Slide default.
     */
    override fun setupTransitions() {
        val enterTransitionSet = TransitionSet()

        run {
            val slide = Slide(Gravity.TOP)
            slide.addTarget(R.id.txtSelectFlightTitleText)
            slide.addTarget(R.id.addFlightCard)
            slide.addTarget(R.id.selectFlightConfirm)
            slide.setDuration(350)
            slide.setStartDelay(350)
            slide.setInterpolator(DecelerateInterpolator())
            enterTransitionSet.addTransition(slide)
        }

        run {
            val orSlide = Slide(Gravity.BOTTOM)
            orSlide.addTarget(R.id.orTime)
            orSlide.addTarget(R.id.orTimePickup)
            orSlide.setDuration(350)
            orSlide.setStartDelay(350)
            orSlide.setInterpolator(DecelerateInterpolator())
            enterTransitionSet.addTransition(orSlide)
        }

        enterTransition = enterTransitionSet
        reenterTransition = enterTransitionSet

        val exitTransitionSet = TransitionSet()

        run {
            val slide = Slide(Gravity.TOP)
            slide.addTarget(R.id.txtSelectFlightTitleText)
            slide.addTarget(R.id.addFlightCard)
            slide.addTarget(R.id.selectFlightConfirm)
            slide.setStartDelay(350)
            slide.setInterpolator(AccelerateInterpolator())
            exitTransitionSet.addTransition(slide)
        }

        run {
            val orSlide = Slide(Gravity.BOTTOM)
            orSlide.addTarget(R.id.orTime)
            orSlide.addTarget(R.id.orTimePickup)
            orSlide.setStartDelay(350)
            orSlide.setInterpolator(AccelerateInterpolator())
            exitTransitionSet.addTransition(orSlide)
        }

        exitTransition = exitTransitionSet
        returnTransition = exitTransitionSet
    }

    /**
     * Matches any string that contains at least one digit.
     */
    private val digitRegex = ".*\\d.*".toRegex()

    /**
     * Reduces the typed text to the airline prefix sent to the flight lookup, or to null if the
     * text is too short. "B" gives null, "BA" gives "BA", "BA1" gives "BA" (a digit falls in the
     * first three characters), "EZY12" gives "EZY", and "2" gives null.
     */
    private fun searchAirlines(query: String) {
        // Do we need to search code or do we need all airlines
        val search: String? = if (query.length < 3 || digitRegex.containsMatchIn(query.take(3))) {
            if (query.length < 2) {
                null
            } else {
                // Search only first two characters
                query.take(2).toString()
            }
        } else {
            // Search only first three characters
            query.take(3).toString()
        }

        // Clearing lastQuery here makes the next valid prefix search again, even if it matches the
        // previous one.
        if (search == null) {
            lastQuery = ""
            adapter!!.flightDetails = null
            adapter!!.notifyDataSetChanged()
        } else {
            // Cancels any running flight lookup before starting the new one, so only the newest
            // request can answer. Its result arrives as a FlightsResponse. The location code
            // passes through safe calls and may be null.
            if (search != lastQuery) {
                lastQuery = search
                // Search for code with date if entered
                BookingController.flightTask?.cancel(true)
                BookingController.flightTask = GetFlightsByAirportAndAirline.perform(BookingController.pickUpAddress?.enhancedAddress?.enhancedPopular?.locationCode, search, pickupDate)
            }
        }
    }

    /**
     * Returns the flight row to entry mode: it hides the chosen-flight card, shows the text field
     * and disables confirm.
     */
    private fun resetFlightResultView() {
        binding!!.txtFlightResult.root.visibility = View.GONE
        binding!!.flightArrow.visibility = View.VISIBLE
        binding!!.txtFlightNumber.visibility = View.VISIBLE
        binding!!.selectFlightConfirm.isEnabled = false
    }

    /**
     * Runs when the view is created and after each date is picked. It cancels and restarts the
     * airline lookup for the current location and date.
     */
    private fun refreshAirlinesForDate() {
        // Refresh airlines for this date
        val date = pickupDate!!
        BookingController.getAirlinesTask?.cancel(true)
        BookingController.getAirlinesTask = GetAirlines.perform(BookingController.pickUpAddress?.enhancedAddress?.enhancedPopular?.locationCode, date)

        binding!!.dateValue.text = formatDateTime(pickupDate!!, BookingController.timeZone)

        // Clearing the text fires the text watcher, so searchAirlines("") also resets lastQuery
        // and the adapter's flights.
        binding!!.txtFlightNumber.setText("")
        resetFlightResultView()

        // Clear adapter
        adapter!!.flightDetails = null
        adapter!!.notifyDataSetChanged()

        // Clear search so it will re-search after airlines loaded
        adapter!!.filter.filter("")
    }

    /**
     * Also called directly with null from onViewCreated. Its parameter is never read; it copies
     * the stored top system-window inset into the root's top padding, and does nothing until both
     * exist.
     */
    @Subscribe
    fun handleEventInset(or: ResetSignal?) {
        val windowInset = PresentationController.windowInsets
        if (binding == null || windowInset == null)
            return
        binding!!.root.setPadding(0, windowInset.systemWindowInsetTop, 0, 0)
    }

    /**
     * Replaces the adapter's airlines, then filters again with the current text so the dropdown
     * reflects them.
     */
    @Subscribe
    fun handleGetFlightAirlinesResponse(airlines_response: AirlinesResponse) {
        val flightAirlines = airlines_response.airlines

        // Show the new data
        adapter!!.airlines = flightAirlines
        adapter!!.notifyDataSetChanged()

        // Refresh search
        adapter!!.filter.filter(binding!!.txtFlightNumber.text.toString())
    }

    /**
     * Replaces the adapter's flights, filters them by the current text and opens the dropdown to
     * show the matches.
     */
    @Subscribe
    fun handleGetFlightsByAirportAndAirlineResponse(event_flight_details_response: FlightsResponse) {
        val flightDetails = event_flight_details_response.flights

        // Show the new data
        adapter!!.flightDetails = flightDetails
        adapter!!.notifyDataSetChanged()

        // Refresh search
        adapter!!.filter.filter(binding!!.txtFlightNumber.text.toString())

        binding!!.txtFlightNumber.showDropDown()
    }

    override fun onClick(v: View?) {
        if (binding == null)
            return
        if (v == binding!!.date) {

            // Only the year, month and day change, so the time of day already in pickupDate is
            // kept.
            val datePickerDialogListener = DatePickerDialog.OnDateSetListener { datePickerDialog, year, monthOfYear, dayOfMonth ->
                pickupDate!![Calendar.YEAR] = year
                pickupDate!![Calendar.MONTH] = monthOfYear
                pickupDate!![Calendar.DAY_OF_MONTH] = dayOfMonth

                refreshAirlinesForDate()
            }

            val datePickerDialog = DatePickerDialog.newInstance(datePickerDialogListener, pickupDate!!.get(Calendar.YEAR), pickupDate!!.get(Calendar.MONTH), pickupDate!!.get(Calendar.DAY_OF_MONTH))

            // The earliest allowed date is 15 minutes from now. At 23:50, that falls on the next
            // day, so today cannot be chosen.
            val minTime = Calendar.getInstance()
            minTime.add(Calendar.MINUTE, 15)

            datePickerDialog.setMinDate(minTime)

            // Dates can be chosen at most one year ahead.
            val maxTime = Calendar.getInstance()
            maxTime.add(Calendar.YEAR, 1)

            datePickerDialog.setMaxDate(maxTime)
            datePickerDialog.accentColor = SettingsManager.secondaryColour
            datePickerDialog.show(parentFragmentManager, "DatePickerDialog")
        } else if (v == binding!!.flight) {

            // If a flight is already shown, clicking the row reopens editing: the field gets
            // focus, the keyboard and dropdown appear, and matches are filtered again.
            if (binding!!.txtFlightResult.root.visibility == View.VISIBLE) {
                resetFlightResultView()

                binding!!.txtFlightNumber.requestFocus()
                binding!!.txtFlightNumber.showDropDown()
                Utility.showKeyboard(binding!!.txtFlightNumber)

                // Refresh search
                adapter!!.filter.filter(binding!!.txtFlightNumber.text.toString())
            } else {
                // Show dropdown after a short delay
                binding!!.txtFlightNumber.postDelayed({ binding!!.txtFlightNumber.showDropDown() }, 350)
            }
        } else if (v == binding!!.txtFlightNumber) {
            binding!!.txtFlightNumber.showDropDown()
        } else if (v == binding!!.selectFlightConfirm) {
            // Builds an AppAddress from the chosen flight and makes it the pickup address, then
            // leaves the screen. Confirm is enabled only after a flight is chosen.
            hideKeyboard()
            if (selectedFlight != null) {
                BookingController.updatePickUpAddress(AppAddress(selectedFlight!!))
            }
            try {
                ApplicationInstance.logMessage("popBackStack")
                PresentationController.activity.supportFragmentManager.popBackStack()
            } catch (e: Exception) {
            }

        } else if (v == binding!!.orTimePickup) {
            // Offers picking a pickup date and time instead of a flight.
            PresentationController.showFragment(SelectPickupDateFragment(), "SelectPickupDateFragment")
        }
    }

    /**
     * The order matters. The inset is applied first, then pickupDate and the adapter are set, and
     * only then do refreshAirlinesForDate and the ticker run, since both dereference them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleEventInset(null)

        // Restores the date saved by onSaveInstanceState under the same key.
        if (savedInstanceState != null) {
            pickupDate = savedInstanceState.getSerializable("PICKUP_DATE") as Calendar?
        }

        if (pickupDate == null) {
            pickupDate = Calendar.getInstance()
        }

        binding!!.date.setOnClickListener(this)
        binding!!.flight.setOnClickListener(this)
        binding!!.txtFlightNumber.setOnClickListener(this)

        binding!!.selectFlightConfirm.setCardBackgroundColor(SettingsManager.colourStateList)
        binding!!.selectFlightConfirm.setSelected(true)
        // Confirm starts disabled until a flight row is chosen in onItemClick.
        binding!!.selectFlightConfirm.isEnabled = false
        binding!!.selectFlightConfirm.setOnClickListener(this)

        binding!!.orTimePickup.setOnClickListener(this)

        adapter = AirportAutoCompleteAdapter(context)
        binding!!.txtFlightNumber.setAdapter(adapter)
        binding!!.txtFlightNumber.onItemClickListener = this
        // Forces upper case, so prefixes such as "ba" and "BA" match the same lastQuery.
        binding!!.txtFlightNumber.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        binding!!.txtFlightNumber.addTextChangedListener(object : EmptyTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every change; searchAirlines decides whether a new lookup is needed.
                searchAirlines(s.toString())
            }
        })
        binding!!.txtFlightNumber.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                // On focus, the current text is filtered again and the dropdown opens 350 ms
                // later.
                if (hasFocus) {
                    adapter!!.filter.filter(binding!!.txtFlightNumber.text.toString())
                    // Show dropdown after a short delay
                    binding!!.txtFlightNumber.postDelayed({ binding!!.txtFlightNumber.showDropDown() }, 350)
                }
            }
        }

        // Loads airlines for the initial date, and shows that date, once pickupDate and the
        // adapter exist.
        refreshAirlinesForDate()

        EVENT_SET_ACTION_BAR_TITLE()
        ActionBarEvent(false)

        // Keep time and date up to date
        val secondsOver = Calendar.getInstance().get(Calendar.SECOND).toLong()
        handler.postDelayed(clockTicker, TimeUnit.SECONDS.toMillis(61 - secondsOver))
    }

    /**
     * Builds the binding by hand from findViewById. Any absent view throws, with its resource
     * name, instead of leaving a null field.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.select_flight_pickup_screen, container, false)

        // Every view is required; a missing one fails with its resource name
        val addFlightCard = rootView.findViewById<MaterialCardView>(R.id.addFlightCard)
                ?: throw missingViewException(rootView, R.id.addFlightCard)
        val confirmFlightTxt = rootView.findViewById<TextView>(R.id.confirmFlightTxt)
                ?: throw missingViewException(rootView, R.id.confirmFlightTxt)
        val date = rootView.findViewById<RelativeLayout>(R.id.date)
                ?: throw missingViewException(rootView, R.id.date)
        val dateArrow = rootView.findViewById<IconicsTextView>(R.id.dateArrow)
                ?: throw missingViewException(rootView, R.id.dateArrow)
        val dateTitle = rootView.findViewById<TextView>(R.id.dateTitle)
                ?: throw missingViewException(rootView, R.id.dateTitle)
        val dateValue = rootView.findViewById<TextView>(R.id.dateValue)
                ?: throw missingViewException(rootView, R.id.dateValue)
        val flight = rootView.findViewById<RelativeLayout>(R.id.flight)
                ?: throw missingViewException(rootView, R.id.flight)
        val flightArrow = rootView.findViewById<IconicsTextView>(R.id.flightArrow)
                ?: throw missingViewException(rootView, R.id.flightArrow)
        val flightTitle = rootView.findViewById<TextView>(R.id.flightTitle)
                ?: throw missingViewException(rootView, R.id.flightTitle)
        val orTime = rootView.findViewById<TextView>(R.id.orTime)
                ?: throw missingViewException(rootView, R.id.orTime)
        val orTimePickup = rootView.findViewById<MaterialCardView>(R.id.orTimePickup)
                ?: throw missingViewException(rootView, R.id.orTimePickup)
        val selectFlightConfirm = rootView.findViewById<MaterialCardView>(R.id.selectFlightConfirm)
                ?: throw missingViewException(rootView, R.id.selectFlightConfirm)
        val txtFlightNumber = rootView.findViewById<AutoCompleteTextView>(R.id.txtFlightNumber)
                ?: throw missingViewException(rootView, R.id.txtFlightNumber)
        val txtFlightResultView = rootView.findViewById<View>(R.id.txtFlightResult)
                ?: throw missingViewException(rootView, R.id.txtFlightResult)
        // The flight result is an included layout, wrapped in its own FlightDetailsBinding.
        val txtFlightResult = FlightDetailsBinding.bind(txtFlightResultView)
        val txtSelectFlightTitleText = rootView.findViewById<TextView>(R.id.txtSelectFlightTitleText)
                ?: throw missingViewException(rootView, R.id.txtSelectFlightTitleText)

        // The constructor arguments are positional, so their order must match
        // SelectFlightPickupBinding's parameters.
        binding = SelectFlightPickupBinding(rootView as RelativeLayout, addFlightCard, confirmFlightTxt,
                date, dateArrow, dateTitle, dateValue,
                flight, flightArrow, flightTitle,
                orTime, orTimePickup, selectFlightConfirm,
                txtFlightNumber, txtFlightResult, txtSelectFlightTitleText);

        return binding!!.root
    }

    /**
     * Only builds the exception; the caller throws it.
     */
    private fun missingViewException(rootView: View, id: Int): NullPointerException {
        val resourceName = rootView.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Calendar is Serializable, so the date survives recreation and is read back in
        // onViewCreated.
        outState.putSerializable("PICKUP_DATE", pickupDate)
    }

    override fun onDestroyView() {
        // Stops the ticker before the view goes away, so it does not touch the binding after
        // destruction.
        handler.removeCallbacks(clockTicker)

        super.onDestroyView()
    }

    /**
     * The adapter mixes airline rows and flight rows. Choosing an airline searches by its
     * preferred code without changing the typed text. Choosing a flight fills and shows the result
     * card and stores the flight.
     */
    override fun onItemClick(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {
        val item = adapter!!.getItem(position)

        if (item is FlightAirline) {
            searchAirlines(item.preferredCode)
        } else if (item is FlightDetails) {
            hideKeyboard()

            // Show the flight details + confirm button
            binding!!.txtFlightResult.txtAirline.text = item.flightAirline.name
            binding!!.txtFlightResult.txtFlightNum.setTextColor(SettingsManager.secondaryColour)
            binding!!.txtFlightResult.txtFlightNum.text = item.flightCodeAndNumber
            binding!!.txtFlightResult.txtDepartureAirport.text = item.departureAirportCode
            binding!!.txtFlightResult.txtDepartureTime.text = item.departureTime
            binding!!.txtFlightResult.txtArrivalAirport.text = item.arrivalAirportCode
            binding!!.txtFlightResult.txtArrivalTime.text = item.arrivalTime
            binding!!.txtFlightResult.vUnderline.visibility = View.GONE
            selectedFlight = item
            // Copies the current pickup's enhanced address onto the flight. This requires
            // BookingController.pickUpAddress to be set, or !! throws.
            selectedFlight!!.enhancedAddress = BookingController.pickUpAddress!!.enhancedAddress

            binding!!.txtFlightResult.root.visibility = View.VISIBLE
            binding!!.flightArrow.visibility = View.GONE
            binding!!.txtFlightNumber.visibility = View.GONE
            binding!!.selectFlightConfirm.isEnabled = true
            // Moves focus to the root, because the text field that held focus has just been
            // hidden.
            binding!!.root.requestFocus()
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

}
