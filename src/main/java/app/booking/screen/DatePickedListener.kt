package app.booking.screen

import com.ralvirex.premiumapp3.services.BookingController
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar

class DatePickedListener(private val fragment: SelectPickupDateFragment) : DatePickerDialog.OnDateSetListener {

    /**
     * Only the year, month and day are changed, in the same way TimePickedListener changes the
     * time: an existing pickupDate in place, else today's date in the booking time zone.
     */
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        if (fragment.binding != null) {
            (fragment.pickupDate ?: Calendar.getInstance(BookingController.timeZone)).run {
                set(year, monthOfYear, dayOfMonth)
                fragment.updatePickupDisplay(this)
            }
        }
    }

}
