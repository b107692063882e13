/*
 * Ignores the emitted string and copies AddressSelection.favouriteAddress's addressText into
 * titleText; both the binding and favouriteAddress must be non-null, otherwise the call throws.
 */
package app.booking.screen

import androidx.lifecycle.Observer
import app.booking.AddressSelection
import app.databinding.RelativeEditBinding
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment

class FavouriteAddressObserver(
		private val fragment: EditFavouriteFragment
): Observer<String?> {

	override fun onChanged(data: String?) {
		(fragment.binding!! as RelativeEditBinding).apply {
			titleText.text = AddressSelection.favouriteAddress!!.addressText
		}
	}

}
