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
import app.databinding.ChangeLastNameBinding
import app.booking.screen.BaseFragment
import app.ui.changepassword.ChangeLastNameClickListener
import app.ui.changepassword.ChangeLastNameColorObserver
import app.ui.changepassword.ChangeLastNameEnabledObserver
import app.ui.changepassword.ChangeLastNameMessageObserver
import app.ui.changepassword.ChangeLastNameResultObserver
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.userprofile.ChangeLastNameViewModel
import com.zcars.oldham.R
import h0.e0.b
import unnamed.ChangeLastNameObserver
import kotlin.LazyThreadSafetyMode

class ChangeLastNameFragment : BaseFragment<ChangeLastNameBinding>() {

    /**
     * Created lazily on the main thread without locking. setUp runs once per fragment instance,
     * including on a kept view model after the fragment is recreated.
     */
    private val viewModel: ChangeLastNameViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val model = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
                .get(ChangeLastNameViewModel::class.java)
        model.setUp(viewModelArguments())
        model
    }

    override fun onBackPressed() {
        val model = viewModel
        // Nothing happens on back while the fragment is not visible.
        val visible = isVisible
        if (visible) {
            b.E1(model.savingEvent)
            // Exceptions from the pop are caught and dropped, so if popping fails the screen
            // simply stays.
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
                // The delay matches the 350 ms exit slide, so incoming views move from 350 ms to
                // 700 ms, after the old screen is gone.
                startDelay = 350
                interpolator = DecelerateInterpolator()
                // These ids must match the layout; an id missing there is skipped by the
                // transition without any error.
                addTarget(R.id.lastNameTitle)
                addTarget(R.id.changeLastName)
                addTarget(R.id.lastNamePassword)
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                duration = 350
                startDelay = 350
                interpolator = DecelerateInterpolator()
                addTarget(R.id.changeLastNameConfirm)
            })
        }

        // Coming back from the back stack plays the same slide-in.
        reenterTransition = enterTransition

        exitTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                duration = 350
                interpolator = AccelerateInterpolator()
                addTarget(R.id.lastNameTitle)
                addTarget(R.id.changeLastName)
                addTarget(R.id.lastNamePassword)
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                duration = 350
                interpolator = AccelerateInterpolator()
                addTarget(R.id.changeLastNameConfirm)
            })
        }

        // Popping this screen plays the slide-out, which starts immediately.
        returnTransition = exitTransition
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ChangeLastNameBinding.inflate(inflater, container, false)
        // viewModel is first touched here, which triggers setUp. Re-adding the same observer on a
        // rebuilt view has no effect.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both listeners send both current texts, so editing either field refreshes whether submit
        // is enabled.
        b.t1(binding.changeLastName) {
            viewModel.updateSubmitState(
                    binding.changeLastName.text,
                    binding.lastNamePassword.text
            )
        }
        b.t1(binding.lastNamePassword) {
            viewModel.updateSubmitState(
                    binding.changeLastName.text,
                    binding.lastNamePassword.text
            )
        }
        // Submits and consumes only the GO action; any other action returns false and is left to
        // default handling.
        b.u1(binding.lastNamePassword) { actionId ->
            val result =
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        viewModel.submitLastName(
                                binding.changeLastName.text,
                                binding.lastNamePassword.text
                        )
                        true
                    } else {
                        false
                    }
            result
        }
        binding.changeLastNameConfirm.setOnClickListener(ChangeLastNameClickListener(this))

        // Tied to the view lifecycle: removed with the view and registered again once per
        // onViewCreated.
        viewModel.insetPadding.observe(viewLifecycleOwner, ChangeLastNameMessageObserver(this))
        viewModel.savingEvent.observe(viewLifecycleOwner, ChangeLastNameObserver(0, this))

        viewModel.validationErrorEvent.observe(viewLifecycleOwner, ChangeLastNameObserver(1, this))
        viewModel.saveErrorEvent.observe(viewLifecycleOwner, ChangeLastNameResultObserver(this))


        viewModel.submitEnabled.observe(viewLifecycleOwner, ChangeLastNameEnabledObserver(this))

        viewModel.tintColor.observe(viewLifecycleOwner, ChangeLastNameColorObserver(this))

        viewModel.cancelEvent.observe(viewLifecycleOwner, ChangeLastNameObserver(2, this))
    }


    /**
     * A fixed string that stays the same if the class is renamed.
     */
    override val screenName: String
        get() = "ChangeLastNameFragment"

    companion object {
        const val DEFAULT_STATE = 0
    }

}
