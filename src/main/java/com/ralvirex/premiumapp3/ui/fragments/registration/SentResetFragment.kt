/*
 * Shows a confirmation after a password reset has been sent, built from the sent_reset layout.
 * onCreateView checks the required views in order, wraps them in a ListRowBinding and registers
 * the view model as a lifecycle observer. onViewCreated observes the view model's insetHeight and
 * iconTint values, puts the EMAIL argument into the description and wires up the confirm button.
 * Confirm and back both pop the back stack to the tag stored under POP_TO_TAG.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.SentResetViewModel
import com.google.android.material.card.MaterialCardView
import com.zcars.oldham.R
import app.booking.screen.BaseFragment
import app.ui.signup.SentResetCountObserver
import app.ui.signup.SentResetTintObserver
import app.animation.FragmentTransitions
import app.databinding.ListRowBinding

class SentResetFragment : BaseFragment<ListRowBinding>() {

  companion object {
    const val DEFAULT_CODE = 0
  }

  /**
   * The first access gets the view model from this fragment's store and copies the arguments into
   * its parameters.
   */
  val viewModel by lazy(LazyThreadSafetyMode.NONE) {
    ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
      .get(SentResetViewModel::class.java)
      .also { it.parameters = argsOrEmpty }
  }

  override fun getScreenName(): String =
    "SentResetFragment"

  /**
   * A missing POP_TO_TAG argument makes the !! throw here and in the confirm handler.
   */
  override fun onBackPressed() {
    viewModel.also {
      if (isVisible) PresentationController.popBackStack(
        it.parameters.getString("POP_TO_TAG")!!
      )
    }
  }

  /**
   * Transitions are applied to the title, both descriptions and the confirm button, given by their
   * view IDs.
   */
  override fun setupTransitions() = FragmentTransitions.applyTransitions(this,
    R.id.sentResetTitle,
    R.id.sentResetDescription,
    R.id.sentResetDescription2,
    R.id.sentResetConfirm
  )

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.sent_reset, container, false)
    // missingId follows each lookup, so the exception names the first view that is not found.
    var missingId = R.id.sentResetConfirm
    val sentResetConfirm = view.findViewById<MaterialCardView>(R.id.sentResetConfirm)
    if (sentResetConfirm != null) {
      missingId = R.id.sentResetDescription
      val sentResetDescription = view.findViewById<TextView>(R.id.sentResetDescription)
      if (sentResetDescription != null) {
        missingId = R.id.sentResetDescription2
        val sentResetDescription2 = view.findViewById<TextView>(R.id.sentResetDescription2)
        if (sentResetDescription2 != null) {
          missingId = R.id.sentResetTitle
          val sentResetTitle = view.findViewById<TextView>(R.id.sentResetTitle)
          if (sentResetTitle != null) {
            // The root of sent_reset must be a RelativeLayout for this cast to succeed.
            binding = ListRowBinding(
              view as RelativeLayout,
              sentResetConfirm,
              sentResetDescription,
              sentResetDescription2,
              sentResetTitle
            )
            lifecycle.addObserver(viewModel)
            return binding!!.root
          }
        }
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Binding both observers to viewLifecycleOwner stops their updates once this view is
    // destroyed.
    viewModel.insetHeight.observe(viewLifecycleOwner, SentResetCountObserver(this))
    viewModel.iconTint.observe(viewLifecycleOwner, SentResetTintObserver(this))
    binding!!.sentResetConfirm.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        viewModel.also { vm ->
          PresentationController.popBackStack(vm.parameters.getString("POP_TO_TAG")!!)
        }
      }
    })
    // The description string is formatted with the EMAIL argument, read from the same arguments
    // the view model received.
    binding!!.sentResetDescription.text = getString(
      R.string.forgot_password_confirmed_description,
      argsOrEmpty.getString("EMAIL")
    )
  }
}
