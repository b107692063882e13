/*
 * Forwards each afterTextChanged edit to the given callback. The other TextWatcher hooks stay
 * empty.
 */
package app.animation

import android.text.Editable

class CallbackTextWatcher(val callback: (Editable?) -> Unit) : EmptyTextWatcher() {
	override fun afterTextChanged(s: Editable) {
		callback(s)
	}

}
