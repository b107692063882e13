package com.ralvirex.premiumapp3.utils

import android.text.Editable
import app.animation.CallbackTextWatcher
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText

/** Calls onChanged with the new text after every edit. */
fun CardViewEditText.textChanged(onChanged: (Editable?) -> Unit) {
    customTextWatcher = CallbackTextWatcher(onChanged)
}

/** Passes each IME action id to handler; its result says whether the action was consumed. */
fun CardViewEditText.onEditorAction(handler: (Int) -> Boolean) {
    setCustomEditorAction { _, actionId, _ -> handler(actionId) }
}
