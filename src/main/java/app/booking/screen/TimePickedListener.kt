package app.booking.screen

import androidx.core.content.ContextCompat

import com.ralvirex.materialdatetimepicker.time.TimePickerDialog
import com.ralvirex.premiumapp3.services.BookingController
import com.zcars.oldham.R

import app.databinding.FareDetailsBinding

import java.util.Calendar

class TimePickedListener(private val fragment: SelectPickupDateFragment) : TimePickerDialog.OnTimeSetListener {

    /**
     * Only the hour and minute are changed; seconds are ignored. An existing pickupDate is changed
     * in place. Without one, today's date in the booking time zone is used.
     */
    override fun onTimeSet(t: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
        val binding: FareDetailsBinding? = fragment.binding
        if (binding != null) {
            fragment.dateSet = true
            binding.addDateCard.strokeColor = ContextCompat.getColor(fragment.requireContext(), R.color.transparent)
            (fragment.pickupDate ?: Calendar.getInstance(BookingController.timeZone)).run {
                set(Calendar.HOUR_OF_DAY, hourOfDay)
                set(Calendar.MINUTE, minute)
                fragment.updatePickupDisplay(this)
            }
        }
    }

}
