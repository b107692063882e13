package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/**
 * One entry of the GetPaymentMethods list: the method, how it is shown and whether it can be used.
 */
class GetPaymentMethodsContent {
    @SerializedName("PaymentMethod")
    lateinit var paymentMethod: PaymentMethod

    @SerializedName("IsDefault")
    var isDefault: Boolean = false

    @SerializedName("IsInUse")
    var isInUse: Boolean = false

    @SerializedName("PaymentName")
    var paymentName: String? = null

    @SerializedName("PaymentDescription")
    var paymentDescription: String? = null

    @SerializedName("ShowBookingPricesOnComplete")
    var showBookingPricesOnComplete: Boolean = false

    /** Set for card methods only. */
    @SerializedName("CreditCardData")
    var creditCardData: CreditCardData? = null

    /** Digits of the card's security code (0 for a method without card data). */
    val cV2Length: Int
        get() = creditCardData?.creditCardDataCardType?.cv2Length ?: 0

    val paymentMethodId: Long
        get() = paymentMethod.paymentMethodId

    /**
     * The type ordinal, as PaymentMethod stores it.
     */
    val paymentMethodType: Int
        get() = paymentMethod.type

    val paymentType: PaymentMethod.PaymentType
        get() = paymentMethod.paymentType

    val isValid: Boolean
        get() = paymentType != PaymentMethod.PaymentType.INVALID

    val isAccount: Boolean
        get() = paymentType.isAccount

    val isTravelAccount: Boolean
        get() = paymentType == PaymentMethod.PaymentType.TRAVEL_ACCOUNT

    val isGooglePay: Boolean
        get() = paymentType.isGooglePay

    companion object {
        /**
         * The placeholder for "no usable method": id 0 of type INVALID, not in use.
         */
        @JvmStatic
        fun getInvalidPaymentMethod(): GetPaymentMethodsContent =
            GetPaymentMethodsContent().apply { paymentMethod = PaymentMethod(0, PaymentMethod.PaymentType.INVALID) }
    }
}
