package com.ralvirex.premiumapp3.ui.fragments.userprofile

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import app.databinding.ChangeFirstNameBinding
import app.booking.screen.BaseFragment
import app.ui.changepassword.ChangeFirstNameClickListener
import app.ui.changepassword.ChangeFirstNameColorObserver
import app.ui.changepassword.ChangeFirstNameEnabledObserver
import app.ui.changepassword.ChangeFirstNameMessageObserver
import app.ui.changepassword.ChangeFirstNameResultObserver
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.userprofile.ChangeFirstNameViewModel
import com.zcars.oldham.R
import h0.e0.b
import unnamed.ChangeFirstNameObserver
import kotlin.LazyThreadSafetyMode

class ChangeFirstNameFragment : BaseFragment<ChangeFirstNameBinding>() {

    /**
     * Built on first access from the main thread only, so no lock is taken. setUp runs once per
     * fragment instance; after recreation the provider returns the kept view model and setUp runs
     * on it again.
     */
    private val viewModel: ChangeFirstNameViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val model = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
                .get(ChangeFirstNameViewModel::class.java)
        model.setUp(viewModelArguments())
        model
    }

    override fun onBackPressed() {
        val model = viewModel
        // Back presses while the fragment is not visible are ignored.
        val visible = isVisible
        if (visible) {
            b.E1(model.savingEvent)
            // Any exception from popping is swallowed, so a failed pop leaves this screen showing
            // with no error.
            try {
                ApplicationInstance.log("popBackStack")
                PresentationController.activity.supportFragmentManager.popBackStack()
            } catch (e: Exception) {
            }
        }
    }

    override fun setupTransitions() {
        enterTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                duration = 350
                // The 350 ms delay equals the exit duration, so content slides in only after the
                // outgoing screen has left: motion runs from 350 ms to 700 ms.
                startDelay = 350
                interpolator = DecelerateInterpolator()
                // Targets are matched by view id; renaming an id in the layout silently drops that
                // view from the animation.
                addTarget(R.id.firstNameTitle)
                addTarget(R.id.changeFirstName)
                addTarget(R.id.firstNamePassword)
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                duration = 350
                startDelay = 350
                interpolator = DecelerateInterpolator()
                addTarget(R.id.changeFirstNameConfirm)
            })
        }

        // Returning from the back stack reuses the same delayed slide-in set.
        reenterTransition = enterTransition

        exitTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                duration = 350
                interpolator = AccelerateInterpolator()
                addTarget(R.id.firstNameTitle)
                addTarget(R.id.changeFirstName)
                addTarget(R.id.firstNamePassword)
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                duration = 350
                interpolator = AccelerateInterpolator()
                addTarget(R.id.changeFirstNameConfirm)
            })
        }

        // Leaving by pop reuses the slide-out set, which has no delay.
        returnTransition = exitTransition
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ChangeFirstNameBinding.inflate(inflater, container, false)
        // This is the first use of viewModel, so the lazy setUp runs here. When the view is
        // rebuilt, adding the same observer again is ignored by the lifecycle.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each field passes both current texts, so a change in either re-evaluates the submit
        // state.
        b.t1(binding.changeFirstName) {
            viewModel.updateSubmitState(
                    binding.changeFirstName.text,
                    binding.firstNamePassword.text
            )
        }

        b.t1(binding.firstNamePassword) {
            viewModel.updateSubmitState(
                    binding.changeFirstName.text,
                    binding.firstNamePassword.text
            )
        }

        // Only GO submits and consumes the event; other actions return false and keep their
        // default handling.
        b.u1(binding.firstNamePassword) { actionId ->
            val result =
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        viewModel.submitFirstName(
                                binding.changeFirstName.text,
                                binding.firstNamePassword.text
                        )
                        true
                    } else {
                        false
                    }
            result
        }
        binding.changeFirstNameConfirm.setOnClickListener(ChangeFirstNameClickListener(this))

        // Bound to the view lifecycle, so observers are removed when the view is destroyed and
        // re-added once in the next onViewCreated.
        viewModel.insetPadding.observe(viewLifecycleOwner, ChangeFirstNameMessageObserver(this))

        viewModel.savingEvent.observe(viewLifecycleOwner, ChangeFirstNameObserver(0, this))

        viewModel.validationErrorEvent.observe(viewLifecycleOwner, ChangeFirstNameObserver(1, this))
        viewModel.saveErrorEvent.observe(viewLifecycleOwner, ChangeFirstNameResultObserver(this))

        viewModel.cancelEvent.observe(viewLifecycleOwner, ChangeFirstNameObserver(2, this))

        viewModel.submitEnabled.observe(viewLifecycleOwner, ChangeFirstNameEnabledObserver(this))

        viewModel.tintColor.observe(viewLifecycleOwner, ChangeFirstNameColorObserver(this))
    }

    companion object {
        const val DEFAULT_STATE = 0
    }


    /**
     * A fixed string that does not change if the class is renamed.
     */
    override val screenName: String
        get() = "ChangeFirstNameFragment"
}
