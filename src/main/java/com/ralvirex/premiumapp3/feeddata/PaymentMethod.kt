/*
 * Payment method made of an id and a PaymentType, where the type is stored as its ordinal in the
 * serialised "Type" int. paymentType turns that int back into the enum, and equals and hashCode
 * both use the id and the ordinal.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

class PaymentMethod(
    @field:SerializedName("Id") var paymentMethodId: Long,
    type: PaymentType
) : Serializable {

    /**
     * Holds an ordinal, so reordering or inserting PaymentType constants changes what
     * already-serialised values mean.
     */
    @SerializedName("Type")
    var type = 0

    /**
     * isAccount is true only for the three account entries.
     */
    enum class PaymentType(val prettyName: String, val isAccount: Boolean) {
        INVALID("Invalid", false),
        CASH("Cash", false),
        CREDIT_CARD("Credit card", false),
        PAYPAL("Paypal", false),
        PERSONAL_ACCOUNT("Personal account", true),
        PURSE_ACCOUNT("purse account", true),
        TRAVEL_ACCOUNT("purse account", true),
        APPLE_PAY("Apple Pay", false),
        GOOGLE_PAY("Google Pay", false);

        fun isApplePay(): Boolean {
            return this == APPLE_PAY
        }

        val isCash: Boolean
            get() = this == CASH

        val isCard: Boolean
            get() = this == CREDIT_CARD

        val isCardOrGooglePay: Boolean
            get() = isCard || isGooglePay

        fun isCardOrApplePayOrGooglePay(): Boolean {
            return isCard || isApplePay() || isGooglePay
        }

        val isGooglePay: Boolean
            get() = this == GOOGLE_PAY

        /**
         * Allowed for cash, card and Google Pay; Apple Pay and the account types return false.
         */
        fun doesSupportDiscounts(): Boolean {
            return isCash || isCard || isGooglePay
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || PaymentMethod::class.java != other.javaClass) return false
        val that = other as PaymentMethod
        return paymentMethodId == that.paymentMethodId && type == that.type
    }

    val paymentType: PaymentType
        get() {
            // An out-of-range ordinal, such as -1 or 9 with nine constants, throws and falls back
            // to INVALID.
            return try {
                PaymentType.values()[type]
            } catch (e: Exception) {
                PaymentType.INVALID
            }
        }

    /**
     * Runs after the property initialiser sets type to 0, so the constructor argument's ordinal is
     * what remains.
     */
    init {
        this.type = type.ordinal
    }

    override fun hashCode(): Int {
        return Objects.hash(paymentMethodId, type)
    }
}
