/*
 * Handles the keyboard action key for the address fields of UpdateAddressFragment: a search action
 * hides the keyboard and is reported as consumed, while any other action returns false and is left
 * to the default handling.
 */
package app.booking.screen

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class AddressEditorActionListener(private val mode: Int, private val fragment: Any) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Modes 0 and 1 behave the same; any other mode throws NullPointerException once an action
        // arrives.
        return when (mode) {
            0 -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    (fragment as UpdateAddressFragment).hideKeyboard()
                    true
                } else {
                    false
                }
            }
            1 -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    (fragment as UpdateAddressFragment).hideKeyboard()
                    true
                } else {
                    false
                }
            }
            else -> throw NullPointerException()
        }
    }
}
