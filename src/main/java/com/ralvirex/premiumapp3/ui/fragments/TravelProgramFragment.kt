/*
 * Shows the travel programs for the currently selected payment method in a list. Tapping a program
 * opens its questions screen through TravelProgramQuestionsFragment. onCreateView builds the
 * binding from the inflated layout. onViewCreated applies top inset padding, attaches the adapter
 * and layout manager, and creates the action bar event objects. handleEventInset also runs as an
 * EventBus subscriber for ResetSignal, so the padding is applied again whenever that event is
 * delivered.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe
import app.booking.screen.BaseFragment
import app.booking.screen.TravelProgramQuestionsFragment
import app.booking.adapters.TravelProgramAdapter
import androidx.transition.Fade
import app.databinding.RelativeListBinding
import app.events.ActionBarEvent
import app.events.ResetSignal

class TravelProgramFragment : BaseFragment<RelativeListBinding>() {

    override fun getScreenName(): String =
        "TravelProgramFragment"

    /**
     * Enter slides the title and whiteCover down from the top and fades in the list. Exit slides
     * only the title and fades the list, using a decelerating interpolator for the fade in both
     * sets. Reenter and return reuse these two sets.
     */
    override fun setupTransitions() {

        val enter = TransitionSet()
        enter.addTransition(Slide(Gravity.TOP).apply {
            addTarget(R.id.txtTravelProgramTitleText)
            addTarget(R.id.whiteCover)
            setDuration(350L)
            setInterpolator(DecelerateInterpolator())
        })
        enter.addTransition(Fade().apply {
            addTarget(R.id.travelProgramRecyclerView)
            setDuration(350L)
            setInterpolator(DecelerateInterpolator())
        })
        enterTransition = enter
        reenterTransition = enter

        val exit = TransitionSet()
        exit.addTransition(Slide(Gravity.TOP).apply {
            addTarget(R.id.txtTravelProgramTitleText)
            setDuration(350L)
            setInterpolator(AccelerateInterpolator())
        })
        exit.addTransition(Fade().apply {
            addTarget(R.id.travelProgramRecyclerView)
            setDuration(350L)
            setInterpolator(DecelerateInterpolator())
        })
        exitTransition = exit
        returnTransition = exit
    }

    /**
     * The signal is never read, which lets onViewCreated call this with null. It does nothing when
     * binding or windowInsets is null. Otherwise it sets only top padding from the insets and
     * zeroes the other three sides, replacing any padding the layout gave the root.
     */
    @Subscribe
    fun handleEventInset(it: ResetSignal?) {
        binding?.let { bx ->
            PresentationController.windowInsets?.let { ix ->
                bx.root.setPadding(0, ix.systemWindowInsetTop, 0, 0)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.travel_program_screen, container, false)
        // id of the view being looked up, reported if it is missing
        var id = R.id.travelProgramRecyclerView
        // Each lookup sets id first, so a null result leaves the block with id naming the missing
        // view. A successful return exits onCreateView itself, so the exception below is reached
        // only when a view is missing.
        run missingId@{
            val recyclerView = view.findViewById<RecyclerView>(id) ?: return@missingId
            id = R.id.txtTravelProgramTitleText
            val titleText = view.findViewById<TextView>(id) ?: return@missingId
            id = R.id.whiteCover
            val whiteCover = view.findViewById<View>(id) ?: return@missingId
            // The layout root must be a RelativeLayout, or this cast throws.
            val newBinding = RelativeListBinding(view as RelativeLayout, recyclerView, titleText, whiteCover)
            binding = newBinding
            return newBinding.root
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any ResetSignal delivered while binding was still null did nothing, so the current
        // insets are applied once here.
        handleEventInset(null)

        // The program list is fetched once for each created view, from whatever payment method
        // BookingController holds at this moment.
        binding!!.list.adapter =
            TravelProgramAdapter(BookingController.findTravelProgramsForSelectedPaymentMethod(),
                { selectedProgram ->
                    TravelProgramQuestionsFragment.showTravelProgramQuestions(
                        selectedProgram
                    )
                })
        binding!!.list.layoutManager = LinearLayoutManager(this.context)
        // Both objects are created and not kept, so whatever they do happens when they are
        // constructed.
        EVENT_SET_ACTION_BAR_TITLE(
            navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
        )
        ActionBarEvent(false)
    }
}
