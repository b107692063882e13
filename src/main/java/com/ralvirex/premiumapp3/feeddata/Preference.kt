/*
 * Name/value preference read from JSON. value is untyped, so Gson fills it with whatever arrives
 * (a string, a Double for numbers, a boolean, a map or a list), alongside the stage, platform,
 * value-type and MIME-type fields.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Preference : Serializable {
    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Value")
    var value: Any? = null

    @SerializedName("Stage")
    var stage: Int? = null

    @SerializedName("Platform")
    var platform: String? = null

    @SerializedName("ValueType")
    var valueType: String? = null

    @SerializedName("MimeType")
    var mimeType: String? = null
}
