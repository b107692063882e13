package app.extensions

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

private fun Calendar.format(format: DateFormat, timeZone: TimeZone?): String {
    format.timeZone = timeZone ?: this.timeZone
    return format.format(time)
}

/** The time of day in the locale's short form (e.g. "14:05"), in timeZone or the calendar's own zone. */
fun Calendar.formatTime(timeZone: TimeZone?): String =
    format(DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()), timeZone)

/** The day without the year (e.g. "Wed 16 Dec"), in timeZone or the calendar's own zone. */
fun Calendar.formatDate(timeZone: TimeZone?): String =
    format(SimpleDateFormat("EEE d MMM", Locale.getDefault()), timeZone)

/** Day with the year and the time (e.g. "16 Dec 2027, 14:05"), for dates outside the current year. */
fun Calendar.formatDateWithYear(timeZone: TimeZone?): String =
    format(SimpleDateFormat("d MMM yyyy", Locale.getDefault()), timeZone) + ", " + formatTime(timeZone)
