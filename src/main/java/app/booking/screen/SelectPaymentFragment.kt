/*
 * Builds the adapter from the arguments, wires the add menu, fills the list from the cache, then
 * requests a refresh. Update and error events dismiss the progress view and redraw from the cache.
 * The add menu collapses through one reused AnimatorSet, whose listeners are replaced on every
 * collapse.
 */
package app.booking.screen

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Fade
import app.booking.SessionHandler
import app.booking.adapters.PaymentMethodsAdapter
import app.databinding.DrawerMenuBinding
import app.events.PaymentMethodsUpdatedEvent
import app.events.ResetSignal
import app.events.SetDefaultPaymentErrorEvent
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentUpdateUI1
import org.greenrobot.eventbus.Subscribe

/**
 * The user's payment methods, from SessionHandler's cache, with an add menu. Arguments: allowCash
 * and allowAccount (those rows can be picked) and manage (rows swipe to set default or remove
 * instead of being picked). A picked method goes to SelectPaymentUpdateUI1, which closes the
 * screen.
 */
class SelectPaymentFragment : BaseFragment<DrawerMenuBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(allowCash: Boolean, allowAccount: Boolean, manage: Boolean) {
            val args = Bundle()
            args.putBoolean("allowCash", allowCash)
            args.putBoolean("allowAccount", allowAccount)
            args.putBoolean("manage", manage)
            PresentationController.showFragment(SelectPaymentFragment(), "SelectPaymentFragment", args)
        }
    }

    /** Set by CardAnimatorListener when the add menu has finished collapsing. */
    var animationRunning = false
    /** Collapses the add menu; StageScrollListener leaves the menu alone while it runs. */
    val collapseAllSet = AnimatorSet()
    /**
     * This holds the state asked for last, not whether the collapse animation has finished.
     */
    private var addMenuOpen = false
    private var adapter: PaymentMethodsAdapter? = null

    override fun getScreenName(): String = "SelectPaymentFragment"

    override fun setupTransitions() {
        enterTransition = Fade().apply { duration = 350 }
        exitTransition = Fade().apply { duration = 350 }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DrawerMenuBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments default to cash and account allowed and manage off.
        adapter = PaymentMethodsAdapter(
            requireContext(),
            argsOrEmpty.getBoolean("allowCash", true),
            argsOrEmpty.getBoolean("allowAccount", true),
            argsOrEmpty.getBoolean("manage", false),
            SelectPaymentUpdateUI1(this)
        )
        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.addOnScrollListener(StageScrollListener(this))
        // The fifth card opens and closes the add menu; the first adds a card, the second a business account.
        binding!!.fifthCard.setOnClickListener { toggleAddMenu(!addMenuOpen) }
        binding!!.firstCard.setOnClickListener { PresentationController.showPaymentScreen(false, false, "SelectPaymentFragment") }
        binding!!.secondCard.setOnClickListener { PresentationController.showFragment(AddAccountFragment(), "AddAccountFragment") }
        // The menu starts collapsed. addMenuOpen is already false but the set is not running, so
        // the guard passes, and the fade runs and hides the cards.
        toggleAddMenu(false)
        showPaymentMethods()
        // Applies the current top inset at once instead of waiting for a ResetSignal.
        handleEventInset(null)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        // The cached methods are shown before the refresh is requested.
        SessionHandler.refreshPaymentMethods()
    }

    override fun onDestroyView() {
        // Stops a running collapse together with the view.
        collapseAllSet.cancel()
        adapter = null
        super.onDestroyView()
    }

    /**
     * Shows (true) or collapses (false) the add menu's option cards. While collapsing, the fifth
     * card is not clickable until CardAnimatorListener runs.
     */
    fun toggleAddMenu(open: Boolean) {
        val binding = binding ?: return
        // Returns when asked to open an open menu, or to collapse one that is still collapsing.
        // Collapsing a closed menu that is idle runs the fade again.
        if (open == addMenuOpen && (open || collapseAllSet.isRunning)) return
        addMenuOpen = open
        val cards = listOf(binding.firstCard, binding.secondCard, binding.thirdCard, binding.fourthCard)
        if (open) {
            // Opening cancels any collapse in progress and shows the cards at full alpha at once,
            // with no animation.
            collapseAllSet.cancel()
            cards.forEach { it.alpha = 1f; it.visibility = View.VISIBLE }
        } else {
            binding.fifthCard.isClickable = false
            // Old listeners are removed so that each collapse has exactly one CardAnimatorListener
            // and one hiding listener.
            collapseAllSet.removeAllListeners()
            val fades = collapseAllSet.childAnimations
            // The first collapse builds one alpha fade to 0 per card. Later collapses retarget the
            // same fades, fade i to cards[i], so they act on the current binding's cards.
            if (fades.isEmpty()) collapseAllSet.playTogether(cards.map { ObjectAnimator.ofFloat(it, View.ALPHA, 0f) })
            else fades.forEachIndexed { i, fade -> fade.setTarget(cards[i]) }
            collapseAllSet.addListener(CardAnimatorListener(this))
            collapseAllSet.addListener(object : app.animation.EmptyAnimatorListener() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // The cards end GONE, so the faded cards stop taking space and touches.
                    cards.forEach { it.visibility = View.GONE }
                }
            })
            collapseAllSet.start()
        }
    }

    private fun showPaymentMethods() {
        SessionHandler.loadPaymentMethodsFromCache()
        // Only the first element of the cache pair is read. A missing cache, or content that is
        // not initialised, leaves the list empty.
        val result = SessionHandler.paymentMethodsCache?.first
        adapter?.apply {
            paymentMethods.clear()
            if (result != null && result.isContentInitialised) paymentMethods.addAll(result.content)
            // A full notify is used because the whole list is replaced.
            notifyDataSetChanged()
        }
    }

    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        // Both the binding and the insets must be present, or the padding stays as it is; only the
        // top inset is applied.
        val insets = PresentationController.windowInsets
        if (binding != null && insets != null) {
            binding!!.root.setPadding(0, insets.systemWindowInsetTop, 0, 0)
        }
    }

    @Subscribe
    fun handlePaymentMethodsUpdated(event: PaymentMethodsUpdatedEvent) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        showPaymentMethods()
    }

    @Subscribe
    fun handleSendSetDefaultPaymentMethodError(event: SetDefaultPaymentErrorEvent) {
        // An error also redraws from the cache, so the list goes back to its cached state.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        showPaymentMethods()
    }
}
