package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.GetPasswordValidationRegexResult

/**
 * result may be null. It is stored unchanged with email, then posted.
 */
class PasswordValidation(result : GetPasswordValidationRegexResult.Content?, email: String)
{
    val validationRule = result;
    val email = email;

    init { EventBus.post(this) }
}
