/*
 * Shows the user's bookings in a two-tab list (tab 0 upcoming, tab 1 completed) with
 * pull-to-refresh, and switches between the list, a per-tab empty view and an error view. Fetches
 * go through BookingManager.refreshBookings, and results return as EventBus events. Their handlers
 * set the awaitingResponse and hasError flags, refill the adapter from BookingManager.bookings and
 * call updateTabVisibility. That method reads the two flags and the adapter's items to decide
 * which view is visible, and does nothing unless the fragment is resumed. The chosen tab is kept
 * in tabPosition and survives instance-state recreation.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionSet

import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.PresentationController
import com.google.android.material.tabs.TabLayout
import com.zcars.oldham.R

import app.databinding.TabbedListBinding
import app.events.ActionBarEvent
import app.events.BookingAddedEvent
import app.events.BookingCancelledEvent
import app.events.BookingListEvent
import app.events.BookingListLoadedEvent
import app.events.EventEnvelope
import app.events.NavigationFabEvent
import app.events.ResetSignal
import app.booking.BookingManager
import androidx.transition.Fade
import app.booking.adapters.BookingAdapter
import app.booking.screen.BaseFragment

import org.greenrobot.eventbus.Subscribe

/**
 * The fragment is its own tab listener, so tab changes feed straight into updateTabVisibility; it
 * is registered in onViewCreated.
 */
class BookingListFragment : BaseFragment<TabbedListBinding>(), TabLayout.OnTabSelectedListener {
    companion object {
        /**
         * Index 0 is the tab that updateTabVisibility treats as upcoming; it is used when no saved
         * position exists.
         */
        const val DEFAULT_TAB_INDEX = 0

        /**
         * Creates a fresh instance and hands it to PresentationController under the same tag that
         * getScreenName returns.
         */
        fun show() {
            val listFragment = BookingListFragment()
            PresentationController.showFragment(
                listFragment,
                "BookingListFragment"
            )
        }
    }

    override fun getScreenName(): String {
        return "BookingListFragment"
    }

    private var adapter: BookingAdapter? = null

    /**
     * -1 means no tab has been chosen yet; onViewCreated then selects DEFAULT_TAB_INDEX, and
     * updateTabVisibility reads -1 as "use the TabLayout's current selection".
     */
    private var tabPosition = -1

    /**
     * True from fetchBookings until a response event arrives; while set, the list and the current
     * tab's empty view are hidden.
     */
    private var awaitingResponse = false
    /**
     * Set only by the failure event and cleared only by the success event; updateTabVisibility
     * checks it before awaitingResponse, so the error view wins over the loading state.
     */
    private var hasError = false

    /**
     * Enter and reenter share one set in which the header slides down from the top while the tab
     * contents fade in, both over 350 ms and decelerating. Exit and return mirror this with
     * accelerating interpolators, so the views speed up as they leave.
     */
    override fun setupTransitions() {
        val enterSet = TransitionSet()
        val topEnter: Transition = Slide(Gravity.TOP)
        topEnter.addTarget(R.id.topLayout)
        topEnter.setDuration(350L)
        topEnter.setInterpolator(DecelerateInterpolator())
        enterSet.addTransition(topEnter)
        val contentsEnter: Transition = Fade()
        contentsEnter.setDuration(350L)
        contentsEnter.addTarget(R.id.tabContents)
        contentsEnter.setInterpolator(DecelerateInterpolator())
        enterSet.addTransition(contentsEnter)
        enterTransition = enterSet
        reenterTransition = enterSet

        val exitSet = TransitionSet()
        val topExit: Transition = Slide(Gravity.TOP)
        topExit.addTarget(R.id.topLayout)
        topExit.setDuration(350L)
        topExit.setInterpolator(AccelerateInterpolator())
        exitSet.addTransition(topExit)
        val contentsExit: Transition = Fade()
        contentsExit.setDuration(350L)
        contentsExit.addTarget(R.id.tabContents)
        contentsExit.setInterpolator(AccelerateInterpolator())
        exitSet.addTransition(contentsExit)
        exitTransition = exitSet
        returnTransition = exitSet
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.booking_list_screen, container, false)

        // Look up every required child view; the first missing one is reported below
        val missingId = run {
            val bookingListEntriesError = view.findViewById<LinearLayout>(R.id.bookingListEntriesError)
                ?: return@run R.id.bookingListEntriesError
            val bookingListNoEntriesCompleted = view.findViewById<LinearLayout>(R.id.bookingListNoEntriesCompleted)
                ?: return@run R.id.bookingListNoEntriesCompleted
            val bookingListNoEntriesUpcoming = view.findViewById<LinearLayout>(R.id.bookingListNoEntriesUpcoming)
                ?: return@run R.id.bookingListNoEntriesUpcoming
            val bookingListRecyclerView = view.findViewById<RecyclerView>(R.id.bookingListRecyclerView)
                ?: return@run R.id.bookingListRecyclerView
            val bookingListTitle = view.findViewById<TextView>(R.id.bookingListTitle)
                ?: return@run R.id.bookingListTitle
            val completedNoEntriesImage = view.findViewById<AppCompatImageView>(R.id.completedNoEntriesImage)
                ?: return@run R.id.completedNoEntriesImage
            val header = view.findViewById<LinearLayout>(R.id.header)
                ?: return@run R.id.header
            val refresher = view.findViewById<SwipeRefreshLayout>(R.id.refresher)
                ?: return@run R.id.refresher
            val shadow = view.findViewById<View>(R.id.shadow)
                ?: return@run R.id.shadow
            val tabContainer = view.findViewById<LinearLayout>(R.id.tabContainer)
                ?: return@run R.id.tabContainer
            val tabContents = view.findViewById<RelativeLayout>(R.id.tabContents)
                ?: return@run R.id.tabContents
            val tabManager = view.findViewById<TabLayout>(R.id.tabManager)
                ?: return@run R.id.tabManager
            val topLayout = view.findViewById<LinearLayout>(R.id.topLayout)
                ?: return@run R.id.topLayout

            // The cast requires the layout root to be a RelativeLayout; any other root throws
            // ClassCastException instead of reaching the missing-view message.
            val root = view as RelativeLayout
            binding = TabbedListBinding(
                root,
                bookingListEntriesError,
                bookingListNoEntriesCompleted,
                bookingListNoEntriesUpcoming,
                bookingListRecyclerView,
                bookingListTitle,
                completedNoEntriesImage,
                header,
                refresher,
                shadow,
                tabContainer,
                tabContents,
                tabManager,
                topLayout
            )

            // This is a non-local return from onCreateView out of the inline run block, so the
            // throw below runs only when a lookup returned an id.
            return binding!!.root
        }
        // getResourceName turns the numeric id into its readable resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding now exists, so the top window inset is applied to the header at once; later
        // ResetSignal events reapply it.
        handleEventInset(null)

        if (savedInstanceState != null) {
            tabPosition = savedInstanceState.getInt("tabPosition")
        }
        binding!!.tabManager.addOnTabSelectedListener(this)

        binding!!.refresher.setOnRefreshListener {
            this.fetchBookings(false)
        }

        binding!!.bookingListRecyclerView.layoutManager = LinearLayoutManager(context)
        adapter = BookingAdapter { booking ->
            PresentationController.openBookingScreen(booking, "BookingListFragment")
        }

        binding!!.bookingListRecyclerView.adapter = this.adapter

        // Selecting fires onTabSelected or onTabReselected, which records the position.
        // updateTabVisibility returns early here because the fragment is not yet resumed, so
        // onResume makes the first real update. The !! throws if the saved position is beyond the
        // tab count.
        binding!!.tabManager.getTabAt(if (tabPosition == -1) DEFAULT_TAB_INDEX else tabPosition)!!.select()

        ActionBarEvent(false)

        EVENT_SET_ACTION_BAR_TITLE(
            navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
        )

        NavigationFabEvent(true)
    }

    override fun onResume() {
        super.onResume()

        // While the error view is showing, no refresh is started, so the error stays until a
        // pull-to-refresh or an event calls fetchBookings. Otherwise handleBookingListUpdated is
        // called directly, now that isResumed is true, to refill from the current
        // BookingManager.bookings.
        if (binding!!.bookingListEntriesError.visibility != View.VISIBLE) {
            BookingManager.refreshBookings(false, false)

            // Update UI
            handleBookingListUpdated(null)
        }
    }

    override fun onPause() {
        // Stops the spinner so it is not still running when the fragment comes back.
        binding!!.refresher.isRefreshing = false
        super.onPause()
    }

    override fun onDestroyView() {
        // Drops the adapter together with the view; onViewCreated builds a new one.
        adapter = null

        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves -1 when no tab was ever selected, which onViewCreated maps back to
        // DEFAULT_TAB_INDEX.
        outState.putInt("tabPosition", tabPosition)

        super.onSaveInstanceState(outState)
    }

    @Subscribe
    fun handleBookingCancellation(cancelledEvent: BookingCancelledEvent) {
        fetchBookings(true)
    }

    private fun updateTabVisibility(tabPosition: Int) {
        if (!isResumed) {
            return
        }

        // For example, a call with -1 while tab 1 is selected resolves to 1, so showingCompleted
        // becomes true.
        var currentTabPosition = tabPosition
        if (currentTabPosition == -1) {
            currentTabPosition = binding!!.tabManager.selectedTabPosition
        }
        // Tab 1 shows completed bookings; any other position shows upcoming ones.
        adapter!!.showingCompleted = currentTabPosition == 1
        adapter!!.notifyDataSetChanged()
        if (hasError) {
            binding!!.bookingListEntriesError.visibility = View.VISIBLE
            binding!!.bookingListNoEntriesCompleted.visibility = View.GONE
            binding!!.bookingListNoEntriesUpcoming.visibility = View.GONE
            binding!!.bookingListRecyclerView.visibility = View.GONE
        } else {
            if (awaitingResponse) {
                binding!!.bookingListEntriesError.visibility = View.GONE
                binding!!.bookingListRecyclerView.visibility = View.GONE
                // Only the empty view of the current tab is hidden here; the other tab's empty
                // view keeps its state.
                when (currentTabPosition) {
                    0 -> binding!!.bookingListNoEntriesUpcoming.visibility = View.GONE
                    1 -> binding!!.bookingListNoEntriesCompleted.visibility = View.GONE
                }
            } else {
                binding!!.bookingListEntriesError.visibility = View.GONE
                // currentItems is read after showingCompleted was set above. For example, on the
                // completed tab with zero completed bookings, the completed empty view is shown
                // and the list is hidden.
                val verticallyCenterFooter = adapter!!.currentItems.size == 0
                if (verticallyCenterFooter) {
                    when (currentTabPosition) {
                        0 -> {
                            binding!!.bookingListNoEntriesUpcoming.visibility = View.VISIBLE
                            binding!!.bookingListNoEntriesCompleted.visibility = View.GONE
                        }
                        1 -> {
                            binding!!.bookingListNoEntriesCompleted.visibility = View.VISIBLE
                            binding!!.bookingListNoEntriesUpcoming.visibility = View.GONE
                        }
                    }
                    binding!!.bookingListRecyclerView.visibility = View.GONE
                } else {
                    binding!!.bookingListNoEntriesUpcoming.visibility = View.GONE
                    binding!!.bookingListNoEntriesCompleted.visibility = View.GONE
                    binding!!.bookingListRecyclerView.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun fetchBookings(isForce: Boolean) {
        // The error view is hidden first, so later checks in onResume and the tab callbacks no
        // longer treat the screen as errored.
        binding!!.bookingListEntriesError.visibility = View.GONE

        awaitingResponse = true

        if (isForce) {
            // isForce only controls the spinner; a pull-to-refresh gesture already shows
            // SwipeRefreshLayout's own spinner.
            binding!!.refresher.isRefreshing = true
        }

        BookingManager.refreshBookings(true, false)
        // Called with -1 to keep the current tab. Because awaitingResponse is now true, the list
        // and the current empty view are hidden until a response event arrives.
        updateTabVisibility(-1)
    }

    @Subscribe
    fun handleBookingListResponse(event: BookingListLoadedEvent) {
        awaitingResponse = false
        hasError = false
        populateBookings()
        updateTabVisibility(-1)
    }

    @Subscribe
    fun handleBookingListResponse(event: BookingListEvent) {
        awaitingResponse = false
        hasError = true
        // Failure never reaches populateBookings, so the spinner is stopped here instead.
        binding!!.refresher.isRefreshing = false
        updateTabVisibility(-1)
    }


    @Subscribe
    fun handleBookingListUpdated(event: BookingAddedEvent?) {
        // hasError is left unchanged, so a previous failure still shows the error view.
        awaitingResponse = false
        populateBookings()
        updateTabVisibility(-1)
    }

    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        // Both values can still be null, for example when this is called from onViewCreated before
        // any insets are known.
        if (binding != null && PresentationController.windowInsets != null) {
            binding!!.header.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
        }
    }

    @Subscribe
    fun handleUserEventMessage(event_ui_user_event_message: EventEnvelope) {
        // Event types, by ordinal, that change the booking list
        val isRefreshSupported = when (event_ui_user_event_message.event.eventType?.ordinal) {
            0, 2, 6, 7 -> true
            else -> false
        }

        // Every other event type, and a null eventType, only stops the spinner.
        if (isRefreshSupported) {
            fetchBookings(true)
        } else {
            binding!!.refresher.isRefreshing = false
        }
    }

    private fun populateBookings() {
        binding!!.refresher.isRefreshing = false
        val bookingListAdapter = adapter!!
        val bookingList = BookingManager.bookings
        // Split the bookings into the adapter's upcoming and completed lists
        bookingListAdapter.upcomingBookings.clear()
        bookingListAdapter.completedBookings.clear()
        for (booking in bookingList) {
            // Each booking lands in exactly one list, decided by isUpcoming.
            if (booking.isUpcoming()) {
                bookingListAdapter.upcomingBookings.add(booking)
            } else {
                bookingListAdapter.completedBookings.add(booking)
            }
        }
        bookingListAdapter.notifyDataSetChanged()
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Tab changes are not applied while the error view is visible, but the position is still
        // recorded for the next update.
        tabPosition = tab.position
        if (binding!!.bookingListEntriesError.visibility != View.VISIBLE) {
            updateTabVisibility(tabPosition)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {
        // Handled the same as a selection, so selecting the tab that is already selected still
        // records its position.
        tabPosition = tab.position
        if (binding!!.bookingListEntriesError.visibility != View.VISIBLE) {
            updateTabVisibility(tabPosition)
        }
    }

    override fun onBackPressed() {
        // The pop only happens while the fragment is visible; otherwise back does nothing here.
        if (isVisible) {
            PresentationController.popToHomeFragment()
        }
    }
}
