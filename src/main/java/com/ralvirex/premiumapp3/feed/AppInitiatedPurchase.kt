/*
 * Holds payment details filled in by Gson; every field stays null when its key is absent. Method
 * and Type arrive as numeric strings, so "2" becomes GooglePay and "0" becomes PreAuth.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AppInitiatedPurchase : Serializable {

    @SerializedName("paymentMethod")
    val paymentMethod: Method? = null

    @SerializedName("paymentType")
    val paymentType: Type? = null

    @SerializedName("amount")
    val amount: Double? = null

    @SerializedName("currency")
    val currency: String? = null

    @SerializedName("reference")
    val reference: String? = null

    @SerializedName("consumerReference")
    val consumerReference: String? = null

    @SerializedName("token")
    val token: String? = null

    enum class Method {
        @SerializedName("0")
        CreditCard,
        @SerializedName("1")
        ApplePay,
        @SerializedName("2")
        GooglePay
    }

    enum class Type {
        @SerializedName("0")
        PreAuth,
        @SerializedName("1")
        Payment
    }
}
