/*
 * Shows a notice screen with a title, description, emoji and close button, bound into a
 * ButtonRowBinding after each view is checked to exist. Its view model is created lazily from the
 * fragment's store with the fragment arguments and registered as a lifecycle observer. The button
 * click goes to ExitClickListener and insetBottom updates go to MessageObserver, both given this
 * fragment. Pressing back while the fragment is visible finishes the activity, and entering or
 * leaving the screen uses plain 350 ms fades.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import androidx.transition.Fade
import app.booking.screen.BaseFragment
import app.booking.screen.ExitClickListener
import app.booking.screen.MessageObserver
import app.databinding.ButtonRowBinding

import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.AppNotEnabledViewModel
import com.zcars.oldham.R

import kotlin.LazyThreadSafetyMode

class AppNotEnabledFragment : BaseFragment<ButtonRowBinding>() {
    // Taken from this fragment's view model store, then attached to the fragment
    val viewModel: AppNotEnabledViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The stored instance is reused if present, and its parameters are replaced with this
        // fragment's arguments. NONE skips locking, so access must stay on the main thread.
        val model = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(AppNotEnabledViewModel::class.java)
        model.parameters = argsOrEmpty
        model
    }

    companion object {
        const val defaultIndex = 0
    }

    override fun getScreenName(): String {
        return "AppNotEnabledFragment"
    }

    override fun onBackPressed() {
        viewModel.let {
            // Finishing only while visible keeps a back press from closing the activity when this
            // fragment is added but hidden or has no attached view.
            if (isVisible) {
                PresentationController.activity.finish()
            }
        }
    }

    override fun setupTransitions() {
        // Enter fades in with deceleration and exit fades out with acceleration. The re-enter and
        // return transitions reuse those same objects.
        enterTransition = Fade().setDuration(350L).setInterpolator(DecelerateInterpolator())
        reenterTransition = enterTransition
        exitTransition = Fade().setDuration(350L).setInterpolator(AccelerateInterpolator())
        returnTransition = exitTransition
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.app_not_enabled, container, false)
        val appNotEnabledClose = view.findViewById<Button>(R.id.appNotEnabledClose) ?: throw missingView(view, R.id.appNotEnabledClose)
        val appNotEnabledDescription = view.findViewById<TextView>(R.id.appNotEnabledDescription) ?: throw missingView(view, R.id.appNotEnabledDescription)
        val appNotEnabledEmoji = view.findViewById<TextView>(R.id.appNotEnabledEmoji) ?: throw missingView(view, R.id.appNotEnabledEmoji)
        val appNotEnabledTitle = view.findViewById<TextView>(R.id.appNotEnabledTitle) ?: throw missingView(view, R.id.appNotEnabledTitle)
        // The cast needs the root of app_not_enabled to be a RelativeLayout, or it throws
        // ClassCastException.
        binding = ButtonRowBinding(view as RelativeLayout, appNotEnabledClose, appNotEnabledDescription, appNotEnabledEmoji, appNotEnabledTitle)
        // Registering here is also what creates the lazy view model.
        lifecycle.addObserver(viewModel)
        return binding!!.root
    }

    // Error raised when a required view is absent from the inflated layout
    private fun missingView(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.let {
            it.button.setOnClickListener(ExitClickListener(this))
        }
        // The observer is bound to the view lifecycle, so it is removed when the view is
        // destroyed.
        viewModel.insetBottom.observe(viewLifecycleOwner, MessageObserver(this))
    }
}
