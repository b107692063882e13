/*
 * Defines booking types as bit flags (Now 1, ASAP 2, National 4) that are added together and
 * tested with isIn.
 */
package com.ralvirex.premiumapp3.feeddata

import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp.SearchType

import app.booking.SettingsManager

enum class BookingType constructor(val value :Int) {
    Now(1),
    ASAP(2),
    National(4);

    /**
     * Checks that all bits of value are set in type: for type 3, Now and ASAP are in and National
     * is not.
     */
    fun isIn(type: Int): Boolean {
        return (type and value) == value
    }

    companion object {
        @JvmStatic
        fun getValue(noType: Boolean, allowAll: Boolean, isAsap: Boolean, searchType: SearchType, forceAsap: Boolean): Int{
            var localVal: Int
            if (noType){
                localVal = 0
            } else {
                localVal = if (searchType != SearchType.Booking && !allowAll) {
                    Now.value + ASAP.value
                } else if (searchType == SearchType.Booking && (!isAsap || forceAsap)) {
                    ASAP.value
                } else {
                    Now.value
                }
            }

            if (SettingsManager.isNationalApp){
                localVal += National.value
            }
            return localVal
        }
    }
}
