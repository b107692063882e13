/*
 * Runs a promo code entry screen: onCreateView inflates the layout into a SearchFieldBinding,
 * attaches the view model to the fragment lifecycle and resolves four colours, then onViewCreated
 * wires listeners and LiveData observers. Text edits flow into the view model through
 * updatePromoState, while the IME done action and the clearCard click both send the current text
 * to applyPromo. A promoClear click triggers dismissEvent, and a hintText click and the back key
 * both trigger applyEvent; the back key also pops the back stack. View-model output comes back
 * through observer objects built with an index and this fragment.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import app.animation.CallbackTextWatcher
import app.booking.screen.BaseFragment
import app.booking.screen.PromotionTextObserver
import app.databinding.SearchFieldBinding
import app.events.EmailChangedEvent
import app.booking.SearchBestOfferHandler
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.dialogs.RemovePromoDialogFragment
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import app.extensions.trigger
import com.ralvirex.premiumapp3.viewmodels.PromotionViewModel
import com.zcars.oldham.R
import kotlin.LazyThreadSafetyMode
import unnamed.PromotionObserver
import unnamed.PromotionStateObserver
import unnamed.PromotionVisibilityObserver

class PromotionFragment : BaseFragment<SearchFieldBinding>(), TextView.OnEditorActionListener, View.OnClickListener {

    companion object {
        /**
         * Index for the first observer of each kind; the others use the literals 1 to 4.
         */
        const val defaultIndex = 0
    }

    /**
     * Fetched lazily from viewModelStore without locking, so only the main thread may read it; the
     * arguments are copied in on this fragment instance's first access.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
            .get(PromotionViewModel::class.java)
            .also { it.parameters = argsOrEmpty }
    }

    //region Fragment methods & attributes
    var errorAltColor: Int = 0
    var errorColor: Int = 0
    var activeColor: Int = 0
    var darkerBackgroundColor: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = inflater.inflate(R.layout.promotions_code_frame, container, false)
        binding = SearchFieldBinding(
            inflated as RelativeLayout,
            inflated.findRequiredView(R.id.promo),
            inflated.findRequiredView(R.id.promoClear),
            inflated.findRequiredView(R.id.promoConfirm),
            inflated.findRequiredView(R.id.promoConfirmTxt),
            inflated.findRequiredView(R.id.promoDescription),
            inflated.findRequiredView(R.id.promoEntryCard),
            inflated.findRequiredView(R.id.promoEntryContainer),
            inflated.findRequiredView(R.id.promoTitle),
            inflated.findRequiredView(R.id.removePromo)
        )
        lifecycle.addObserver(viewModel)

        // The four colour fields stay 0 until this point and are resolved again on each view
        // creation; requireContext throws if the fragment is not attached.
        errorAltColor = ContextCompat.getColor(requireContext(), R.color.custom_edit_text_error_2)
        errorColor = ContextCompat.getColor(requireContext(), R.color.custom_edit_text_error)
        activeColor = ContextCompat.getColor(requireContext(), R.color.custom_edit_text_active)
        darkerBackgroundColor = ContextCompat.getColor(requireContext(), R.color.darkerBackground)

        return binding!!.root
    }

    // Looks up a view of the inflated layout and fails when it is missing
    private fun <T : View> View.findRequiredView(id: Int): T =
        findViewById<T>(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    /**
     * Set up the transitions used in the current fragment
     */
    override fun setupTransitions() {
        // Play when the fragment enter
        val enter = Slide(Gravity.TOP).apply {
            addTarget(R.id.promoTitle)
            addTarget(R.id.promoDescription)
            addTarget(R.id.promoEntryCard)
            addTarget(R.id.removePromo)
            addTarget(R.id.promoConfirm)
            // The enter slide waits 350 ms, the same length as the exit slide, before its own 350
            // ms run.
            setStartDelay(350)
            setDuration(350)
            setInterpolator(DecelerateInterpolator())
        }
        // Bind the enter transition - practically repeat the same
        enterTransition = enter
        // Bind the reenter transition - practically repeat the same
        reenterTransition = enter
        // Play when the fragment exit
        val exit = Slide(Gravity.TOP).apply {
            addTarget(R.id.promoTitle)
            addTarget(R.id.promoDescription)
            addTarget(R.id.promoEntryCard)
            addTarget(R.id.removePromo)
            addTarget(R.id.promoConfirm)
            // Exit has no start delay and accelerates, so these views leave at once and speed up
            // as they go.
            setDuration(350)
            setInterpolator(AccelerateInterpolator())
        }
        // Bind the exit transition - practically repeat the same
        exitTransition = exit
        // Bind the return transition - practically repeat the same
        returnTransition = exit
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is set in onCreateView, which runs before this method, so the !! dereferences
        // here depend on that order.
        binding!!.run {
            clearCard.setOnClickListener(this@PromotionFragment)
            promoClear.setOnClickListener(this@PromotionFragment)
            hintText.setOnClickListener(this@PromotionFragment)
            promo.setOnEditorActionListener(this@PromotionFragment)
            promoClear.text = RalvirexIcons.Icon.aci_close.formattedName
            // This is the main text field used for input.
            promo.addTextChangedListener(CallbackTextWatcher { text ->
                viewModel.updatePromoState(text.toString())
            })
        }

        // Observers of the same class differ only in the index passed with them: PromotionObserver
        // gets 0 and 1, PromotionStateObserver gets 0 to 4, and PromotionVisibilityObserver gets 0
        // to 2.
        viewModel.descriptionResource.observe(viewLifecycleOwner, PromotionObserver<Int>(defaultIndex, this))

        // Each event stream from the view model gets its own state observer, and all are bound to
        // viewLifecycleOwner, so they are removed when the view is destroyed.
        viewModel.refreshEvent.observe(viewLifecycleOwner, PromotionStateObserver(defaultIndex, this))
        viewModel.applyEvent.observe(viewLifecycleOwner, PromotionStateObserver(1, this))
        viewModel.dismissEvent.observe(viewLifecycleOwner, PromotionStateObserver(2, this))
        viewModel.errorEvent.observe(viewLifecycleOwner, PromotionStateObserver(3, this))
        viewModel.successEvent.observe(viewLifecycleOwner, PromotionStateObserver(4, this))

        viewModel.promoValid.observe(viewLifecycleOwner, PromotionVisibilityObserver<Boolean>(1, this))
        viewModel.hasPromo.observe(viewLifecycleOwner, PromotionVisibilityObserver<Boolean>(2, this))

        viewModel.insetHeight.observe(viewLifecycleOwner, PromotionObserver<Int>(1, this))
        viewModel.canApply.observe(viewLifecycleOwner, PromotionVisibilityObserver<Boolean>(defaultIndex, this))
        viewModel.promoCode.observe(viewLifecycleOwner, PromotionTextObserver(this))
    }

    //endregion
    override fun getScreenName(): String = "PromotionFragment"

    //region Listeners
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Actions coming from any other editor fall through with no effect.
        if (v == binding!!.promo) {
            // Only the 'done' action applies the code.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The text is read from the field at the moment of the action, not taken from the
                // view model's copy.
                viewModel.applyPromo(binding!!.promo.text.toString())
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling for it
        // still runs.
        return false
    }

    override fun onClick(view: View) {
        // Clicks that arrive while binding is null are ignored, so the checks below can use !!.
        if (binding == null) return
        if (view == binding!!.clearCard) {
            // Also fire on IME_ACTION
            viewModel.applyPromo(binding!!.promo.text.toString())
        } else if (view == binding!!.promoClear) {
            // Fires dismissEvent; the observer registered with index 2 receives it.
            viewModel.dismissEvent.let {
                it.trigger()
            }
            EmailChangedEvent(visible = true)
        } else if (view == binding!!.hintText) {
            viewModel.applyEvent.let {
                it.trigger()
                ApplicationInstance.logMessage("Show: RemovePromoDialogFragment")
                // The dialog is looked up by id in the hosting activity's fragment manager and
                // cast before show is called.
                PresentationController.activity.supportFragmentManager
                    .findFragmentById(R.id.removePromoDialogFragment)
                    .let { i -> (i as RemovePromoDialogFragment).show() }
            }
        }
    }

    override fun onBackPressed() {
        // Back triggers the same applyEvent as a hintText click before leaving the screen.
        viewModel.applyEvent.let {
            it.trigger()
        }
        EmailChangedEvent(visible = true).let {
            // The pending message is cleared before the pop, so SearchBestOfferHandler holds no
            // pending message once this screen is left.
            SearchBestOfferHandler.pendingMessage = null
            try {
                ApplicationInstance.logMessage("popBackStack")
                // popBackStack only queues the pop, so this fragment is still attached when the
                // method returns.
                PresentationController.activity.supportFragmentManager.popBackStack()
            } catch (e: Exception) {
                // Failures while leaving the screen are ignored
            }
        }
    }
    //endregion
}
