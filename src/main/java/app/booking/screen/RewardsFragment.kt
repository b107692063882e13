/*
 * Shows a loyalty rewards screen that fetches card transactions page by page. It starts with a
 * progress bar and then switches to either an error screen or a list of transactions with non-zero
 * amounts. onViewCreated builds the adapter and scroll listener and asks LoyaltyController for
 * page 0. Results come back through the two @Subscribe handlers, which update the adapter and the
 * shared pageIndex, pageCount, firstLoad, loading and showingError fields, and start animators.
 * Every animator is kept in a field and the delayed retry swap is posted on one Handler, so
 * onDestroyView can cancel them all. The binding is assembled by hand in onCreateView and must
 * exist before onViewCreated and the handlers run.
 */
package app.booking.screen

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Placeholder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionSet
import app.events.ActionBarEvent
import app.events.EventGetLoyaltyCardError
import app.events.LoyaltyTransactions
import app.events.ResetSignal
import androidx.transition.Fade
import app.booking.AppPreferences2
import app.booking.LoyaltyController
import app.booking.SettingsManager
import app.booking.adapters.EndlessScrollListener
import app.booking.adapters.ItemActionListener
import app.booking.adapters.RewardsAdapter
import app.databinding.ButtonPanelBinding2
import app.databinding.PromoBannerBinding
import app.databinding.SuccessScreenBinding
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feeddata.GetLoyaltyCardTransactionsFromDateResult
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.controls.PromoProgressBar
import com.ralvirex.premiumapp3.ui.dialogs.RewardsInfoDialogFragment
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe

/**
 * Handles the error screen's try-again button through View.OnClickListener and actions from
 * adapter rows through ItemActionListener.
 */
class RewardsFragment : BaseFragment<PromoBannerBinding>(), View.OnClickListener, ItemActionListener {

    /**
     * Animators are held so onDestroyView can cancel a running one: loadAnimator fades the error
     * screen in, retryAnimator fades it back out, and crossFadeAnimator switches to the list.
     */
    private var loadAnimator: ValueAnimator? = null
    private var retryAnimator: ValueAnimator? = null
    private var crossFadeAnimator: ValueAnimator? = null

    var adapter: RewardsAdapter? = null
    /**
     * Zero-based page last requested from LoyaltyController; reset to 0 in onViewCreated and moved
     * on past pages that have no non-zero transactions.
     */
    var pageIndex: Int = 0
    /**
     * Set only on the first successful load, from totalCount; see the worked example in the
     * success handler.
     */
    var pageCount: Int = 0
    /**
     * True from an error that arrives while the list loader is showing until the next success or a
     * retry tap.
     */
    var showingError: Boolean = false
    /**
     * Cleared when a request ends, whether it succeeded or failed.
     */
    var loading: Boolean = false
    /**
     * Chooses the first-page path in the success handler; stays true while empty pages are
     * skipped, so the next result is still treated as the first.
     */
    private var firstLoad: Boolean = true
    var enabled: Boolean = true

    /**
     * A single handler, so onDestroyView can remove the pending showLoadingTask by identity.
     */
    private val handler: Handler = Handler()
    /**
     * Posted one second after an error to replace the loader row at the end of the list with the
     * retry row. Both rows sit at position transactions.size, one past the last transaction, so
     * removing and then inserting at that index swaps them in place.
     */
    private val showLoadingTask = object : Runnable {
        override fun run() {
            if (adapter != null) {
                adapter!!.showProgress = false
                adapter!!.notifyItemRemoved(adapter!!.transactions.size)
            }
            if (adapter != null) {
                adapter!!.showRetry = true
                adapter!!.notifyItemInserted(adapter!!.transactions.size)
            }
        }
    }

    override fun getScreenName(): String = "RewardsFragment"

    /**
     * Fade the success screen out when going back, but only if it is showing.
     */
    override fun onBackPressed() {
        // The footer holds the transactions list; when it is visible, the exit uses a plain fade
        // on it instead of the slide set from setupTransitions.
        val successScreenBinding = binding!!.footer
        if (successScreenBinding.root.visibility == View.VISIBLE) {
            val fadeTransition = Fade()
            fadeTransition.addTarget(R.id.rewardsSuccessScreen)
            exitTransition = fadeTransition
            @Suppress("deprecation")
            returnTransition = fadeTransition
        }
        // Pops from the activity's fragment manager directly; an exception from popping is caught
        // and dropped.
        try {
            ApplicationInstance.logMessage("popBackStack")
            val fragmentManager = PresentationController.activity.supportFragmentManager
            fragmentManager.popBackStack()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Enter and exit transitions: the title slides while the progress and error views fade.
     */
    override fun setupTransitions() {
        // Both sets last 350 ms, the same length as the animators in this class; they decelerate
        // on enter and accelerate on exit.
        val appearSet = TransitionSet()
        appearSet.setDuration(350)
        appearSet.setInterpolator(DecelerateInterpolator())

        // On enter, only the title slides; the progress bar fades in.
        val contentFromDown = Slide(48)
        contentFromDown.addTarget(R.id.rewardsTitle)
        appearSet.addTransition(contentFromDown)

        val contentFade = Fade()
        contentFade.addTarget(R.id.rewardsProgress)
        appearSet.addTransition(contentFade)

        enterTransition = appearSet
        @Suppress("deprecation")
        reenterTransition = appearSet

        val disappearSet = TransitionSet()
        disappearSet.setDuration(350)
        disappearSet.setInterpolator(AccelerateInterpolator())

        val contentToUp = Slide(48)
        contentToUp.addTarget(R.id.rewardsTitle)
        disappearSet.addTransition(contentToUp)

        // On exit, the error screen and the progress bar both fade, whichever of them is showing.
        val outgoingFadeTransition = Fade()
        outgoingFadeTransition.addTarget(R.id.rewardsErrorScreen)
        outgoingFadeTransition.addTarget(R.id.rewardsProgress)
        disappearSet.addTransition(outgoingFadeTransition)

        exitTransition = disappearSet
        @Suppress("deprecation")
        returnTransition = disappearSet
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Binds by hand: each required view is looked up, and a missing one throws a
        // NullPointerException naming its resource, so a layout change fails at inflation rather
        // than later.
        val view = inflater.inflate(R.layout.rewards, container, false)
        val rewardsErrorScreen = view.findViewById<View>(R.id.rewardsErrorScreen)
                ?: throw missingView(view, R.id.rewardsErrorScreen)
        val errorGiftEndPh = rewardsErrorScreen.findViewById<Placeholder>(R.id.errorGiftEndPh)
                ?: throw missingView(rewardsErrorScreen, R.id.errorGiftEndPh)
        val errorGiftTopStartPh = rewardsErrorScreen.findViewById<Placeholder>(R.id.errorGiftTopStartPh)
                ?: throw missingView(rewardsErrorScreen, R.id.errorGiftTopStartPh)
        val image = rewardsErrorScreen.findViewById<ImageView>(R.id.rewardsErrorGiftImage)
                ?: throw missingView(rewardsErrorScreen, R.id.rewardsErrorGiftImage)
        val imageTwo = rewardsErrorScreen.findViewById<ImageView>(R.id.rewardsErrorGiftStars)
                ?: throw missingView(rewardsErrorScreen, R.id.rewardsErrorGiftStars)
        val imageThree = rewardsErrorScreen.findViewById<ImageView>(R.id.rewardsErrorLine)
                ?: throw missingView(rewardsErrorScreen, R.id.rewardsErrorLine)
        val loading = rewardsErrorScreen.findViewById<TextView>(R.id.rewardsErrorLoad)
                ?: throw missingView(rewardsErrorScreen, R.id.rewardsErrorLoad)
        val anErrorText = rewardsErrorScreen.findViewById<TextView>(R.id.rewardsErrorPlease)
                ?: throw missingView(rewardsErrorScreen, R.id.rewardsErrorPlease)
        val actionButton = rewardsErrorScreen.findViewById<Button>(R.id.rewardsErrorTryAgain)
                ?: throw missingView(rewardsErrorScreen, R.id.rewardsErrorTryAgain)
        // The cast throws ClassCastException if the error screen's root is not a ConstraintLayout;
        // the RelativeLayout and CoordinatorLayout casts below behave the same way.
        val errorScreenBinding = ButtonPanelBinding2(
                rewardsErrorScreen as ConstraintLayout,
                errorGiftEndPh,
                errorGiftTopStartPh,
                image,
                imageTwo,
                imageThree,
                loading,
                anErrorText,
                actionButton
        )
        val root = view as CoordinatorLayout
        val progressBar = view.findViewById<PromoProgressBar>(R.id.rewardsProgress)
                ?: throw missingView(view, R.id.rewardsProgress)
        val successScreenBinding = view.findViewById<View>(R.id.rewardsSuccessScreen)
                ?: throw missingView(view, R.id.rewardsSuccessScreen)
        val no = successScreenBinding.findViewById<View>(R.id.rewardsNoDataDivider)
                ?: throw missingView(successScreenBinding, R.id.rewardsNoDataDivider)
        val noDataText = successScreenBinding.findViewById<TextView>(R.id.rewardsNoDataTxt)
                ?: throw missingView(successScreenBinding, R.id.rewardsNoDataTxt)
        val transactionsRecycler = successScreenBinding.findViewById<RecyclerView>(R.id.rewardsTransactionsRecycler)
                ?: throw missingView(successScreenBinding, R.id.rewardsTransactionsRecycler)
        val footer = SuccessScreenBinding(
                successScreenBinding as RelativeLayout,
                no,
                noDataText,
                transactionsRecycler
        )
        val messageText = view.findViewById<TextView>(R.id.rewardsTitle)
                ?: throw missingView(view, R.id.rewardsTitle)

        // root fills two of the constructor's slots.
        val b = PromoBannerBinding(
                root,
                errorScreenBinding,
                root,
                progressBar,
                footer,
                messageText
        )

        // Stored before returning so that onViewCreated and the event handlers can reach the views
        // through binding.
        binding=b
        return binding?.root
    }

    /**
     * Builds the error thrown when a required view is missing from the layout.
     */
    private fun missingView(parent: View, id: Int): NullPointerException {
        // Returned, not thrown; each caller throws it from its elvis branch.
        return NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
    }

    /**
     * Cancels each running animator and drops its update listeners, so no frame writes alpha to
     * views being destroyed. cancel also delivers onAnimationEnd, which is why crossFade's end
     * listener checks binding.
     */
    override fun onDestroyView() {
        if (crossFadeAnimator != null) {
            if (crossFadeAnimator!!.isRunning) {
                crossFadeAnimator!!.cancel()
            }
            crossFadeAnimator!!.removeAllUpdateListeners()
        }

        if (loadAnimator != null) {
            if (loadAnimator!!.isRunning) {
                loadAnimator!!.cancel()
            }
            loadAnimator!!.removeAllUpdateListeners()
        }

        if (retryAnimator != null) {
            if (retryAnimator!!.isRunning) {
                retryAnimator!!.cancel()
            }
            retryAnimator!!.removeAllUpdateListeners()
        }

        crossFadeAnimator = null
        loadAnimator = null
        retryAnimator = null

        // Otherwise a pending one-second retry swap could still run against the adapter after the
        // view is gone.
        handler.removeCallbacks(showLoadingTask)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the current top inset now instead of waiting for the next ResetSignal.
        handleEventInset(null)

        /**
         * The success screen is a standard recycler view with the endless scroll listener attached
         */
        val layoutManager = LinearLayoutManager(requireContext())
        val successScreenBinding = binding!!.footer

        /**
         * Set the error screen button and styles as per the settings
         */
        val errorScreenBinding = binding!!.header
        // The try-again text takes the loyalty colour from settings.
        val colour: Int = SettingsManager.loyaltyColour2
        errorScreenBinding.actionButton.setTextColor(ColorStateList.valueOf(colour))
        // Each of the three error graphics is rendered to a bitmap and given a fade gradient that
        // matches its RewardGraphic kind.
        val fadedGiftStars = ImageController.drawableToBitmap(
                requireContext(), R.drawable.ic_gift_stars
        )
        errorScreenBinding.imageTwo.setImageBitmap(
                ImageController.applyFadeGradient(
                fadedGiftStars,
                ImageController.RewardGraphic.STARS
        ))

        val fadedGiftImage = ImageController.drawableToBitmap(
                requireContext(),
                R.drawable.ic_gift
        )
        errorScreenBinding.image.setImageBitmap(
                ImageController.applyFadeGradient(
                fadedGiftImage,
                ImageController.RewardGraphic.GIFT
        ))

        val fadedLineImage = ImageController.drawableToBitmap(
                requireContext(),
                R.drawable.ic_rewards_line
        )
        errorScreenBinding.imageThree.setImageBitmap(
                ImageController.applyFadeGradient(
                fadedLineImage,
                ImageController.RewardGraphic.LINE
        ))
        val gradient = ImageController.createRoundedGradient(0f)
        errorScreenBinding.imageThree.background = gradient
        errorScreenBinding.actionButton.setOnClickListener(this)
        // Each time the view is created it gets a new adapter and fresh paging state, so a view
        // rebuilt from the back stack starts again from page 0.
        adapter = RewardsAdapter(this)
        firstLoad = true
        pageIndex = 0
        successScreenBinding.transactionsRecycler.setAdapter(adapter)
        successScreenBinding.transactionsRecycler.setLayoutManager(layoutManager)
        successScreenBinding.transactionsRecycler.addOnScrollListener(TransactionsScrollListener(layoutManager))
        // The progress bar runs until crossFade or the error animation replaces it, and the load
        // of page 0 that follows is answered through the @Subscribe handlers below.
        binding!!.progressBar.start()

        /**
         * Start animating the progress bar and load recycler data
         */
        LoyaltyController.restartTransactionLoad(0)
        // Events for back navigation and a hidden action bar are created here.
        EVENT_SET_ACTION_BAR_TITLE(
            navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
        )
        ActionBarEvent(
            isVisible = false
        )
    }

    /**
     * Looks up the info dialog by id in the activity's fragment manager and shows it; the cast
     * throws if no RewardsInfoDialogFragment has that id.
     */
    override fun onDismissed() {
        ApplicationInstance.logMessage("Show: RewardsInfoDialogFragment")
        val fragmentManager = PresentationController.activity.supportFragmentManager
        val dialogFragment = fragmentManager.findFragmentById(R.id.rewardsInfoDialogFragment) as RewardsInfoDialogFragment
        dialogFragment.show()
    }

    /**
     * OnClick handler for when we tap the action button on the error screen and animate back
     * to the progress indicator.
     */
    override fun onClick(v: View) {
        // Only the error screen's try-again button is handled; taps that arrive after the view is
        // gone are ignored.
        if (binding == null) return
        if (v !== binding!!.header.actionButton) { return }

        // Disabled so that a second tap cannot start another reset animator while this one runs.
        binding!!.header.actionButton.setClickable(false)

        /**
         * We are retrying, so the error is no longer showing
         */
        showingError = false

        /**
         * Animate progress error components out
         */
        val resetAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
        // Runs from 1 to 0 over 350 ms; the three listeners receive the binding, and this fragment
        // where needed, and do the view work.
        resetAnimator.interpolator = AccelerateInterpolator()
        resetAnimator.duration = 350L
        resetAnimator.addUpdateListener(RewardsAnimationListener(binding!!))
        resetAnimator.addListener(RewardsProgressStartListener(binding!!))
        resetAnimator.addListener(RewardsErrorAnimatorListener(binding!!, resetAnimator, this))

        /**
         * Start the reset animator
         */
        resetAnimator.start()
        // Kept so onDestroyView can cancel it.
        retryAnimator = resetAnimator
    }

    /**
     * A helper for the adapter to let us know that a retry is required.
     */
    override fun onActionTapped(view: View?) {
        // The tapped retry view is disabled so repeated taps do not queue more reloads.
        view?.setClickable(false)

        /**
         * Hide the retry UI from the end of the loader and return to the progress bar animation
         */
        adapter!!.showRetry = false
        // The retry and loader rows both sit at position transactions.size, so this pair of
        // notifications swaps one for the other.
        adapter!!.notifyItemRemoved(adapter!!.transactions.size)

        /**
         * Show the loader again and request the current page.
         */
        adapter!!.showProgress = true
        adapter!!.notifyItemInserted(adapter!!.transactions.size)
        // Re-requests the current pageIndex; the error handler leaves it unchanged.
        LoyaltyController.restartTransactionLoad(pageIndex)
    }

    @Subscribe
    fun handleEventInset(resetSignal: ResetSignal?) {
        // Skips when no view exists or the insets are not yet known; the parameter is unused,
        // which is why onViewCreated can pass null.
        if (binding == null || PresentationController.windowInsets == null) return
        // Only the top is padded, by the system window inset, which keeps content below the status
        // area.
        binding!!.root.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
    }

    @Subscribe
    fun handleGetLoyaltyCardFromTransactionsError(getLoyaltyCardTransactionsError: EventGetLoyaltyCardError) {
        // The error screen appears only for the first page or while the first result is still
        // pending. For example, after empty pages are skipped, firstLoad is still true even though
        // pageIndex is 2.
        if (pageIndex == 0 || firstLoad) {
            /**
             * Transition to the error screen for the first page load failure
             */
            val animator = ValueAnimator.ofFloat(0f, 1f)
            // Uses the same 350 ms delay and length as crossFade.
            animator.startDelay = 350
            animator.interpolator = DecelerateInterpolator()
            animator.duration = 350
            animator.addUpdateListener(RewardsAlphaUpdateListener(binding!!, this))
            animator.addListener(RewardsErrorShowListener(binding!!, this))
            animator.addListener(RewardsAnimationEndListener(binding!!, this))
            animator.start()
            // Kept so onDestroyView can cancel it.
            loadAnimator = animator
        }

        /**
         * If the loader is showing at the end of the list, swap it for the retry item
         * after a second.
         */
        if (adapter != null && adapter!!.showProgress) {
            // Only when the loader row is at the end of the list: the error is marked, and
            // showLoadingTask swaps the loader for the retry row after 1000 ms.
            showingError = true
            handler.postDelayed(showLoadingTask, 1000L)
        }

        /**
         * The request is over, so allow the next load.
         */
        loading = false
    }

    @Subscribe
    fun handleGetLoyaltyCardFromTransactionsSuccess(getLoyaltySuccess: LoyaltyTransactions) {
        // Throws if the result has no transaction list.
        val transactions = getLoyaltySuccess.content.transactions!!

        // The first result sets up the card values and the page count; later results only append
        // to the list.
        if (firstLoad) {
            /**
             * Get the current balance from the new data and check it versus our current
             */
            val oldBalance = AppPreferences2.readObject(
                    "LOYALTY_BALANCE",
                    Double::class.java) ?: 0.0

            // oldBalance is read before the new balance is saved, so the comparison below uses the
            // value stored by an earlier load, or 0.0 when none was saved.
            val scheme = getLoyaltySuccess.content.loyaltyRewardScheme!!
            val balance = scheme.balance!!
            AppPreferences2.saveObject("LOYALTY_BALANCE", balance)
            // Pages hold 50 items. A totalCount of 120 gives 120/50 + 1 = 3 pages, so
            // lastPageIndex is 2; a totalCount of 0 gives one page, so lastPageIndex is 0.
            pageCount = (getLoyaltySuccess.content.totalCount / 50) + 1
            val lastPageIndex = pageCount - 1

            if (adapter != null) {
                /**
                 * Set the new card details
                 */
                adapter!!.showCardValues = scheme.isCashScheme()
                adapter!!.spendableBalance = balance
                adapter!!.balance = scheme.rewardBalance!!
                adapter!!.thresholdPoints = scheme.rewardThreshold!!
                adapter!!.currentPoints = scheme.rewardPerUnit!!

                /**
                 * Animate only if the new balance is more than the old balance and the
                 * settings or the booking allow it.
                 */
                val animate: Boolean = balance > oldBalance && (
                        SettingsManager.settings.translatedSettings.allowLoyaltyBelowQuote ||
                        BookingController.isPriceAboveLimit)
                // For example, an old balance of 10.0 and a new one of 12.5 animates only when
                // allowLoyaltyBelowQuote or isPriceAboveLimit is true; an equal or lower balance
                // never animates.
                adapter!!.animationPending = animate
            }

            /** Check the transactions and if the loaded page has no non 0 regions
            we don't have enough data, so we are going to load the prior page */
            var removeAll = true
            // A null amount counts as 0.0, so a page holding only null or zero amounts leaves
            // removeAll true.
            for (item in transactions) {
                if (hasNonZeroAmount(item.amount ?: 0.0)) {
                    removeAll = false
                    break
                }
            }
            // There are three cases. An all-zero last page shows the no-data state. An all-zero
            // earlier page advances pageIndex by one and reloads with firstLoad still true, so
            // that result comes back through this branch. Otherwise the filtered items are added
            // and the list fades in.
            if (removeAll && pageIndex == lastPageIndex) {
                /**
                 * New account with no data or update a page when there are no viable transactions
                 * in the data we have.
                 */
                firstLoad = false
                // The list stays empty, and clearing the scroll listeners stops any further page
                // requests from scrolling.
                val successScreenBinding = binding!!.footer

                /**
                 * Remove scroll listener and show error message
                 */
                successScreenBinding.transactionsRecycler.clearOnScrollListeners()
                successScreenBinding.no.visibility = View.VISIBLE
                successScreenBinding.noDataText.visibility = View.VISIBLE

                crossFade(
                        binding!!.footer.root,
                        binding!!.messageText,
                        binding!!.progressBar
                )
            } else if (removeAll && pageIndex < lastPageIndex) {
                /**
                 * Check to see if we have no data but in a position where we need to
                 * load the next page.
                 */
                pageIndex++
                LoyaltyController.restartTransactionLoad(pageIndex)
            } else {
                // Reached when the page has at least one non-zero amount, or when pageIndex is
                // already past lastPageIndex; zero and null amounts are filtered out.
                firstLoad = false
                val valid: MutableList<GetLoyaltyCardTransactionsFromDateResult.Transactions> = mutableListOf()
                for (item in transactions) {
                    if (hasNonZeroAmount(item.amount ?: 0.0)) {
                        valid.add(item)
                    }
                }

                adapter!!.addTransactions(valid)

                crossFade(
                        binding!!.footer.root,
                        binding!!.messageText,
                        binding!!.progressBar
                )
            }
        } else {
            // Later pages are filtered the same way as the first.
            val valid: MutableList<GetLoyaltyCardTransactionsFromDateResult.Transactions> = mutableListOf()
            for (item in transactions) {
                if (hasNonZeroAmount(item.amount ?: 0.0)) {
                    valid.add(item)
                }
            }

            /**
             * Remove the loader at the end of the list and add the new transactions
             */
            adapter!!.showProgress = false
            // The loader row is removed at position transactions.size before the new items are
            // appended, while that index still points one past the last transaction.
            adapter!!.notifyItemRemoved(adapter!!.transactions.size)
            adapter!!.addTransactions(valid)
        }

        /**
         * Reset our loading state so we can load the next page if we still need to
         */
        loading = false
        // Both flags are cleared on every success path, including the one that requests the next
        // page.
        showingError = false
    }

    /**
     * Animate the transition from the loading indicator and error message to the success screen
     * that will display our loyalty card details and a list of transactions.
     *
     * @param incoming  The view to fade in, the footer root
     * @param title     A reference to the title separate to the header
     * @param progress  A reference to the Progress Bar
     */
    private fun crossFade(
            incoming: View,
            title: View,
            progress: View
    ) {
        // The animated value runs from 0 to 1. At 0.25, the incoming view is at alpha 0.25 and the
        // progress bar at 0.75. The title is not faded; it is only hidden when the animation ends.
        val crossFadeUpdateListener = ValueAnimator.AnimatorUpdateListener { animation ->
            incoming.alpha = animation.animatedValue as Float
            progress.alpha = 1.0f - (animation.animatedValue as Float)
        }

        val crossFadeStartListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Visibility is set when the animation starts, after the 350 ms delay, so the
                // incoming view is made visible only once the delay has passed.
                incoming.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        }

        val crossFadeEndListener = object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // cancel in onDestroyView also reaches onAnimationEnd, so the views are touched
                // only while a binding remains.
                if (binding != null) {
                    progress.visibility = View.GONE
                    title.visibility = View.GONE
                }
            }

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        }

        // Uses the same delay, length and interpolator as the error-screen animator.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.startDelay = 350
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 350
        animator.addUpdateListener(crossFadeUpdateListener)
        animator.addListener(crossFadeStartListener)
        animator.addListener(crossFadeEndListener)
        animator.start()
        // Kept so onDestroyView can cancel it.
        crossFadeAnimator = animator
    }

    /**
     * Transactions with a zero amount are left out of the list.
     *
     * @param amount The transaction amount
     * @return true if the amount is not zero
     */
    private fun hasNonZeroAmount(amount: Double): Boolean {
        // The comparison is exact: only 0.0 and -0.0 count as zero, so a tiny amount such as 0.001
        // is kept.
        return amount != 0.0
    }

    /**
     * Adapts the shared EndlessScrollListener to this screen by supplying this fragment as its
     * fragment property.
     */
    inner class TransactionsScrollListener(linearLayoutManager: LinearLayoutManager) : EndlessScrollListener(linearLayoutManager) {
        override val fragment: RewardsFragment get() = this@RewardsFragment
    }
}
