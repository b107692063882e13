package app.events

import app.animation.EventBus

/**
 * Holds url, body and delayMS as given, and posts itself on EventBus when constructed.
 */
class PostRequest (url: String, body: String, delayMS: Long)
{
    val url = url
    val body = body
    val delayMS = delayMS

    init { EventBus.post(this) }
}
