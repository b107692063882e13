/*
 * Enables saving a favourite's new name only when the text is non-empty and differs from the
 * current favourite's name, which must exist.
 */
package app.booking.screen

import app.animation.EmptyTextWatcher
import app.booking.AddressSelection

class EditFavouriteTextWatcher(private val owner: FavouriteNameObserver) : EmptyTextWatcher() {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        with(owner.fragment) {
            val text = s.toString()
            viewModel.saveEnabled.setValue(text.isNotEmpty()
                    && text != AddressSelection.favouriteAddress!!.name)
        }
    }
}
