package app.animation.verification

import com.talrono.judokit.android.api.model.response.CardVerificationResult

/** What the 3-D Secure web check asks its screen to do. */
sealed class CardVerificationAction {
    object ShowProgressAction : CardVerificationAction()

    object ShowWebViewAction : CardVerificationAction()

    /** The page posted its result for the receipt (token). */
    class CompleteVerificationAction(val resultRef: CardVerificationResult, val token: String) : CardVerificationAction()
}

/** Receives the actions of the 3-D Secure web check. */
interface CardVerificationListener {
    fun onViewAction(action: CardVerificationAction)
}
