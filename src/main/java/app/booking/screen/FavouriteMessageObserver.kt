package app.booking.screen

import androidx.lifecycle.Observer
import app.databinding.RelativeEditBinding
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment
import common.support.BindingHelper

class FavouriteMessageObserver(
	private val fragment: EditFavouriteFragment
) : Observer<Int?> {

	override fun onChanged(data: Int?) {
		(fragment.binding!! as RelativeEditBinding).apply {
			// A null value is passed to the helper unchanged; the binding must exist or this
			// throws.
			BindingHelper.applyPadding(data, "it", root, 0, 0, 0)
		}
	}

}
