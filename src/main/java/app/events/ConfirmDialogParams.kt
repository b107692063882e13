/*
 * Packs the text, buttons, style, flags, length limits and callbacks for one confirmation dialog
 * into a single object that posts itself on EventBus. Callers either pass ready strings to the
 * primary constructor or string resource ids to the secondary one, which resolves them and
 * delegates. Kotlin runs property initializers and init blocks in declaration order, so the three
 * flag values derived from flags exist before the post.
 */
package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.DialogPurpose
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.DialogStyle
import com.zcars.oldham.R
import kotlin.experimental.and

/**
 * Carries everything one confirmation dialog needs, and posts itself on EventBus once all
 * properties below are set.
 */
class ConfirmDialogParams
(
    val title : String,
    val message : String,
    val confirmString : String = "",
    val cancelString : String = "",
    val style : DialogStyle,
    val purpose: DialogPurpose = DialogPurpose.WARNING,
    flags : Byte = 0,
    val minLength : Int = 0,
    val maxLength : Int = 0,
    val textEntryPlaceholder : String = "",
    val onTextConfirmed: ((result : String) -> Unit)? = null,
    val onConfirm: (() -> Unit)? = null,
    val onCancel: (() -> Unit)? = null,
    val tag: String? = null
)
{
    // Each resource id is resolved with ApplicationInstance.context.getString before delegating,
    // so the context must be ready at construction. Omitted strings resolve to R.string.empty.
    constructor
    (
        title : Int,
        message : Int,
        confirmString : Int = R.string.empty,
        cancelString : Int = R.string.empty,
        style : DialogStyle,
        purpose: DialogPurpose = DialogPurpose.WARNING,
        flags : Byte = 0,
        minLength : Int = 0,
        maxLength : Int = 0,
        textEntryPlaceholder : Int = R.string.empty,
        onTextConfirmed: ((result: String) -> Unit)? = null,
        onConfirm: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null,
        tag: String? = null
    ) :
            this(  ApplicationInstance.context.getString(title),
                   ApplicationInstance.context.getString(message),
                   ApplicationInstance.context.getString(confirmString),
                   ApplicationInstance.context.getString(cancelString),
                   style,
                   purpose,
                   flags,
                   minLength,
                   maxLength,
                   ApplicationInstance.context.getString( textEntryPlaceholder),
                   onTextConfirmed,
                   onConfirm,
                   onCancel,
                   tag)
    {
    }

    // Bit 0 gates bits 1 and 2
    val dismissible = (flags and 1) == (1).toByte()
    // Example: flags 3 gives dismissible and requiresInput. Flags 2 gives neither, because bit 0
    // is clear.
    val requiresInput = dismissible && ((flags and 2) == (2).toByte())
    // Example: flags 5 gives dismissible and highlighted but not requiresInput. Flags 4 gives all
    // three false.
    val highlighted = dismissible && ((flags and 4) == (4).toByte())

    // This block must stay below the flag properties. A property declared after it would still be
    // unset when receivers see the object.
    init { EventBus.post(this) }
}
