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
import com.ralvirex.premiumapp3.ApplicationInstance
import app.databinding.ChangeEmailBinding
import com.ralvirex.premiumapp3.services.PresentationController
import app.booking.screen.BaseFragment
import com.ralvirex.premiumapp3.utils.call
import com.ralvirex.premiumapp3.utils.onEditorAction
import com.ralvirex.premiumapp3.utils.textChanged
import com.ralvirex.premiumapp3.viewmodels.userprofile.ChangeEmailViewModel
import com.zcars.oldham.R
import kotlin.LazyThreadSafetyMode

class ChangeEmailFragment : BaseFragment<ChangeEmailBinding>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChangeEmailBinding.inflate(inflater, container, false)
        // This registers against the fragment's lifecycle, not the view's, so the view model keeps
        // receiving events while the fragment sits on the back stack without a view.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.changeEmail.let { editText ->
            editText.textChanged {
                viewModel.newEmailAddress = editText.text
                // Each field passes its own fresh text plus the other field's stored value, so the
                // submit state always reflects both fields after either one changes.
                viewModel.updateSubmitState(editText.text, viewModel.confirmEmailAddress)
            }
        }
        binding.emailPassword.let { editText ->
            editText.textChanged {
                viewModel.confirmEmailAddress = editText.text
                viewModel.updateSubmitState(viewModel.newEmailAddress, editText.text)
            }
        }

        binding.emailPassword.onEditorAction { actionId ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // Returning true consumes the Go action. Any other action returns false so the
                // keyboard's default handling still runs.
                viewModel.updateSubmitState(binding.changeEmail.text, binding.emailPassword.text)
                true
            } else {
                false
            }
        }

        binding.changeEmailConfirm.setOnClickListener(ChangeEmailClickListener(this))

        // Observers are bound to viewLifecycleOwner so they are dropped when the view is destroyed
        // and are not registered twice when the view is recreated.
        viewModel.insetPadding.observe(viewLifecycleOwner, ChangeEmailMessageObserver(this))
        viewModel.emailUpdatedEvent.observe(viewLifecycleOwner, ChangeEmailObserver(0, this))
        viewModel.emailInUseEvent.observe(viewLifecycleOwner, ChangeEmailObserver(1, this))
        viewModel.clearEvent.observe(viewLifecycleOwner, ChangeEmailResultObserver(this))
        viewModel.saveErrorEvent.observe(viewLifecycleOwner, ChangeEmailObserver(2, this))
        viewModel.tintColor.observe(viewLifecycleOwner, ChangeEmailColorObserver(this))
        viewModel.formEnabled.observe(viewLifecycleOwner, ChangeEmailEnabledObserver(this))
    }

    override fun onBackPressed() {
        if (isVisible) {
            // The updated event is fired before the pop. Back presses while the fragment is not
            // visible do nothing.
            viewModel.emailUpdatedEvent.call()

            try {
                ApplicationInstance.Helper.logMessage("popBackStack")
                val activity = PresentationController.activity

                val manager = activity.supportFragmentManager
                manager.popBackStack()
            } catch (exception: Exception) {
                // Failures while popping the back stack are ignored.
            }
        }
    }

    override fun setupTransitions() {
        val enterTransition = TransitionSet()
        val listLabelsTransition = Slide(Gravity.TOP)
        listLabelsTransition.addTarget(R.id.emailTitle)
        listLabelsTransition.addTarget(R.id.changeEmail)
        listLabelsTransition.addTarget(R.id.emailPassword)
        listLabelsTransition.setDuration(350)
        // Entering views wait 350 ms and then slide for 350 ms, finishing 700 ms in. Exits start
        // at once and finish at 350 ms.
        listLabelsTransition.setStartDelay(350)
        listLabelsTransition.setInterpolator(DecelerateInterpolator())
        enterTransition.addTransition(listLabelsTransition)
        val confirmTransition = Slide(Gravity.BOTTOM)
        confirmTransition.addTarget(R.id.changeEmailConfirm)
        confirmTransition.setDuration(350)
        confirmTransition.setStartDelay(350)
        confirmTransition.setInterpolator(DecelerateInterpolator())
        enterTransition.addTransition(confirmTransition)

        setEnterTransition(enterTransition)
        setReenterTransition(enterTransition)

        val exitTransition = TransitionSet()

        val listLabelsDepart = Slide(Gravity.TOP)
        listLabelsDepart.addTarget(R.id.emailTitle)
        listLabelsDepart.addTarget(R.id.changeEmail)
        listLabelsDepart.addTarget(R.id.emailPassword)
        listLabelsDepart.setDuration(350)
        listLabelsDepart.setInterpolator(AccelerateInterpolator())
        exitTransition.addTransition(listLabelsDepart)
        val confirmDepart = Slide(Gravity.BOTTOM)
        confirmDepart.addTarget(R.id.changeEmailConfirm)
        confirmDepart.setDuration(350)
        confirmDepart.setInterpolator(AccelerateInterpolator())
        exitTransition.addTransition(confirmDepart)

        setExitTransition(exitTransition)
        setReturnTransition(exitTransition)
    }

    override fun getScreenName() = "ChangeEmailFragment"

    /**
     * The view model is first touched in onCreateView, so setParameters(args) runs once, before
     * any listener or observer uses it. NONE skips locking because every access here is on the
     * main thread.
     */
    private val viewModel: ChangeEmailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, defaultViewModelProviderFactory)[ChangeEmailViewModel::class.java].apply {
            setParameters(args)
        }
    }
}
