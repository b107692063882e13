/*
 * Exposes AppCancelBooking.payload as a mutable property reference; get throws while payload is
 * unset, and set throws unless given a non-null CancelBookingResult.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.feeddata.CancelBookingResult
import kotlin.jvm.internal.MutablePropertyReference0Impl

class AppCancelBookingPayloadReference(instance: AppCancelBooking) : MutablePropertyReference0Impl(instance, AppCancelBooking::class.java, "payload", "getPayload()Lcom/ralvirex/premiumapp3/feeddata/CancelBookingResult;", 0) {

    override fun get(): Any {
        return (receiver as AppCancelBooking).payload
    }

    override fun set(value: Any?) {
        (receiver as AppCancelBooking).payload = value as CancelBookingResult
    }
}
