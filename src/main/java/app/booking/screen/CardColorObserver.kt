/*
 * Sets each emitted ColorStateList as the background of the DriverNoteFragment's noteConfirm card;
 * the binding must be non-null and an EditAddressBinding, otherwise the call throws.
 */
package app.booking.screen

import android.content.res.ColorStateList
import androidx.lifecycle.Observer
import app.databinding.EditAddressBinding
import com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment

class CardColorObserver(private val fragment: DriverNoteFragment) : Observer<ColorStateList> {

	override fun onChanged(cardColor: ColorStateList) {
		(fragment.binding!! as EditAddressBinding).noteConfirm.setCardBackgroundColor(cardColor)
	}

}
