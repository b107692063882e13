package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.ValidateEmailAddressResult

/**
 * result may be null. It is stored with email, then posted.
 */
class EmailValidation(result : ValidateEmailAddressResult.ValidateEmailAddressContent?, email: String)
{
    val validation = result;
    val email = email;

    init { EventBus.post(this) }
}
