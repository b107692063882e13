package app.premium.core.animation.cardverification

/** Receives the actions of the 3-D Secure web view. */
interface CardVerificationListener {
    fun onViewAction(action: CardVerificationAction)
}
