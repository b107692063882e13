package app.ui.controls

import android.text.Editable
import app.animation.EmptyTextWatcher
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText

/**
 * Watches the field of a CardViewEditText: an edit clears its error, and every change is passed on
 * to the field's custom watcher.
 */
class CardViewTextWatcher(private val field: CardViewEditText) : EmptyTextWatcher() {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        field.customTextWatcher?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (field.isError()) field.error = null
        field.customTextWatcher?.onTextChanged(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable) {
        field.customTextWatcher?.afterTextChanged(s)
    }
}
