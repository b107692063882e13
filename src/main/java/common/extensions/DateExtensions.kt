package common.extensions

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
