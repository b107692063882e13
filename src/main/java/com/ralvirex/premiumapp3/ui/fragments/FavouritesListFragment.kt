/*
 * Screen listing saved favourite addresses, used both to pick an address for a booking stage and
 * to add or edit favourites. openFavourites passes its options as fragment arguments; onCreateView
 * builds the binding by hand, and onViewCreated creates the adapter whose tap callback either
 * publishes the address and pops back, or opens the add or edit screen. The list is filled from
 * AddressController.favouriteAddresses at setup and again when a favourites request or delete
 * response event arrives while resumed, and each resume triggers a new fetch. The adapter exists
 * only between onViewCreated and onDestroyView.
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
import androidx.transition.Transition
import androidx.transition.TransitionSet
import androidx.transition.Fade
import app.booking.AddressSelection
import app.booking.SettingsManager
import app.booking.screen.AddAddressFragment2
import app.booking.screen.BaseFragment
import app.databinding.RelativeCardListBinding
import app.events.ActionBarEvent
import app.events.DeleteFavouriteResponse
import app.events.GetFavouritesRequest
import app.events.ResetSignal
import app.events.TitledMessage
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.GetFavouriteAddresses
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.adapters.FavouritesListRecyclerAdapter
import com.google.android.material.card.MaterialCardView
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe

class FavouritesListFragment : BaseFragment<RelativeCardListBinding>(), View.OnClickListener {

    /**
     * Created in onViewCreated and cleared in onDestroyView, so the event handlers check it before
     * refreshing.
     */
    private var adapter: FavouritesListRecyclerAdapter? = null

    /**
     * Returns the same string used as this fragment's tag in openFavourites and as POP_TO_TAG for
     * the screens it opens.
     */
    override fun getScreenName(): String {
        return "FavouritesListFragment"
    }

    companion object {
        /**
         * Shows a new instance tagged "FavouritesListFragment". SELECT decides whether tapping a
         * filled favourite picks it for the given stage, and POP_TO_TAG is the back-stack tag
         * popped to after a pick; stageType may be null and is stored as is.
         */
        @JvmStatic
        fun openFavourites(
            selectIfNotEdit: Boolean,
            stageType: BookingContent.StageType?,
            popToTag: String
        ) {

            val fragment = FavouritesListFragment()
            val args = Bundle()
            args.putSerializable("STAGE", stageType)
            args.putBoolean("SELECT", selectIfNotEdit)
            args.putString("POP_TO_TAG", popToTag)
            PresentationController.showFragment(
                fragment,
                "FavouritesListFragment",
                args
            )

        }
    }

    /**
     * Enter and reenter share one set: the title slides from the top, the list fades in over 700
     * ms and the add card slides from the bottom, all decelerating. Exit and return share a second
     * set with every part at 350 ms and accelerating, so leaving is quicker than arriving.
     */
    override fun setupTransitions() {
        val enter: TransitionSet
        val exit: TransitionSet

        run {
            enter = TransitionSet()
            val title: Transition = Slide(Gravity.TOP).apply {
                duration = 350
                addTarget(R.id.favouritesTitle)
                interpolator = DecelerateInterpolator()
            }
            enter.addTransition(title)
            val favouritesList: Transition = Fade().apply {
                duration = 700
                addTarget(R.id.favouritesRecyclerView)
                interpolator = DecelerateInterpolator()
            }
            enter.addTransition(favouritesList)
            val addFavourites: Transition = Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.addFavourite)
                duration = 350
                interpolator = DecelerateInterpolator()
            }
            enter.addTransition(addFavourites)

            enterTransition = enter
            reenterTransition = enter
        }

        run {
            exit = TransitionSet()
            val title: Transition = Slide(Gravity.TOP).apply {
                duration = 350
                addTarget(R.id.favouritesTitle)
                interpolator = AccelerateInterpolator()
            }
            exit.addTransition(title)
            val favouritesList: Transition = Fade().apply {
                duration = 350
                addTarget(R.id.favouritesRecyclerView)
                interpolator = AccelerateInterpolator()
            }
            exit.addTransition(favouritesList)
            val addFavourites: Transition = Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.addFavourite)
                duration = 350
                interpolator = AccelerateInterpolator()
            }
            exit.addTransition(addFavourites)

            returnTransition = exit
            exitTransition = exit
        }
    }

    /**
     * Pads the root's top by the system window inset so content starts below it; does nothing
     * until both the binding and PresentationController.windowInsets are available. Also called
     * directly with null from onViewCreated.
     */
    @Subscribe
    fun handleEventInset(unused: ResetSignal?) {
        val binding = this.binding
        val windowInsetsController = PresentationController.windowInsets
        if (binding != null && windowInsetsController != null) {
            binding.root.setPadding(
                0,
                windowInsetsController.systemWindowInsetTop,
                0,
                0
            )
        }
    }

    /**
     * Refreshes the list from the cached favourites only while resumed and with a live adapter;
     * events arriving at other times are dropped. The cache is passed as is and may be null.
     */
    @Subscribe
    fun handleGetFavouritesRequest(request: GetFavouritesRequest?) {
        if (isResumed && adapter != null) {
            adapter?.setFavourites(AddressController.favouriteAddresses)
        }
    }

    /**
     * Same refresh after a delete response, so a removed favourite leaves the list.
     */
    @Subscribe
    fun handleGetFavouritesRequest(request: DeleteFavouriteResponse?) {
        if (isResumed && adapter != null) {
            adapter?.setFavourites(AddressController.favouriteAddresses)
        }
    }

    /**
     * Only the add card is handled; a click does nothing once the view is gone or while the
     * favourites cache is null.
     */
    override fun onClick(clickedView: View?) {
        binding?.let {
            if (clickedView == it.card) {
                AddressController.favouriteAddresses?.also { favourites ->
                    // Limit the number of custom favourites allowed
                    var count: Int = 0
                    for (favourite in favourites) {
                        if (favourite.category === FavouriteAddress.Category.Custom) {
                            ++count
                        }
                    }

                    if (count >= 25) {
                        // Over the cap, a TitledMessage is built from the too-many strings instead
                        // of opening the add screen.
                        TitledMessage(
                            R.string.add_favourite_too_many_title,
                            R.string.add_favourite_too_many,
                            R.color.red,
                            5000
                        )
                    } else {
                        // Default to a Custom category then show blank "add favourite" dialog
                        val category =
                            FavouriteAddress.Category.Custom
                        // Unlike the edit path, which passes the favourite's id, a null id is set
                        // here for a new entry.
                        AddressSelection.setFavourite(category, null as Long?)
                        val presentationController =
                            PresentationController

                        val addFavouriteFragment =
                            AddAddressFragment2()
                        val args = Bundle()
                        // The add screen is tagged AddFavouriteAddressFragment and told to pop
                        // back to this list's tag.
                        args.putString("POP_TO_TAG", "FavouritesListFragment")
                        args.putBoolean("CLEAR_ON_BACK", true)
                        presentationController.showFragment(
                            addFavouriteFragment,
                            "AddFavouriteAddressFragment",
                            args
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds RelativeCardListBinding by hand from the inflated layout. id tracks the view being
     * looked up, so the exception names the first missing one: if the recycler view is absent, id
     * is favouritesRecyclerView when the throw happens. The root must be a RelativeLayout or the
     * cast fails.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var id: Int = R.id.addFavourite

        val rootView: View = inflater.inflate(
            R.layout.favourites_list_screen,
            container,
            false
        )
        val addFavourite: MaterialCardView? = rootView.findViewById(id)
        if (addFavourite != null) {
            id = R.id.favouritesRecyclerView
            val favouritesRecyclerView: RecyclerView? = rootView.findViewById(id)
            if (favouritesRecyclerView != null) {
                id = R.id.favouritesTitle
                val favouritesTitle: TextView? = rootView.findViewById(id)
                if (favouritesTitle != null) {
                    val binding = RelativeCardListBinding(
                        rootView as RelativeLayout,
                        addFavourite,
                        favouritesRecyclerView,
                        favouritesTitle
                    )
                    // Stored before returning so onViewCreated and the event handlers can reach
                    // the views.
                    this.binding = binding
                    return binding.root
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Dropping the adapter with the view makes later refresh events skip the list.
     */
    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }

    /**
     * Requests the favourites again on every resume.
     */
    override fun onResume() {
        super.onResume()
        GetFavouriteAddresses.perform()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the inset padding at once instead of waiting for a ResetSignal.
        handleEventInset(null)

        val layoutManager = LinearLayoutManager(context)
        // Non-null here because onCreateView either sets binding or throws.
        val binding = this.binding!!
        binding.list.layoutManager = layoutManager
        // The callback gets the tapped favourite and a flag. Empty slots always open the add
        // screen for their category; filled ones are picked only when SELECT is true and the flag
        // is false, otherwise the edit screen opens. For example, a filled entry tapped with
        // SELECT true and flag false is published for the STAGE stage and the back stack pops to
        // POP_TO_TAG.
        adapter = FavouritesListRecyclerAdapter(
            SettingsManager.secondaryColour,
            argsOrEmpty.getBoolean("SELECT")
        ) { favouriteAddress: FavouriteAddress, addOrAutopositionFavourites: Boolean ->
            // Load selected address
            if (favouriteAddress.isEmpty) {
                AddAddressFragment2.showFragment(favouriteAddress.category, null, "FavouritesListFragment", true)
            } else {
                if (argsOrEmpty.getBoolean("SELECT") && !addOrAutopositionFavourites) {
                    AddressController.publishAddress(
                        AppAddress(
                            favouriteAddress
                        ),
                        argsOrEmpty.getSerializable("STAGE") as BookingContent.StageType?
                    )
                    val presentationController =
                        PresentationController
                    // POP_TO_TAG must be present when SELECT is set or the !! throws;
                    // openFavourites supplies it.
                    presentationController.popBackStack(
                        argsOrEmpty.getString("POP_TO_TAG")!!
                    )
                } else {
                    // Show edit favourite fragment
                    AddressSelection.setFavourite(
                        favouriteAddress.category,
                        favouriteAddress.favouriteId
                    )
                    val presentationController =
                        PresentationController
                    val args = Bundle()
                    args.putString("POP_TO_TAG", "FavouritesListFragment")
                    presentationController.showFragment(
                        EditFavouriteFragment(),
                        "EditFavouriteFragment",
                        args
                    )
                }
            }
        }
        // Seeds the list from the cache right away, before any fresh fetch completes.
        adapter!!.setFavourites(AddressController.favouriteAddresses)
        binding.list.adapter = adapter
        // Tells RecyclerView that adapter changes don't alter its own size, so it skips relayout
        // of its bounds.
        binding.list.setHasFixedSize(true)

        binding.card.setCardBackgroundColor(SettingsManager.primaryColour)
        // Routes add-card clicks to onClick, which matches the view against binding.card.
        binding.card.setOnClickListener(this)

        ActionBarEvent(
            false
        ).also { }
        EVENT_SET_ACTION_BAR_TITLE(
            false,
            EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
        ).also { }
    }


}
