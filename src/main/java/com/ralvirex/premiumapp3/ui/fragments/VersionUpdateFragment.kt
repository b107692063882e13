/*
 * Shows a screen that asks the user to update the app, built from the version_update_required
 * layout. onCreateView checks each required child view in a fixed order, wraps them in a
 * VersionUpdateBinding and registers the view model as a lifecycle observer. onViewCreated then
 * gives the update button and the close view one ClickHandler each, told apart by an action
 * number. The update button first tries an immediate in-app update through the view model's update
 * info and manager, and falls back to opening the upgrade URL with a VIEW intent. Closing and
 * going back both finish the hosting activity instead of popping this fragment.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.VersionUpdateViewModel
import com.google.android.material.card.MaterialCardView
import com.google.android.play.core.install.model.AppUpdateType
import com.zcars.oldham.R
import androidx.transition.Fade
import app.booking.SessionHandler
import app.booking.screen.BaseFragment
import app.databinding.VersionUpdateBinding

class VersionUpdateFragment : BaseFragment<VersionUpdateBinding>() {

  companion object {
    const val DEFAULT_CODE = 0
  }

  /**
   * The first access gets the view model from this fragment's own store and copies the arguments
   * into its parameters; later accesses reuse that same instance.
   */
  val viewModel by lazy(LazyThreadSafetyMode.NONE) {
    ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
      .get(VersionUpdateViewModel::class.java)
      .also { it.parameters = argsOrEmpty }
  }

  override fun getScreenName(): String =
    "VersionUpdateFragment"

  /**
   * The activity is finished only while the fragment is visible; reading viewModel here creates it
   * if it does not exist yet.
   */
  override fun onBackPressed() {
    viewModel.also { if (isVisible) PresentationController.activity.finish() }
  }

  /**
   * Enter and reenter share a 350 ms decelerating fade, and exit and return share a 350 ms
   * accelerating fade.
   */
  override fun setupTransitions() {
    val enter = Fade().apply {
      duration = 350L
      interpolator = DecelerateInterpolator()
    }
    enterTransition = enter
    reenterTransition = enter
    val exit = Fade().apply {
      duration = 350L
      interpolator = AccelerateInterpolator()
    }
    exitTransition = exit
    returnTransition = exit
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.version_update_required, container, false)
    // missingId always holds the ID being checked, so the exception names the first absent view;
    // if timeToUpdate is missing, the lookups stop there and R.id.timeToUpdate is reported.
    var missingId = R.id.close
    val close = view.findViewById<TextView>(R.id.close)
    if (close != null) {
      missingId = R.id.placeBookingTxt
      val placeBookingTxt = view.findViewById<TextView>(R.id.placeBookingTxt)
      if (placeBookingTxt != null) {
        missingId = R.id.timeToUpdate
        val timeToUpdate = view.findViewById<TextView>(R.id.timeToUpdate)
        if (timeToUpdate != null) {
          missingId = R.id.updateAnimation
          val updateAnimation = view.findViewById<LottieAnimationView>(R.id.updateAnimation)
          if (updateAnimation != null) {
            missingId = R.id.updateBtn
            val updateBtn = view.findViewById<MaterialCardView>(R.id.updateBtn)
            if (updateBtn != null) {
              missingId = R.id.updateDescription
              val updateDescription = view.findViewById<TextView>(R.id.updateDescription)
              if (updateDescription != null) {
                // The root of the inflated layout must be a RelativeLayout, or this cast throws.
                binding = VersionUpdateBinding(
                  view as RelativeLayout,
                  close,
                  placeBookingTxt,
                  timeToUpdate,
                  updateAnimation,
                  updateBtn,
                  updateDescription
                )
                // Registering before the root is returned lets the view model receive this
                // fragment's lifecycle events from the start.
                lifecycle.addObserver(viewModel)
                return binding!!.root
              }
            }
          }
        }
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Action 0 runs the update path and action 1 runs the close path in ClickHandler.
    binding!!.updateBtn.setOnClickListener(ClickHandler(0, this))
    binding!!.close.setOnClickListener(ClickHandler(1, this))
  }

  class ClickHandler(val action: Int, val fragment: VersionUpdateFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
      when (action) {
        0 -> {
          val code = DEFAULT_CODE
          val vm = this.fragment.viewModel
          // Falls back to the store page when the in-app update flow was not started
          var openStore = true
          try {
            val info = vm.updateInfo
            if (info != null) {
              // A null manager gives a null result and leaves openStore true. If the flow returns
              // true, the store is skipped; if it returns false, the store is opened.
              val started = vm.appUpdateManager?.startUpdateFlowForResult(
                info,
                AppUpdateType.IMMEDIATE,
                PresentationController.activity,
                543
              )
              if (started != null) openStore = !started
            }
          } catch (e: IntentSender.SendIntentException) {
          }
          // A SendIntentException leaves openStore true, so the store is still opened; the intent
          // starts from the application context, and any failure to start it is dropped.
          if (openStore) try {
            val intent = Intent("android.intent.action.VIEW")
            intent.addFlags(268435456)
            intent.setData(Uri.parse(SessionHandler.upgradeUrl))
            ApplicationInstance.context.startActivity(intent)
          } catch (e2: Exception) { }
        }
        1 -> {
          val code = DEFAULT_CODE
          // Unlike onBackPressed, this finishes the activity without checking visibility.
          this.fragment.viewModel.also { PresentationController.activity.finish() }
        }
        else -> throw NullPointerException()
      }
    }
  }
}
