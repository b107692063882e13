package app.events

import app.animation.EventBus

/**
 * Holds the tags of the dialogs to hide and posts itself on EventBus when constructed.
 */
class DialogTagsEvent(tags: Array<String>)
{
    val tags = tags

    init { EventBus.post(this) }
}
