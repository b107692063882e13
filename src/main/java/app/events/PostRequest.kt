package app.events

import app.animation.EventBus

/**
 * Holds url, body and creditCardID as given, and posts itself on EventBus when constructed.
 */
class PostRequest (url: String, body: String, creditCardID: Long)
{
    val url = url
    val body = body
    val creditCardID = creditCardID

    init { EventBus.post(this) }
}
