package app.booking.screen

import android.content.res.ColorStateList
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment
import unnamed.EditFavouriteClickListener

/**
 * Expects each value to be a Pair of button colour and a flag. Click listeners are told apart by
 * the indices 0 to 3.
 */
class EditFavouriteHolder<T>(val owner: EditFavouriteFragment) : androidx.lifecycle.Observer<T> {
    override fun onChanged(value: T) {
        val data = value as Pair<ColorStateList, Boolean>
        owner.binding!!.saveFavourite.setCardBackgroundColor(data.first)
        owner.binding!!.input.setOnEditorActionListener(FavouriteEditorActionListener(this))
        owner.binding!!.iconLeft.setOnClickListener(EditFavouriteClickListener(0, this))
        owner.binding!!.innerLayout.setOnClickListener(EditFavouriteClickListener(1, this))
        owner.binding!!.saveFavourite.isSelected = true
        owner.binding!!.saveFavourite.setOnClickListener(EditFavouriteClickListener(2, this))
        owner.binding!!.iconRight.setOnClickListener(EditFavouriteClickListener(3, this))

        // Each value with the flag true adds another text watcher.
        if (data.second) {
            owner.binding!!.input.addTextChangedListener(EditFavouriteTextWatcher(this))
        }
    }
}
