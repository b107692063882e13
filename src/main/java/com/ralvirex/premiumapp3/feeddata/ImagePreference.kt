/*
 * Holds an image preference's "Name" and a signature set to the construction time in milliseconds.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ImagePreference : Serializable {
    @SerializedName("Name")
    var name: String? = null

    var signature: Long = System.currentTimeMillis()
}
