/*
 * Enables or disables the saveFavourite control from each observed value, which must be a Boolean.
 */
package app.booking.screen

import androidx.lifecycle.Observer
import app.databinding.RelativeEditBinding
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment

internal class SaveEnabledObserver<T>(private val fragment: EditFavouriteFragment) : Observer<T> {
  override fun onChanged(it: T) {
    with(fragment.binding!! as RelativeEditBinding) {
      saveFavourite.isEnabled = it as Boolean
    }
  }
}
