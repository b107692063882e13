package common.extensions

import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The same instant as a Calendar in timeZone, or in the device's zone when timeZone is null. A
 * null date gives null.
 */
fun toTimeZone(date: Date?, timeZone: TimeZone?): Calendar? = date?.let {
    Calendar.getInstance(timeZone ?: TimeZone.getDefault()).apply { time = it }
}

/**
 * True when there is no pickup time or it has already passed; the booking is then made for as soon
 * as possible.
 */
fun isInvalid(calendar: Calendar?): Boolean = calendar == null || calendar.before(Calendar.getInstance())

/** The date in the device locale's medium style, e.g. "25 Jan 2026", in timeZone or the calendar's own zone. A null calendar gives "". */
fun formatDate(calendar: Calendar?, timeZone: TimeZone? = null): String = calendar?.let {
    DateFormat.getDateInstance(DateFormat.MEDIUM).apply { this.timeZone = timeZone ?: it.timeZone }.format(it.time)
} ?: ""

/** The time of day in the device locale's short style, e.g. "14:35", in timeZone or the calendar's own zone. A null calendar gives "". */
fun formatTime(calendar: Calendar?, timeZone: TimeZone? = null): String = calendar?.let {
    DateFormat.getTimeInstance(DateFormat.SHORT).apply { this.timeZone = timeZone ?: it.timeZone }.format(it.time)
} ?: ""

/** formatDate and formatTime of the same calendar, e.g. "25 Jan 2026 14:35". A null calendar gives "". */
fun formatDateTime(calendar: Calendar?, timeZone: TimeZone? = null): String =
    if (calendar == null) "" else formatDate(calendar, timeZone) + " " + formatTime(calendar, timeZone)

/** The date in the device locale's long style, e.g. "25 January 2026", in timeZone or the calendar's own zone. A null calendar gives "". */
fun formatLongDate(calendar: Calendar?, timeZone: TimeZone? = null): String = calendar?.let {
    DateFormat.getDateInstance(DateFormat.LONG).apply { this.timeZone = timeZone ?: it.timeZone }.format(it.time)
} ?: ""
