/*
 * Shows a screen for rating a booking, with stars, selectable chips, a message field and a confirm
 * control. openForBooking puts the booking id in a bundle and hands a new instance to
 * PresentationController. The view model comes from this fragment's own ViewModelStore and
 * receives the fragment arguments; onCreate reads it first and registers it as a lifecycle
 * observer. onCreateView builds the binding from the inflated layout, and onViewCreated then links
 * clicks, chip selections and view model LiveData to helper listener and observer classes. A back
 * press triggers closeEvent and then pops the activity's back stack.
 */
package com.ralvirex.premiumapp3.ui.fragments

import app.extensions.trigger

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.airbnb.lottie.LottieAnimationView
import com.ralvirex.chipcloud.ChipCloud
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.RatingBookingViewModel
import com.google.android.material.card.MaterialCardView
import com.zcars.oldham.R
import app.booking.screen.BaseFragment
import app.booking.screen.ConfirmButtonObserver
import app.booking.screen.RateBookingPositionListener
import app.booking.screen.RateBookingRatingObserver
import app.booking.screen.RatingBookingObserver
import app.databinding.ChipSelectorBinding
import unnamed.RateBookingObserver
import unnamed.RateBookingObserver2
import unnamed.RatingClickListener
import kotlin.LazyThreadSafetyMode

class RateBookingFragment : BaseFragment<ChipSelectorBinding>() {

    companion object {
        const val DEFAULT_STATE = 0

        /**
         * The "RateBookingFragment" tag passed here is the same string that getScreenName returns,
         * and the "BOOKING_ID" key must match whatever later reads the id from the bundle.
         */
        fun openForBooking(bookingId: Int) {
            val bundle = Bundle().apply {
                putInt("BOOKING_ID", bookingId)
            }
            PresentationController.showFragment(
                RateBookingFragment(),
                "RateBookingFragment",
                bundle
            )
        }
    }

    /**
     * NONE adds no locking, and every access shown here is in a lifecycle callback or listener.
     * parameters is reassigned from the arguments the first time each fragment instance reads
     * viewModel, even when ViewModelProvider hands back a model that already exists in the store.
     */
    val viewModel: RatingBookingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val model = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
            .get(RatingBookingViewModel::class.java)
        model.parameters = argsOrEmpty
        model
    }

    override fun getScreenName(): String =
        "RateBookingFragment"

    /**
     * Enter slides the header views down from the top and the confirm view up from the bottom,
     * decelerating over 350 ms. Exit moves the same targets back with accelerating interpolators,
     * and reenter and return reuse these two sets.
     */
    override fun setupTransitions() {

        val enter = TransitionSet()
        enter.addTransition(Slide(Gravity.TOP).apply {
            addTarget(R.id.txtRatingTitleText)
            addTarget(R.id.bookingRating)
            addTarget(R.id.ratingNameTxt)
            addTarget(R.id.ratingDescriptionTxt)
            addTarget(R.id.chipCloudContainer)
            setDuration(350L)
            setInterpolator(DecelerateInterpolator())
        })
        enter.addTransition(Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.confirm)
            setDuration(350L)
            setInterpolator(DecelerateInterpolator())
        })
        enterTransition = enter
        reenterTransition = enter

        val exit = TransitionSet()
        exit.addTransition(Slide(Gravity.TOP).apply {
            addTarget(R.id.txtRatingTitleText)
            addTarget(R.id.bookingRating)
            addTarget(R.id.ratingNameTxt)
            addTarget(R.id.ratingDescriptionTxt)
            addTarget(R.id.chipCloudContainer)
            setDuration(350L)
            setInterpolator(AccelerateInterpolator())
        })
        exit.addTransition(Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.confirm)
            setDuration(350L)
            setInterpolator(AccelerateInterpolator())
        })
        exitTransition = exit
        returnTransition = exit
    }

    ///
    ///  Relay functions to the chipcloud
    ///

    fun isChipSelected(position: Int): Boolean {
        // Returns false whenever binding is null, such as before onCreateView has stored it.
        return binding?.chipCloud?.isChipSelected(position) ?: false
    }

    ///
    /// UI Methods
    ///

    override fun onBackPressed() {

        // A back press that reaches an instance that is not visible does nothing, not even
        // triggering closeEvent.
        if (isVisible) {
            // closeEvent fires before the pop is requested, so the closeEvent observer registered
            // in onViewCreated still has an active view owner when it runs.
            viewModel.closeEvent.trigger()
            try {
                ApplicationInstance.logMessage("popBackStack")
                // If this throws, closeEvent has already fired, and the back press is still
                // consumed without the stack changing.
                PresentationController.activity.supportFragmentManager.popBackStack()
            } catch (ignored: Exception) {
                // failures to pop the back stack are ignored
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading viewModel here runs the lazy initializer at the latest in onCreate, so the model
        // already exists when onViewCreated subscribes to its LiveData.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is not attached to container; the fragment manager attaches the root that
        // onCreateView returns.
        val view = inflater.inflate(R.layout.rate_booking, container, false)
        // id of the view being looked up, reported if it is missing
        var id = R.id.bookingRating
        // id is updated before each lookup, so a null result exits the labelled block with id
        // naming the missing view. On success, return inside the inline run leaves onCreateView
        // itself, so the lines after the block run only for a missing view. For example, if
        // messageCard is absent, id still holds R.id.messageCard when the exception is built.
        run missingId@{
            val bookingRating = view.findViewById<LinearLayout>(id) ?: return@missingId
            id = R.id.chipCloud
            val chipCloud = view.findViewById<ChipCloud>(id) ?: return@missingId
            id = R.id.chipCloudContainer
            val chipCloudContainer = view.findViewById<ScrollView>(id) ?: return@missingId
            id = R.id.confirmBtn
            val confirmBtn = view.findViewById<MaterialCardView>(id) ?: return@missingId
            id = R.id.messageCard
            val messageCard = view.findViewById<MaterialCardView>(id) ?: return@missingId
            id = R.id.messageTxt
            val messageTxt = view.findViewById<EditText>(id) ?: return@missingId
            id = R.id.rateBookingScreen
            val rateBookingScreen = view.findViewById<RelativeLayout>(id) ?: return@missingId
            id = R.id.ratingDescriptionTxt
            val ratingDescriptionTxt = view.findViewById<TextView>(id) ?: return@missingId
            id = R.id.ratingNameTxt
            val ratingNameTxt = view.findViewById<TextView>(id) ?: return@missingId
            id = R.id.star1
            val star1 = view.findViewById<LottieAnimationView>(id) ?: return@missingId
            id = R.id.star2
            val star2 = view.findViewById<LottieAnimationView>(id) ?: return@missingId
            id = R.id.star3
            val star3 = view.findViewById<LottieAnimationView>(id) ?: return@missingId
            id = R.id.star4
            val star4 = view.findViewById<LottieAnimationView>(id) ?: return@missingId
            id = R.id.star5
            val star5 = view.findViewById<LottieAnimationView>(id) ?: return@missingId
            id = R.id.txtRatingTitleText
            val txtRatingTitleText = view.findViewById<TextView>(id) ?: return@missingId
            // The layout root must be a RelativeLayout or this cast throws, and the arguments must
            // follow the constructor's order.
            val newBinding = ChipSelectorBinding(
                view as RelativeLayout, bookingRating, chipCloud,
                chipCloudContainer, confirmBtn, messageCard, messageTxt, rateBookingScreen,
                ratingDescriptionTxt, ratingNameTxt, star1, star2, star3, star4, star5,
                txtRatingTitleText
            )
            // Stored so that isChipSelected and onViewCreated can reach the views through binding.
            binding = newBinding
            return newBinding.root
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is non-null here because onCreateView either set it or threw. confirmBtn sends
        // index 0 and animOne to animFive send 1 to 5.
        binding!!.confirmBtn.setOnClickListener(RatingClickListener(0, this))
        binding!!.animOne.setOnClickListener(RatingClickListener(1, this))
        binding!!.animTwo.setOnClickListener(RatingClickListener(2, this))
        binding!!.animThree.setOnClickListener(RatingClickListener(3, this))
        binding!!.animFour.setOnClickListener(RatingClickListener(4, this))
        binding!!.animFive.setOnClickListener(RatingClickListener(5, this))

        binding!!.chipCloud.setChipListener(RateBookingPositionListener(this))
        // Every observer is bound to viewLifecycleOwner, so it stops with the current view and a
        // recreated view gets a fresh set instead of a growing pile of old ones.
        viewModel.insetHeight.observe(viewLifecycleOwner, RateBookingRatingObserver(this))

        // RateBookingObserver is used for finishEvent with 0 and for closeEvent with 1.
        // RateBookingObserver2 is used for confirmEnabled with 0 and for ratingEnabled with 1. The
        // number is the only difference between each pair of instances.
        viewModel.finishEvent.observe(viewLifecycleOwner, RateBookingObserver<Unit>(0, this))

        viewModel.confirmEnabled.observe(viewLifecycleOwner, RateBookingObserver2<Boolean>(0, this))

        viewModel.ratingState.observe(
            viewLifecycleOwner,
            RatingBookingObserver(this)
        )

        viewModel.ratingEnabled.observe(viewLifecycleOwner, RateBookingObserver2<Boolean>(1, this))

        viewModel.ratingTint.observe(viewLifecycleOwner, ConfirmButtonObserver(this))

        // onBackPressed triggers closeEvent, so this observer runs on each handled back press
        // while the view exists.
        viewModel.closeEvent.observe(
            this.viewLifecycleOwner,
            RateBookingObserver<Unit>(1, this)
        )
    }
}
