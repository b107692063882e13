/*
 * Lets the user pick a pickup date and time, or choose ASAP, and passes the choice to
 * BookingController before popping back to "BookingFragment". onCreateView builds the binding from
 * required views. onViewCreated then restores pickupDate, first from BookingController and then
 * from saved state, wires the click targets, builds the error shake and starts minuteRefresher.
 * onClick routes each tap: the date and time rows open picker dialogs, timeConfirm checks the date
 * against the pre-booking limit, and confirmAsapPick sends null. pickupDate, dateSet and binding
 * are shared by all of these, and onDestroyView cancels the refresher.
 */
package app.booking.screen

import common.extensions.formatDate
import common.extensions.formatTime
import common.extensions.isInvalid
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.format.DateFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionSet
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.google.android.material.card.MaterialCardView
import com.mikepenz.iconics.view.IconicsTextView
import com.zcars.oldham.R
import app.databinding.FareDetailsBinding
import app.events.ActionBarEvent
import app.events.ResetSignal
import app.events.TitledMessage
import app.booking.SettingsManager
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar
import java.util.concurrent.TimeUnit

class SelectPickupDateFragment : BaseFragment<FareDetailsBinding>(), View.OnClickListener {

    /**
     * Null means no chosen time; the display then shows the current time, and confirming ASAP
     * stores null.
     */
    var pickupDate: Calendar? = null
    /**
     * Assigned in onViewCreated and played by both error branches of onClick; the click listeners
     * are set in that same synchronous call, so no tap can reach it first.
     */
    lateinit var animErrorShake: TranslateAnimation
    /**
     * Shared by onViewCreated, which schedules minuteRefresher, by the runnable itself, which
     * reposts, and by onDestroyView, which cancels it.
     */
    val handler = Handler()
    /**
     * Drives whether timeConfirm is enabled; it survives recreation through the "DATE_SET" key.
     */
    var dateSet = false

    /**
     * The title, date card and confirm button slide from the top, and the ASAP text and card from
     * the bottom. On entry each waits 350 ms and then runs 350 ms, so both finish at 700 ms. On
     * exit they run 350 ms with no delay and accelerate away.
     */
    override fun setupTransitions() {
        //adds enter and reenter transitions
        val enterTransition: TransitionSet = TransitionSet()
        val topEnterTransition: Transition = Slide(Gravity.TOP)
        topEnterTransition.addTarget(R.id.txtSelectDateTitleText)
        topEnterTransition.addTarget(R.id.addDateCard)
        topEnterTransition.addTarget(R.id.timeConfirm)
        topEnterTransition.setDuration(350)
        topEnterTransition.setStartDelay(350)
        topEnterTransition.setInterpolator(DecelerateInterpolator())
        enterTransition.addTransition(topEnterTransition)

        val bottomEnterTransition: Transition = Slide(Gravity.BOTTOM)
        bottomEnterTransition.addTarget(R.id.orAsap)
        bottomEnterTransition.addTarget(R.id.confirmAsapPick)
        bottomEnterTransition.setDuration(350)
        bottomEnterTransition.setStartDelay(350)
        bottomEnterTransition.setInterpolator(DecelerateInterpolator())
        enterTransition.addTransition(bottomEnterTransition)

        setEnterTransition(enterTransition)
        setReenterTransition(enterTransition)

        //adds return and exit transitions
        val returnTransition: TransitionSet = TransitionSet()
        val topReturnTransition: Transition = Slide(Gravity.TOP)
        topReturnTransition.addTarget(R.id.txtSelectDateTitleText)
        topReturnTransition.addTarget(R.id.addDateCard)
        topReturnTransition.addTarget(R.id.timeConfirm)
        topReturnTransition.setDuration(350)
        topReturnTransition.setInterpolator(AccelerateInterpolator())
        returnTransition.addTransition(topReturnTransition)

        val bottomReturnTransition: Transition = Slide(Gravity.BOTTOM)
        bottomReturnTransition.addTarget(R.id.orAsap)
        bottomReturnTransition.addTarget(R.id.confirmAsapPick)
        bottomReturnTransition.setDuration(350)
        bottomReturnTransition.setInterpolator(AccelerateInterpolator())
        returnTransition.addTransition(bottomReturnTransition)

        setExitTransition(returnTransition)
        setReturnTransition(returnTransition)
    }

    /**
     * Stores the value and renders it in BookingController.timeZone, falling back to "now" for
     * null. The confirm button's state comes from dateSet, not from whether a date exists.
     */
    fun updatePickupDisplay(pickupDate: Calendar?) {
        this.pickupDate = pickupDate
        val now = Calendar.getInstance(BookingController.timeZone)
        binding!!.dateValue.text = formatDate(this.pickupDate ?: now, BookingController.timeZone)
        binding!!.timeValue.text = formatTime(this.pickupDate ?: now, BookingController.timeZone)
        binding!!.timeConfirm.isEnabled = dateSet
    }

    /**
     * Also called directly with null from onViewCreated. It returns early once the view is gone.
     */
    @Subscribe
    fun handleEventInset(e: ResetSignal?) {
        if (binding == null) {
            return
        }
        if (PresentationController.windowInsets != null) {
            // Replaces all padding with the system top inset only, so the content clears the
            // status bar; any left, right or bottom padding from the layout is reset to zero.
            binding!!.root.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
        }
    }

    override fun onClick(v: View) {
        if (binding == null) {
            return
        }
        // Taps are routed by identity against the bound views, so only these four views lead
        // anywhere.
        if (v === binding!!.dateLayout) {
            val calendar = pickupDate
                ?: Calendar.getInstance(BookingController.timeZone)
            val datePickerDialog = DatePickerDialog.newInstance(
                DatePickedListener(this),
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
            // The selectable range starts today and ends either maxDaysForPreBooking days ahead or
            // one year ahead. For example, with 7 days from the 10th the last selectable day is
            // the 17th.
            datePickerDialog.setMinDate(
                Calendar.getInstance(BookingController.timeZone)
            )
            val maxcalendar = Calendar.getInstance(BookingController.timeZone)
            if (SettingsManager.settings.getTranslatedSettings().maxDaysForPreBookingEnabled) {
                maxcalendar.add(
                    Calendar.DAY_OF_MONTH,
                    SettingsManager.maxDaysForPreBooking
                )
            } else {
                maxcalendar.add(Calendar.YEAR, 1)
            }
            datePickerDialog.setMaxDate(maxcalendar)
            datePickerDialog.setAccentColor(SettingsManager.primaryColour)
            datePickerDialog.show(parentFragmentManager, "DatePickerDialog")
        } else if (v === binding!!.timeLayout) {
            val calendar = pickupDate
                ?: Calendar.getInstance(BookingController.timeZone)
            val timePickedListener = TimePickedListener(this)
            val timePicker = TimePickerDialog.newInstance(
                timePickedListener, calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE],
                DateFormat.is24HourFormat(context)
            )
            // The time picker's accent is forced opaque: alpha becomes 255 while RGB is kept, so
            // 0x80FF0000 becomes 0xFFFF0000. The date picker gets primaryColour unchanged.
            val primary: Int = SettingsManager.primaryColour
            timePicker.setAccentColor(
                Color.argb(
                    255,
                    Color.red(primary),
                    Color.green(primary),
                    Color.blue(primary)
                )
            )
            timePicker.show(parentFragmentManager, "TimePickerDialog")
        } else if (v === binding!!.timeConfirm) {
            // When isInvalid flags the date, the else branch shows a red message for 5000 and
            // shakes the card instead of saving.
            if (!isInvalid(pickupDate)) {
                if (SettingsManager.settings.getTranslatedSettings().maxDaysForPreBookingEnabled) {
                    // The dialog limits only the day, so a time late on the last allowed day can
                    // still pass the limit. before compares instants. For example, with 3 days at
                    // Monday 10:00 the limit is Thursday 10:00, so Thursday 10:30 is rejected.
                    val maxcalendar = Calendar.getInstance()
                    maxcalendar.add(
                        Calendar.DAY_OF_MONTH,
                        SettingsManager.maxDaysForPreBooking
                    )
                    if (maxcalendar.before(pickupDate)) {
                        val maxDaysAllowed: Int = SettingsManager.maxDaysForPreBooking
                        // Uses the singular string for exactly one day and the formatted plural
                        // string otherwise.
                        val message: String = if (maxDaysAllowed == 1) getString(
                            R.string.date_time_failed_max_singular_msg
                        ) else getString(R.string.date_time_failed_max_msg, maxDaysAllowed)
                        TitledMessage(getString(R.string.date_time_failed), message)
                        // Marks the card red and shakes it. Nothing in this class resets the
                        // stroke colour afterwards.
                        binding!!.addDateCard.strokeColor = ContextCompat.getColor(requireContext(), R.color.red)
                        binding!!.addDateCard.startAnimation(animErrorShake)

                        return
                    }
                }
                // The date is handed over before the back stack is popped, so the booking screen
                // can read the new value when it returns.
                BookingController.updatePickUpDate(pickupDate)
                PresentationController.popBackStack("BookingFragment")
            } else {
                TitledMessage(R.string.date_time_failed, R.string.date_time_failed_msg, R.color.red, 5000)
                binding!!.addDateCard.strokeColor = ContextCompat.getColor(requireContext(), R.color.red)
                binding!!.addDateCard.startAnimation(animErrorShake)
            }
        } else if (v === binding!!.confirmAsapPick) {
            // Null is the ASAP choice, matching the null fallback used by updatePickupDisplay.
            BookingController.updatePickUpDate(null)
            PresentationController.popBackStack("BookingFragment")
        }
    }

    override fun getScreenName(): String {
        return "SelectPickupDateFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates by hand and assembles the binding from looked-up views, so the layout must
        // contain every ID below.
        val view = inflater.inflate(R.layout.select_pickup_date_screen, container, false)

        // every view is required; the first missing one aborts with its resource name
        fun <T : View> findRequired(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val addDateCard = findRequired<MaterialCardView>(R.id.addDateCard)
        val asapIcon = findRequired<IconicsTextView>(R.id.asapIcon)
        val confirmAsapPick = findRequired<MaterialCardView>(R.id.confirmAsapPick)
        val dateArrow = findRequired<IconicsTextView>(R.id.dateArrow)
        val dateLayout = findRequired<RelativeLayout>(R.id.dateLayout)
        val dateTitle = findRequired<TextView>(R.id.dateTitle)
        val dateValue = findRequired<TextView>(R.id.dateValue)
        val orAsap = findRequired<TextView>(R.id.orAsap)
        val timeArrow = findRequired<IconicsTextView>(R.id.timeArrow)
        val timeConfirm = findRequired<MaterialCardView>(R.id.timeConfirm)
        val timeLayout = findRequired<RelativeLayout>(R.id.timeLayout)
        val timeTitle = findRequired<TextView>(R.id.timeTitle)
        val timeValue = findRequired<TextView>(R.id.timeValue)
        val txtSelectDateTitleText = findRequired<TextView>(R.id.txtSelectDateTitleText)

        // Arguments are positional; their order must match the FareDetailsBinding constructor.
        binding = FareDetailsBinding(
            view as RelativeLayout, addDateCard, asapIcon, confirmAsapPick, dateArrow,
            dateLayout, dateTitle, dateValue, orAsap, timeArrow, timeConfirm, timeLayout,
            timeTitle, timeValue, txtSelectDateTitleText
        )
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cancels the pending refresh so it cannot repost itself after the view is destroyed.
        handler.removeCallbacks(minuteRefresher)
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved as a nullable Long, so a missing date is stored as null and restored as "no date".
        outState.putSerializable("TIME", pickupDate?.timeInMillis)
        outState.putBoolean("DATE_SET", dateSet)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts from BookingController's copy; saved state overrides it only when "TIME" holds a
        // value.
        pickupDate = BookingController.pickUpDateCopy
        if (savedInstanceState != null) {
            dateSet = savedInstanceState.getBoolean("DATE_SET", false)
            savedInstanceState.getSerializable("TIME")
            val savedPickupDate: Long? = savedInstanceState.getSerializable("TIME") as Long?
            if (savedPickupDate != null) {
                // The restored instant is placed in BookingController.timeZone, the same zone the
                // display uses.
                val calendar = Calendar.getInstance(BookingController.timeZone)
                calendar.timeInMillis = savedPickupDate
                pickupDate = calendar
            }
        }
        updatePickupDisplay(pickupDate)
        binding!!.asapIcon.text = RalvirexIcons.Icon.aci_asap.formattedName
        // Applies the current insets right away instead of waiting for the next ResetSignal.
        handleEventInset(null)
        binding!!.dateLayout.setOnClickListener(this)
        binding!!.timeLayout.setOnClickListener(this)
        binding!!.confirmAsapPick.setOnClickListener(this)
        binding!!.timeConfirm.setCardBackgroundColor(SettingsManager.colourStateList)
        binding!!.timeConfirm.isSelected = true
        binding!!.timeConfirm.setOnClickListener(this)
        EVENT_SET_ACTION_BAR_TITLE()
        ActionBarEvent(isVisible = false)
        // Moves the card from 6 px left to 6 px right. CycleInterpolator(3f) makes this three
        // back-and-forth swings within 500 ms.
        animErrorShake = TranslateAnimation(Animation.ABSOLUTE, -6f, Animation.ABSOLUTE, 6f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f)
        animErrorShake.duration = 500
        animErrorShake.interpolator = CycleInterpolator(3f)
        // The first refresh lands one second after the next minute starts. For example, at
        // 12:00:45 the delay is 61 - 45 = 16 s, so it fires at 12:01:01, after the minute has
        // rolled over.
        val secondsSinceLastMinute = Calendar.getInstance(BookingController.timeZone).get(
            Calendar.SECOND
        )
        handler.postDelayed(
            minuteRefresher,
            TimeUnit.SECONDS.toMillis(61 - secondsSinceLastMinute.toLong())
        )
    }

    val minuteRefresher: Runnable = object : Runnable {
        override fun run() {
            // Once binding is null the runnable stops reposting, which ends the chain even without
            // the removal.
            if ( binding != null) {
                // only an unset (ASAP) pickup date follows the clock
                if (pickupDate == null) {
                    // A chosen date stays fixed; only the "now" fallback needs re-rendering each
                    // minute.
                    updatePickupDisplay(pickupDate)
                }
                handler.postDelayed(
                    this,
                    TimeUnit.MINUTES.toMillis(1)
                )
            }
        }
    }
}
