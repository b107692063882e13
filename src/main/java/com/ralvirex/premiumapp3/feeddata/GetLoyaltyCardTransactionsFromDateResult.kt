/*
 * Gson parses "Content" into a holder with a count, a Transactions list and an optional
 * LoyaltyRewardScheme, each nested class mapping keys via @SerializedName. The leaf fields are
 * nullable, so absent keys stay null; read content only after isContentInitialised returns true.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class GetLoyaltyCardTransactionsFromDateResult : BaseResult() {



    @SerializedName("Content")
    lateinit var content: GetLoyaltyCardTransactionsContent

    fun isContentInitialised(): Boolean {
        return ::content.isInitialized
    }

    class GetLoyaltyCardTransactionsContent {

        /**
         * Stays 0 when "TotalCount" is absent; nothing here ties it to the size of transactions.
         */
        @SerializedName("TotalCount")
        var totalCount = 0

        @SerializedName("Transactions")
        var transactions: ArrayList<Transactions>? = null

        @SerializedName("LoyaltyRewardScheme")
        var loyaltyRewardScheme: LoyaltyRewardScheme? = null

    }

    class Transactions {

        @SerializedName("Amount")
        var amount: Double? = null

        @SerializedName("Balance")
        var balance: Double? = null

        @SerializedName("LocalTime")
        var localTime: String? = null

        /**
         * Maps the JSON key "Time", kept apart from "LocalTime"; both stay raw strings with no
         * parsing here.
         */
        @SerializedName("Time")
        var serverTime: String? = null

        @SerializedName("Type")
        var transactionType: String? = null

        @SerializedName("Description")
        var transactionDescription: String? = null
    }

    class LoyaltyRewardScheme {

        @SerializedName("SchemeType") // 0 => CashReward
        var schemeType: Int? = null

        @SerializedName("Balance")
        var balance: Double? = null

        @SerializedName("RewardThreshold")
        var rewardThreshold: Double? = null

        @SerializedName("RewardBalance")
        var rewardBalance: Double? = null

        @SerializedName("RewardPerUnit")
        var rewardPerUnit: Double? = null

        @SerializedName("RewardUnit")
        var rewardUnit: Double? = null

        @SerializedName("RewardAmount")
        var rewardAmount: Double? = null

        @SerializedName("Description")
        var description: String? = null

        /**
         * Only an exact 0 counts; a null schemeType from an absent key returns false, as does any
         * other number.
         */
        fun isCashScheme() : Boolean{
            return schemeType == 0
        }
    }
}
