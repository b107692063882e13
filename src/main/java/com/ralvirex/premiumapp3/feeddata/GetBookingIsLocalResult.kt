/*
 * Reads a vendor id and a locality flag from "Content". Both getters delegate to content and throw
 * until isContentInitialised is true.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class GetBookingIsLocalResult : BaseResult() {

    @SerializedName("Content")
    lateinit var content: Content

    val vendorId: String?
        get() = content.vendorId

    val isVendorLocal: Boolean?
        get() = content.isVendorLocal

    fun isContentInitialised(): Boolean {
        return ::content.isInitialized
    }

    class Content {
        @SerializedName("VendorId")
        var vendorId: String? = null

        /**
         * Nullable Boolean, so a missing flag stays null rather than reading as false.
         */
        @SerializedName("IsVendorLocal")
        var isVendorLocal: Boolean? = null
    }
}
