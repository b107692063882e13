package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.ValidateTelephoneResult

/**
 * result and reference may be null, but telephone is always set. Posts itself when constructed.
 */
class TelephoneValidation( result : ValidateTelephoneResult?,
                           telephone: String,
                           reference: String?)
{
    val validation = result;
    val telephone = telephone;
    val reference = reference;

    init { EventBus.post(this) }
}
