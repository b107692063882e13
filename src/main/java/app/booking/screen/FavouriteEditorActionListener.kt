/*
 * Handles the keyboard Done action for the favourite-name input by hiding the keyboard on the
 * owner fragment's input and consuming the action; other actions return false.
 */
package app.booking.screen

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ralvirex.premiumapp3.utils.Utility

class FavouriteEditorActionListener(val owner: FavouriteNameObserver) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val fragment = owner.fragment
            Utility.hideKeyboard(fragment.binding!!.input)
            return true
        }
        return false
    }

}
