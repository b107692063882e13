/*
 * Finishes the host activity on click, after requireNonNull has checked that the fragment's
 * viewModel is not null.
 */
package app.booking.screen

import android.view.View
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.AppNotEnabledFragment
import java.util.Objects

internal class ExitClickListener(private val fragment: AppNotEnabledFragment) : View.OnClickListener {
  override fun onClick(view: View) {
    Objects.requireNonNull(fragment.viewModel)
    PresentationController.activity.finish()
  }
}
