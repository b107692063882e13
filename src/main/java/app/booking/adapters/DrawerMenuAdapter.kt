/*
 * Binds the drawer rows from menuItems and maps each row position to a slot from 0 to 4. The slot
 * chooses the row's icon, an optional title override and the click action. onBindViewHolder stores
 * the slot in the row's tag, and the shared onClick reads it back. A click first closes the
 * drawer. Slots 0 to 3 then navigate 300 ms later through a Handler bound to the looper of the
 * thread that built the adapter, while slot 4 opens the browser at once.
 */
package app.booking.adapters

import android.content.Context
import android.os.Handler
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.booking.screen.RewardsFragment
import app.booking.screen.SelectPaymentFragment
import app.databinding.DrawerRowBinding
import app.booking.SettingsManager
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment
import com.ralvirex.premiumapp3.ui.fragments.FavouritesListFragment
import com.ralvirex.premiumapp3.utils.RalvirexIcons

/**
 * Drawer menu [RecyclerView.Adapter] displays items in the drawer menu.
 */
class DrawerMenuAdapter(val context: Context) : RecyclerView.Adapter<DrawerMenuAdapter.DrawerViewHolder>() {

    /**
     * The caller fills this list. Its order must follow the slots: rides, wallet, favourites,
     * rewards, then driver onboarding.
     */
    val menuItems = ArrayList<String>()
    private val handlerThread = Handler()

    override fun getItemCount() = menuItems.size

    override fun onBindViewHolder(holder: DrawerViewHolder, position: Int) {
        val menuItem = menuItems[position]
        val driverOnboardingText = SettingsManager.settings.translatedSettings.driverOnboardingText

        // Without the loyalty item, the driver onboarding item takes position 3
        var pos = position
        // For example, with loyalty off and onboarding available, row 3 becomes slot 4 and gets
        // the steering wheel icon and the onboarding URL. Rows 0 to 2 are not shifted.
        if (!SettingsManager.isLoyaltyEnabled && SettingsManager.isDriverOnboardingAvailable && position == 3) {
            pos++
        }

        holder.binding.rowItem.text = SpannableString(
            when {
                // Show driver onboarding menu item
                pos == 4 -> {
                    // The menu item's own text is used when the translated onboarding text is null
                    // or empty.
                    if (!driverOnboardingText.isNullOrEmpty()) {
                        driverOnboardingText
                    } else {
                        menuItem
                    }
                }
                else -> menuItem
            }
        )

        // Any slot above 4 gets an empty icon.
        holder.binding.menuIcon.text = when (pos) {
            0 -> RalvirexIcons.Icon.aci_your_rides.formattedName
            1 -> RalvirexIcons.Icon.aci_wallet.formattedName
            2 -> RalvirexIcons.Icon.aci_favourite_outline.formattedName
            3 -> RalvirexIcons.Icon.aci_gift.formattedName
            4 -> RalvirexIcons.Icon.aci_steering_wheel.formattedName
            else -> ""
        }

        holder.binding.root.setOnClickListener(holder)
        // The tag is reset on every bind because holders are recycled, and onClick depends on it
        // to pick the action.
        holder.binding.root.tag = pos
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawerViewHolder {
        return DrawerViewHolder(DrawerRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class DrawerViewHolder(val binding: DrawerRowBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        override fun onClick(view: View) {
            // The drawer closes before any action runs.
            PresentationController.drawerManager?.closeDrawer()

            when (view.tag as Int) {
                0 -> handlerThread.postDelayed({ BookingListFragment.show() }, 300)
                1 -> handlerThread.postDelayed({ SelectPaymentFragment.newInstance(true, true, true) }, 300)
                2 -> {
                    handlerThread.postDelayed({
                        FavouritesListFragment.openFavourites(false, null, FavouritesListFragment::class.java.simpleName)
                    }, 300)
                }
                3 -> {
                    handlerThread.postDelayed({
                        PresentationController.showFragment(RewardsFragment(), "RewardsFragment")
                    }, 300)
                }
                4 -> {
                    val url = SettingsManager.settings.translatedSettings.driverOnboardingURL
                    // A null onboarding URL throws here instead of opening the browser.
                    PresentationController.openUrlInBrowser(url!!)
                }
            }
        }
    }
}
