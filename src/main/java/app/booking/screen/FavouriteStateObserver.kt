/*
 * Updates the edit-favourite screen from a pair: the Boolean shows saveFavourite and cardLeft
 * together or sets both to GONE, and the Int is a string resource id used as the caption.
 */
package app.booking.screen

import android.view.View
import androidx.lifecycle.Observer
import app.databinding.RelativeEditBinding
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment

class FavouriteStateObserver(
		private val fragment: EditFavouriteFragment
): Observer<Pair<Boolean, Int>> {

	override fun onChanged(data: Pair<Boolean, Int>) {
		(fragment.binding!! as RelativeEditBinding).apply {
			saveFavourite.visibility = if (data.first) View.VISIBLE else View.GONE
			cardLeft.visibility = if (data.first) View.VISIBLE else View.GONE
			caption.setText(data.second)
		}
	}

}
