/*
 * Lets the user reorder the journey's pickup, via stops and destination by dragging rows, then
 * writes the new order back to BookingController. showAddVia fills the shared
 * PickupAddressStore.addresses list from BookingController, stores the caller's four addresses as
 * fragment arguments and shows the screen. onViewCreated binds that same list to a draggable
 * BookingStageAdapter, and drags come back through moveItem and resetViewHolder. Confirm maps list
 * positions back to booking fields, while back puts the saved arguments back, so only confirm
 * keeps a new order.
 */
package app.booking.screen

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment
import com.ralvirex.premiumapp3.utils.Utility
import com.google.android.material.card.MaterialCardView
import com.zcars.oldham.R
import app.animation.EventBus
import app.booking.PickupAddressStore
import app.booking.SettingsManager
import app.booking.adapters.BookingStageAdapter
import app.booking.adapters.StageCallbacks
import app.databinding.CardListBinding2
import app.databinding.RouteItemBinding
import app.events.ActionBarEvent
import app.events.MapStateEvent
import app.events.NavigationFabEvent
import app.events.ResetSignal
import org.greenrobot.eventbus.Subscribe

class AddViaFragment : BaseFragment<RouteItemBinding>(),
  StageCallbacks.StageMoveListener, View.OnClickListener {
  
  companion object {
    /**
     * Builds a list of two to four entries. Pickup and destination always take a slot, null when
     * unset. A via slot exists when that via is set or when PickupAddressStore.selectedIndex
     * reaches it. Example: no vias and selectedIndex 1 gives [pickup, null, destination]. The
     * arguments are not read from this list; only onBackPressed uses them.
     */
    fun showAddVia(pickUp: AppAddress?, via1: AppAddress?, via2: AppAddress?, destination: AppAddress?) {
      // The matching unregister is in onClick, when confirm is pressed.
      EventBus.register(PickupAddressStore)
      // Editable list: pickup, optional via stops, destination
      PickupAddressStore.addresses.clear()
      
      if (BookingController.hasPickUpAddress()) {
        PickupAddressStore.addresses.add(BookingController.pickUpAddress)
      } else {
        PickupAddressStore.addresses.add(null)
      }
      
      if (BookingController.hasViaAddress1) {
        PickupAddressStore.addresses.add(BookingController.viaAddress1)
      } else if (PickupAddressStore.selectedIndex >= 1) {
        PickupAddressStore.addresses.add(null)
      }
      
      if (BookingController.hasViaAddress2) {
        PickupAddressStore.addresses.add(BookingController.viaAddress2)
      } else if (PickupAddressStore.selectedIndex >= 2) {
        PickupAddressStore.addresses.add(null)
      }
      
      if (BookingController.hasDestination) {
        PickupAddressStore.addresses.add(BookingController.destinationAddress)
      } else {
        PickupAddressStore.addresses.add(null)
      }
      
      val fragment = AddViaFragment()
      val args = Bundle()
      args.putSerializable("PICKUP", pickUp)
      args.putSerializable("VIA1", via1)
      args.putSerializable("VIA2", via2)
      args.putSerializable("DESTINATION", destination)
      PresentationController.showFragment(fragment, "AddViaFragment", args)
    }
  }

  override fun getScreenName(): String = "AddViaFragment"
  
  /**
   * Set in onViewCreated. moveItem and resetViewHolder dereference it with !!, so they must not
   * run before the view exists.
   */
  var adapter: BookingStageAdapter? = null
  var itemTouchHelper: ItemTouchHelper? = null
  
  /**
   * Puts back the four addresses saved in the arguments, then has BookingController recheck them
   * against favourites before leaving. It does nothing while the fragment is not visible.
   */
  override fun onBackPressed() {
    if (isVisible) {
      // Restore the addresses as they were when the screen opened
      BookingController.updatePickUpAddress(argsOrEmpty.getSerializable("PICKUP") as AppAddress?)
      BookingController.viaAddress1 = argsOrEmpty.getSerializable("VIA1") as AppAddress?
      BookingController.viaAddress2 = argsOrEmpty.getSerializable("VIA2") as AppAddress?
      BookingController.destinationAddress = argsOrEmpty.getSerializable("DESTINATION") as AppAddress?
      BookingController.compareAddressesWithFavourites()
      
      // Any exception from logging or popping is caught and dropped here.
      try {
        ApplicationInstance.logMessage("popBackStack")
        val activity = PresentationController.activity
        val manager = activity.supportFragmentManager
        manager.popBackStack()
      } catch (e: Exception) {
      }
    }
  }
  
  /**
   * Builds both bindings by hand. Each missing view throws a NullPointerException naming its id,
   * and the root and viaTopFrame must be RelativeLayouts or the casts fail.
   */
  override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
    val root = inflater.inflate(R.layout.add_via_screen, parent, false)
    val bookingScreen = root.findViewById<LinearLayout>(R.id.bookingScreen)
      ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.bookingScreen)}")
    val viaBottomFrame = root.findViewById<LinearLayout>(R.id.viaBottomFrame)
      ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.viaBottomFrame)}")
    val viaGraphic = root.findViewById<ImageView>(R.id.viaGraphic)
      ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.viaGraphic)}")
    val viaTopFrameView = root.findViewById<View>(R.id.viaTopFrame)
      ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.viaTopFrame)}")
    val confirm = viaTopFrameView.findViewById<MaterialCardView>(R.id.confirm)
      ?: throw NullPointerException("Missing required view with ID: ${viaTopFrameView.resources.getResourceName(R.id.confirm)}")
    val promoConfirmTxt = viaTopFrameView.findViewById<AppCompatImageView>(R.id.promoConfirmTxt)
      ?: throw NullPointerException("Missing required view with ID: ${viaTopFrameView.resources.getResourceName(R.id.promoConfirmTxt)}")
    val recyclerView = viaTopFrameView.findViewById<RecyclerView>(R.id.stageRecyclerView)
      ?: throw NullPointerException("Missing required view with ID: ${viaTopFrameView.resources.getResourceName(R.id.stageRecyclerView)}")
    val viaAddressCard = viaTopFrameView.findViewById<MaterialCardView>(R.id.viaAddressCard)
      ?: throw NullPointerException("Missing required view with ID: ${viaTopFrameView.resources.getResourceName(R.id.viaAddressCard)}")
    val innerBinding = CardListBinding2(viaTopFrameView as RelativeLayout, confirm, promoConfirmTxt, recyclerView, viaAddressCard)
    val warningDesc = root.findViewById<TextView>(R.id.warningDesc)
      ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.warningDesc)}")
    val warningTitle = root.findViewById<TextView>(R.id.warningTitle)
      ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.warningTitle)}")
    binding = RouteItemBinding(root as RelativeLayout, bookingScreen, viaBottomFrame, viaGraphic, innerBinding, warningDesc, warningTitle)
    return root
  }
  
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Applies the top inset at once instead of waiting for a ResetSignal; binding is already set
    // by onCreateView.
    handleEventInset(null)
    with(binding!!) {
      
      viaTopFrame.viaAddressCard.clipToOutline = false
      ViewCompat.setTranslationZ(viaTopFrame.root, 1f)
      viaTopFrame.stageRecyclerView.layoutManager = LinearLayoutManager(context)
      // The adapter gets the same shared list that moveItem and onClick change, so each change
      // must be followed by a notify call to keep the rows in step.
      adapter = BookingStageAdapter(PickupAddressStore.addresses, this@AddViaFragment, getScreenName())
      viaTopFrame.stageRecyclerView.adapter = adapter
      // StageCallbacks is given this fragment as its StageMoveListener.
      itemTouchHelper = ItemTouchHelper(StageCallbacks(this@AddViaFragment))
      itemTouchHelper!!.attachToRecyclerView(viaTopFrame.stageRecyclerView)
      viaTopFrame.confirm.setCardBackgroundColor(SettingsManager.colourStateList)
      viaTopFrame.confirm.isSelected = true
      viaTopFrame.confirm.setOnClickListener(this@AddViaFragment)
    }
    MapStateEvent(MapViewFragment.STATE.SET_JOURNEY)
    EVENT_SET_ACTION_BAR_TITLE(false)
    ActionBarEvent(false)
    NavigationFabEvent(true)
  }
  
  /**
   * Enter and reenter slide the top frame in from above and the bottom frame in from below, over
   * 350 ms after a 350 ms delay, decelerating. Exit and return slide them out the same ways with
   * no delay, accelerating.
   */
  override fun setupTransitions() {
    val enterSet = TransitionSet()
    val addressSet = Slide(Gravity.TOP).addTarget(R.id.viaTopFrame)
    addressSet.setDuration(350L)
    addressSet.setStartDelay(350L)
    addressSet.setInterpolator(DecelerateInterpolator())
    enterSet.addTransition(addressSet)
    Slide(Gravity.BOTTOM).addTarget(R.id.viaBottomFrame).apply {
      setDuration(350L)
      setStartDelay(350L)
      setInterpolator(DecelerateInterpolator())
      enterSet.addTransition(this)
    }
    enterTransition = enterSet
    reenterTransition = enterSet
    
    val exitSet = TransitionSet()
    val exitAddressSet = Slide(Gravity.TOP).addTarget(R.id.viaTopFrame)
    exitAddressSet.setDuration(350L)
    exitAddressSet.setInterpolator(AccelerateInterpolator())
    exitSet.addTransition(exitAddressSet)
    Slide(Gravity.BOTTOM).addTarget(R.id.viaBottomFrame).apply {
      setDuration(350L)
      setInterpolator(AccelerateInterpolator())
      exitSet.addTransition(this)
    }
    exitTransition = exitSet
    returnTransition = exitSet
  }
  
  /**
   * Restores a row's resting look after a drag: card gone, divider invisible but still taking
   * space, no rotation and zero elevation. notifyDataSetChanged then rebinds every row.
   */
  override fun resetViewHolder(viewHolder: BookingStageAdapter.StageViewHolder) {
    with(viewHolder.binding) {
      card.visibility = View.GONE
      moveDiv.visibility = View.INVISIBLE
      root.rotation = 0f
      unselected.visibility = View.VISIBLE
      card.elevation = Utility.dpToPx(0)
      container.elevation = Utility.dpToPx(0)
      adapter!!.notifyDataSetChanged()
    }
  }
  
  /**
   * removeAt shifts later items down before the insert, so to indexes the shortened list. Example:
   * [A, B, C, D] with from 0 and to 2 becomes [B, C, A, D].
   */
  override fun moveItem(from: Int, to: Int) {
    PickupAddressStore.addresses.apply {
      add(to, removeAt(from))
    }
    adapter!!.notifyItemMoved(from, to)
  }
  
  /**
   * Only the confirm card is handled. Pickup always comes from position 0, and the other fields
   * depend on the list size set by showAddVia.
   */
  override fun onClick(v: View) {
    if (binding != null && v == binding!!.viaTopFrame.confirm) {
      EventBus.unregister(PickupAddressStore)
      val addresses = PickupAddressStore.addresses
      BookingController.updatePickUpAddress(addresses[0])
      // Map the reordered list back to pickup, vias and destination
      when (addresses.size) {
        // Two entries: both vias are cleared and the second entry is the destination.
        2 -> {
          BookingController.viaAddress1 = null
          BookingController.viaAddress2 = null
          BookingController.destinationAddress = addresses[1]
        }
        // Three entries: the middle entry becomes via 1, even when it is null.
        3 -> {
          BookingController.viaAddress1 = addresses[1]
          BookingController.viaAddress2 = null
          BookingController.destinationAddress = addresses[2]
        }
        else -> {
          // Four entries: null via slots are squeezed out, so [P, null, X, D] gives via 1 = X and
          // no via 2. The last entry becomes the destination.
          if (addresses[1] != null && addresses[2] != null) {
            BookingController.viaAddress1 = addresses[1]
            BookingController.viaAddress2 = addresses[2]
          } else if (addresses[1] != null) {
            BookingController.viaAddress1 = addresses[1]
            BookingController.viaAddress2 = null
          } else if (addresses[2] != null) {
            BookingController.viaAddress1 = addresses[2]
            BookingController.viaAddress2 = null
          } else {
            BookingController.viaAddress1 = null
            BookingController.viaAddress2 = null
          }
          BookingController.destinationAddress = addresses[3]
        }
      }
      // Returns to a BookingFragment already on the back stack, or else shows a new one.
      if (PresentationController.hasFragmentByTag("BookingFragment")) {
        PresentationController.popBackStack("BookingFragment")
      } else {
        BookingFragment.show()
      }
    }
  }
  
  override fun onResume() {
    super.onResume()
    // Rebinds all rows so they match the current PickupAddressStore.addresses when the screen
    // resumes.
    adapter?.notifyDataSetChanged()
  }
  
  /**
   * Runs from onViewCreated with null and from the event bus on a ResetSignal. It pads
   * bookingScreen by the top system window inset, and does nothing when either binding or insets
   * is missing.
   */
  @Subscribe
  fun handleEventInset(@Suppress("UNUSED_PARAMETER") event: ResetSignal?) {
    if (binding != null && PresentationController.windowInsets != null) {
      binding!!.bookingScreen.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
    }
  }
}
