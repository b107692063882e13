package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.RegisterResult

/**
 * Holds the register result and success, and posts itself when constructed. errorMessage is
 * the result's first message, or null.
 */
class RegisterResponse(payload: RegisterResult?, success: Boolean)
{
    val payload = payload
    val success = success
    val errorMessage: String? = payload?.errorDetails

    init { EventBus.post(this) }
}
