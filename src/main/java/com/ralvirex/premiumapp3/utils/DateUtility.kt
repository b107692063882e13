/*
 * Turns timestamp strings shaped as year-month-day hours:minutes:seconds.milliseconds into Date or
 * Calendar values, and formats a Calendar back with its zone offset appended. Both parsers return
 * null instead of throwing on null or unparseable input.
 */
package com.ralvirex.premiumapp3.utils

import common.extensions.toTimeZone

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtility {

    fun parseDate(dateString: String?): Date? {
        try {
            if (dateString!= null){
                // A new formatter is built per call because SimpleDateFormat is not thread-safe.
                // The string carries no zone, so it is read as UTC.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.UK)
                simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                return simpleDateFormat.parse(dateString)
            }
        } catch (e: ParseException) {
        }
        return null
    }

    fun parseCalendar(dateString: String?): Calendar? {
        try {
            if (dateString != null) {
               val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.UK)
                val date = simpleDateFormat.parse(dateString)
               // No zone is set on this formatter, so the string is read in the device's default
               // zone before toTimeZone produces the returned Calendar.
               return toTimeZone(date, null)
                }
        } catch (e: Exception) {

        }
        return null
    }

    fun formatCalendar(dateObject: Calendar): String {
        // Pattern letter Z appends the offset as +hhmm, taken from the calendar's own zone.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.UK)
        simpleDateFormat.timeZone = dateObject.timeZone
        return simpleDateFormat.format(dateObject.time)
    }

    enum class DateStatus {
        YESTERDAY, TODAY, TOMORROW, PAST, WITHIN_7_DAYS, BEYOND_7_DAYS
    }
}
