package app.booking.screen

import androidx.lifecycle.Observer
import app.databinding.RelativeEditBinding
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment

class FavouriteMessageObserver(
	private val fragment: EditFavouriteFragment
) : Observer<Int?> {

	override fun onChanged(data: Int?) {
		(fragment.binding!! as RelativeEditBinding).apply {
			// The value is the top padding; a null value or a missing binding throws.
			root.setPadding(0, data!!, 0, 0)
		}
	}

}
