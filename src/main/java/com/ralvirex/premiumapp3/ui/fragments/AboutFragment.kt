package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet

import app.animation.FadeTransition
import app.booking.screen.BaseFragment
import app.databinding.SummaryBinding

import com.ralvirex.premiumapp3.viewmodels.AboutViewModel
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.card.MaterialCardView
import com.zcars.oldham.R

import kotlin.LazyThreadSafetyMode

/**
 * Builds the about screen by hand-binding views from about_screen and sending every click and data
 * update through AboutViewModel.
 */
class AboutFragment : BaseFragment<SummaryBinding>() {
    // Taken from this fragment's view model store, then attached to the fragment
    val viewModel: AboutViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // No locking: the first read must not race, which holds while viewModel is only read from
        // fragment callbacks.
        val model = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(AboutViewModel::class.java)
        model.attach(getAttachTag())
        model
    }

    companion object {
        const val defaultIndex = 0
    }

    override fun getScreenName(): String {
        return "AboutFragment"
    }

    /**
     * Enter and exit animate the same three targets for 350 ms. Enter decelerates and exit
     * accelerates; reenter and return reuse these sets.
     */
    override fun setupTransitions() {
        enterTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).setDuration(350L).addTarget(R.id.aboutTopFrame).setInterpolator(DecelerateInterpolator()))
            addTransition(FadeTransition().setDuration(350L).addTarget(R.id.aboutBg).setInterpolator(DecelerateInterpolator()))
            addTransition(Slide(Gravity.BOTTOM).setDuration(350L).addTarget(R.id.links).setInterpolator(DecelerateInterpolator()))
        }
        reenterTransition = enterTransition
        exitTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).setDuration(350L).addTarget(R.id.aboutTopFrame).setInterpolator(AccelerateInterpolator()))
            addTransition(FadeTransition().setDuration(350L).addTarget(R.id.aboutBg).setInterpolator(AccelerateInterpolator()))
            addTransition(Slide(Gravity.BOTTOM).setDuration(350L).addTarget(R.id.links).setInterpolator(AccelerateInterpolator()))
        }
        returnTransition = exitTransition
    }

    /**
     * Each lookup throws straight away if the layout lacks a view, so a layout change fails on
     * inflate rather than later through the binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.about_screen, container, false)
        val aboutBg = view.findViewById<AppCompatImageView>(R.id.aboutBg) ?: throw missingView(view, R.id.aboutBg)
        val aboutBottomFrame = view.findViewById<RelativeLayout>(R.id.aboutBottomFrame) ?: throw missingView(view, R.id.aboutBottomFrame)
        val aboutTopFrame = view.findViewById<LinearLayout>(R.id.aboutTopFrame) ?: throw missingView(view, R.id.aboutTopFrame)
        val address = view.findViewById<TextView>(R.id.address) ?: throw missingView(view, R.id.address)
        val appTitle = view.findViewById<TextView>(R.id.appTitle) ?: throw missingView(view, R.id.appTitle)
        val email = view.findViewById<MaterialCardView>(R.id.email) ?: throw missingView(view, R.id.email)
        val facebook = view.findViewById<MaterialCardView>(R.id.facebook) ?: throw missingView(view, R.id.facebook)
        val igoContainer = view.findViewById<LinearLayout>(R.id.igoContainer) ?: throw missingView(view, R.id.igoContainer)
        val links = view.findViewById<FlexboxLayout>(R.id.links) ?: throw missingView(view, R.id.links)
        val phone = view.findViewById<MaterialCardView>(R.id.phone) ?: throw missingView(view, R.id.phone)
        val twitter = view.findViewById<MaterialCardView>(R.id.twitter) ?: throw missingView(view, R.id.twitter)
        val viewCredits = view.findViewById<Button>(R.id.viewCredits) ?: throw missingView(view, R.id.viewCredits)
        val viewIgo = view.findViewById<MaterialCardView>(R.id.viewIgo) ?: throw missingView(view, R.id.viewIgo)
        val viewPrivacyPolicy = view.findViewById<Button>(R.id.viewPrivacyPolicy) ?: throw missingView(view, R.id.viewPrivacyPolicy)
        val viewTos = view.findViewById<Button>(R.id.viewTos) ?: throw missingView(view, R.id.viewTos)
        val website = view.findViewById<MaterialCardView>(R.id.website) ?: throw missingView(view, R.id.website)
        // The root of about_screen must be a RelativeLayout, or this cast throws
        // ClassCastException.
        binding = SummaryBinding(
            view as RelativeLayout, aboutBg, aboutBottomFrame, aboutTopFrame, address, appTitle, email,
            facebook, igoContainer, links, phone, twitter, viewCredits, viewIgo, viewPrivacyPolicy, viewTos, website
        )
        // Registered on the fragment lifecycle, not the view lifecycle, so the model outlives each
        // view. Adding the same observer again on a later onCreateView has no effect.
        lifecycle.addObserver(viewModel)
        return binding!!.root
    }

    // Error raised when a required view is absent from the inflated layout
    private fun missingView(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    /**
     * Needs binding set by onCreateView; the !! throws if it is missing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.let {
            it.sixthCard.setOnClickListener { viewModel.viewWebsite() }
            it.thirdCard.setOnClickListener { viewModel.dialPhoneNumber() }
            it.firstCard.setOnClickListener { viewModel.sendEmail() }
            it.secondCard.setOnClickListener { viewModel.viewFacebook() }
            it.fourthCard.setOnClickListener { viewModel.viewTwitter() }
            it.fifthCard.setOnClickListener { viewModel.viewOSMap() }
            it.tertiaryButton.setOnClickListener { viewModel.viewTermsOfService() }
            it.primaryButton.setOnClickListener { viewModel.viewLicenceInformation() }
            it.secondaryButton.setOnClickListener { viewModel.viewPrivacyPolicy() }
        }
        // Observers end with the view lifecycle. The binding?. guards skip an update if binding is
        // already null.
        viewModel.appTitle.observe(viewLifecycleOwner) { binding?.subtitleText?.text = it }
        viewModel.businessAddress.observe(viewLifecycleOwner) { binding?.titleText?.text = it }
        // Values go straight to visibility, so these emit View visibility constants such as
        // VISIBLE or GONE, not booleans.
        viewModel.hasPhone.observe(viewLifecycleOwner) { binding?.thirdCard?.visibility = it }
        viewModel.hasEmail.observe(viewLifecycleOwner) { binding?.firstCard?.visibility = it }
        viewModel.hasWebsite.observe(viewLifecycleOwner) { binding?.sixthCard?.visibility = it }
        viewModel.hasFacebook.observe(viewLifecycleOwner) { binding?.secondCard?.visibility = it }
        viewModel.hasTwitter.observe(viewLifecycleOwner) { binding?.fourthCard?.visibility = it }
        viewModel.hasServices.observe(viewLifecycleOwner) { binding?.fifthCard?.visibility = it }
        // These values are colour ints applied as backgrounds.
        viewModel.rideCount.observe(viewLifecycleOwner) { binding?.fifthCard?.setCardBackgroundColor(it) }
        viewModel.bookingCount.observe(viewLifecycleOwner) { binding?.tertiaryButton?.setBackgroundColor(it) }
        viewModel.vehicleCount.observe(viewLifecycleOwner) { binding?.primaryButton?.setBackgroundColor(it) }
        viewModel.passengerCount.observe(viewLifecycleOwner) { binding?.secondaryButton?.setBackgroundColor(it) }
        viewModel.driverCount.observe(viewLifecycleOwner) { binding?.headerLayout?.setBackgroundColor(it) }
        // The bottom frame's margin follows insetBottom on every emission.
        viewModel.insetBottom.observe(viewLifecycleOwner) { binding?.headerLayout?.bottomMargin(it) }
    }
}
