/*
 * Card-save response whose nullable "Content" may hold the saved card id and a 3-D Secure result.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class SaveCreditCardResult : BaseResult() {
    /**
     * Payload and the post page are both nullable strings taken from the 3-D Secure result.
     */
    class ThreeDAuth {
        @SerializedName("Payload")
        var payload: String? = null

        @SerializedName("ThreeDSecurePostPage")
        var threeDSecurePostPage: String? = null
    }

    class SaveCreditCardContent {
        @SerializedName("ThreeDAuthResult")
        var threeDAuthResult: ThreeDAuth? = null

        @SerializedName("CreditCardId")
        var creditCardId: Long? = null
    }

    @SerializedName("Content")
    var content: SaveCreditCardContent? = null
}
