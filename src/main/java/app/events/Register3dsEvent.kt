package app.events

import app.animation.EventBus
import com.talrono.judokit.android.api.model.response.Receipt

/**
 * A card registration whose Judo receipt asks for 3-D Secure. Posts itself on EventBus when
 * constructed.
 */
class Register3dsEvent(cardVerificationModel: Receipt)
{
    val cardVerificationModel = cardVerificationModel

    init { EventBus.post(this) }
}
