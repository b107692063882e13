package app.events

import android.graphics.Bitmap
import app.animation.EventBus

/**
 * Holds the new profile image and posts itself on EventBus when constructed.
 */
class NewProfileImageEvent(bitmap: Bitmap)
{
    val bitmap = bitmap

    init { EventBus.post(this) }
}
