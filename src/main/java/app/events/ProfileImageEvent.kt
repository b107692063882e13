package app.events

import android.graphics.Bitmap
import app.animation.EventBus

/**
 * Holds the profile image and posts itself on EventBus when constructed.
 */
class ProfileImageEvent(bitmap: Bitmap)
{
    val bitmap = bitmap

    init { EventBus.post(this) }
}
