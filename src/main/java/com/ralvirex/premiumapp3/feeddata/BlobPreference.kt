/*
 * A name and value pair filled by Gson; signature defaults to the clock time in milliseconds when
 * the object is made.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class BlobPreference : Serializable {
    var signature: Long = System.currentTimeMillis()
    @SerializedName("Name")
    var name: String? = null
    @SerializedName("Value")
    open var value: String? = null
}
