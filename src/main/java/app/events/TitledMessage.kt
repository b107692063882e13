/*
 * Builds a titled message with a resolved colour and an optional icon, then posts it on EventBus.
 * The Int constructor turns string resource ids into text and delegates to the String constructor.
 */
package app.events

import androidx.core.content.ContextCompat
import app.animation.EventBus
import com.ralvirex.premiumapp3.ApplicationInstance
import com.zcars.oldham.R

class TitledMessage
{
    constructor(title : Int, message : Int, colour : Int = R.color.red, icon: Int? = null) :
            this(ApplicationInstance.context.getString(title), ApplicationInstance.context.getString(message), colour, icon) {}

    val title : String
    val message : String
    val color : Int
    val icon: Int?

    constructor (title: String, message: String, colour: Int = R.color.red, icon: Int? = null)
    {
        this.title = title
        this.message = message
        // colour is a resource id. This stores the resolved colour value from
        // ContextCompat.getColor, so the default is the value of R.color.red.
        this.color = ContextCompat.getColor(ApplicationInstance.context, colour)
        this.icon = icon
        // Runs last, so every field is set before it is posted.
        EventBus.post(this)
    }
}
