/*
 * Sets each observed value as the top padding of the fragment's root view. The value must be an
 * Int.
 */
package app.booking.screen

import androidx.lifecycle.Observer
import app.databinding.ButtonRowBinding
import com.ralvirex.premiumapp3.ui.fragments.AppNotEnabledFragment

internal class MessageObserver<T>(private val fragment: AppNotEnabledFragment) : Observer<T> {
  override fun onChanged(it: T) {
    with(fragment.binding!! as ButtonRowBinding) {
      root.setPadding(0, it as Int, 0, 0)
    }
  }
}
