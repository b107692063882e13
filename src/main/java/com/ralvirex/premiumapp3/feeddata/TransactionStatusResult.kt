/*
 * Parses a card transaction status from Content into one of three enum constants, which Gson
 * matches through their SerializedName values.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class TransactionStatusResult : BaseResult() {

    enum class CreditCardTransactionStatus {
        @SerializedName("ACCEPTED")
        ACCEPTED,

        @SerializedName("DECLINED")
        DECLINED,

        @SerializedName("PENDING")
        PENDING,
    }

    /**
     * A status string outside the three names is read as null, so content stays unset and
     * isContentInitialised returns false.
     */
    @SerializedName("Content")
    lateinit var content: CreditCardTransactionStatus

    val isContentInitialised: Boolean
        get() = ::content.isInitialized

}
