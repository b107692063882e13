/*
 * Hides the EditFavouriteFragment's keyboard on every emission; the Unit value serves only as a
 * signal.
 */
package app.booking.screen

import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment

class FavouriteRefreshObserver(
	private val fragment: EditFavouriteFragment
): Observer<Unit> {

	override fun onChanged(data: Unit) {
		fragment.hideKeyboard()
	}

}
