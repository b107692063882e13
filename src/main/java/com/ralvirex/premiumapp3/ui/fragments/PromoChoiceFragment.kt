/*
 * Shows a two-choice promo screen: onCreateView inflates the layout into a
 * ConstraintCardTextBinding and attaches the view model to the fragment lifecycle. onViewCreated
 * then sets click listeners and LiveData observers, each built with a small integer index and this
 * fragment. setupTransitions defines the slide and fade animations. binding must be set in
 * onCreateView before onViewCreated dereferences it with !!.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import androidx.transition.Fade
import app.booking.screen.BaseFragment
import app.booking.screen.PromoChoiceObserver
import app.databinding.ConstraintCardTextBinding
import com.ralvirex.premiumapp3.viewmodels.PromoChoiceViewModel
import com.zcars.oldham.R
import kotlin.LazyThreadSafetyMode
import unnamed.PromoActionClickListener

class PromoChoiceFragment : BaseFragment<ConstraintCardTextBinding>() {

    companion object {
        /**
         * Index handed to the first click listener and the first observer; the others use the
         * literal values 1 and 2.
         */
        const val defaultIndex = 0
    }

    /**
     * Created on first access; NONE skips locking, so only the main thread may read it. The
     * provider returns the instance already held in viewModelStore if there is one, and the
     * arguments are copied into it on this fragment instance's first access.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
            .get(PromoChoiceViewModel::class.java)
            .also { it.parameters = argsOrEmpty }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = inflater.inflate(R.layout.promo_choice, container, false)
        binding = ConstraintCardTextBinding(
            inflated as ConstraintLayout,
            inflated.findRequiredView(R.id.promoChoiceDescription),
            inflated.findRequiredView(R.id.promoChoiceTitle),
            inflated.findRequiredView(R.id.promoChoiceUsePromo),
            inflated.findRequiredView(R.id.promoChoiceUsePromoTxt),
            inflated.findRequiredView(R.id.promoChoiceUseReward),
            inflated.findRequiredView(R.id.promoChoiceUseRewardTxt)
        )
        // Attached to the fragment lifecycle rather than the view lifecycle, so the view model
        // keeps receiving lifecycle events after the view is destroyed.
        lifecycle.addObserver(viewModel)
        return binding!!.root
    }

    // Looks up a view of the inflated layout and fails when it is missing
    private fun <T : View> View.findRequiredView(id: Int): T =
        findViewById<T>(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding!!) {
            promoChoiceUseReward.setOnClickListener(PromoActionClickListener(defaultIndex, this@PromoChoiceFragment))
            card.setOnClickListener(PromoActionClickListener(1, this@PromoChoiceFragment))
        }
        viewModel.insetHeight.observe(viewLifecycleOwner, unnamed.PromoChoiceObserver<Int>(defaultIndex, this))
        viewModel.rewardLabel.observe(viewLifecycleOwner, unnamed.PromoChoiceObserver<Int>(1, this))
        viewModel.promoLabel.observe(viewLifecycleOwner, unnamed.PromoChoiceObserver<Int>(2, this))
        viewModel.promoBackground.observe(viewLifecycleOwner, PromoChoiceObserver(this))
        // Runs after the listeners and observers are set, and passes the reward view's corner
        // radius from the inflated layout to the view model.
        viewModel.rewardAmount = binding!!.promoChoiceUseReward.radius
    }

    override fun setupTransitions() {
        // Enter decelerates while exit accelerates, and both last 350 ms; the title and
        // description slide from the top while the two choice views fade.
        val enter = TransitionSet().apply {
            setDuration(350)
            setInterpolator(DecelerateInterpolator())
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.promoChoiceTitle)
                addTarget(R.id.promoChoiceDescription)
            })
            addTransition(Fade().apply {
                addTarget(R.id.promoChoiceUsePromo)
                addTarget(R.id.promoChoiceUseReward)
            })
        }
        val exit = TransitionSet().apply {
            setDuration(350)
            setInterpolator(AccelerateInterpolator())
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.promoChoiceTitle)
                addTarget(R.id.promoChoiceTitle)
                addTarget(R.id.promoChoiceDescription)
            })
            addTransition(Fade().apply {
                addTarget(R.id.promoChoiceUsePromo)
                addTarget(R.id.promoChoiceUseReward)
            })
        }
        enterTransition = enter
        reenterTransition = enter
        exitTransition = exit
        returnTransition = exit
    }

    override fun getScreenName(): String = "PromoChoiceFragment"
}
