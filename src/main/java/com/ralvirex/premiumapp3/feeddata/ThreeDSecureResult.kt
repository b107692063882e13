/*
 * Holds the three strings of a 3-D Secure challenge as Gson maps them, and compares them by value,
 * with null matching null.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

class ThreeDSecureResult : Serializable {
    @SerializedName("PaReq")
    var paReq: String? = null

    @SerializedName("AcsUrl")
    var acsUrl: String? = null

    /**
     * The JSON key is spelled "ThreeDSecurePostPge", so changing it to match the property name
     * would leave this field unfilled.
     */
    @SerializedName("ThreeDSecurePostPge")
    var threeDSecurePostPage: String? = null

    /**
     * Compares all three fields with ==, which is null-safe, and this matches the fields hashed
     * below.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o == null || javaClass != o.javaClass) {
            return false
        }
        val that = o as ThreeDSecureResult
        return paReq == that.paReq && acsUrl == that.acsUrl && threeDSecurePostPage == that.threeDSecurePostPage
    }

    override fun hashCode(): Int {
        return Objects.hash(paReq, acsUrl, threeDSecurePostPage)
    }
}
