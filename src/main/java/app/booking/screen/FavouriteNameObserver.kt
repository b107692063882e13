/*
 * Applies the edit-favourite screen's state pair on each change: the first value colours the save
 * card and the second decides whether typing in the input is watched.
 */
package app.booking.screen

import android.content.res.ColorStateList
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment
import unnamed.EditFavouriteClickListener

class FavouriteNameObserver(val fragment: EditFavouriteFragment) : androidx.lifecycle.Observer<Pair<ColorStateList, Boolean>> {
    override fun onChanged(value: Pair<ColorStateList, Boolean>) {
        val data = value
        // The fragment's binding must exist when a value arrives, since every step dereferences it
        // with !!.
        fragment.binding!!.saveFavourite.setCardBackgroundColor(data.first)
        fragment.binding!!.input.setOnEditorActionListener(FavouriteEditorActionListener(this))
        // Each view gets its own index, 0 to 3, for the shared click listener.
        fragment.binding!!.iconLeft.setOnClickListener(EditFavouriteClickListener(0, this))
        fragment.binding!!.innerLayout.setOnClickListener(EditFavouriteClickListener(1, this))
        fragment.binding!!.saveFavourite.isSelected = true
        fragment.binding!!.saveFavourite.setOnClickListener(EditFavouriteClickListener(2, this))
        fragment.binding!!.iconRight.setOnClickListener(EditFavouriteClickListener(3, this))

        if (data.second) {
            fragment.binding!!.input.addTextChangedListener(EditFavouriteTextWatcher(this))
        }
    }
}
