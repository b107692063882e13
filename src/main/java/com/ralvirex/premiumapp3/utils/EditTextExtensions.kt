package com.ralvirex.premiumapp3.utils

import android.text.Editable
import android.widget.EditText
import app.animation.CallbackTextWatcher

/** Calls onChanged with the new text after every edit. */
fun EditText.textChanged(onChanged: (Editable?) -> Unit) {
    addTextChangedListener(CallbackTextWatcher(onChanged))
}

/** Passes each IME action id to handler; its result says whether the action was consumed. */
fun EditText.onEditorAction(handler: (Int) -> Boolean) {
    setOnEditorActionListener { _, actionId, _ -> handler(actionId) }
}
