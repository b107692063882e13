package app.premium.core.animation.cardverification

import com.talrono.judokit.android.api.model.response.CardVerificationResult

/** What the 3-D Secure web view asks its screen to do. */
sealed class CardVerificationAction {
    object ShowProgressAction : CardVerificationAction()
    object ShowWebViewAction : CardVerificationAction()
    class CompleteVerificationAction(val cardVerificationResult: CardVerificationResult, val receiptId: String) : CardVerificationAction()
}
