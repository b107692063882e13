/*
 * Shows payment methods as swipeable rows whose data lives in paymentMethods, which starts empty
 * and is filled by callers. The constructor flags decide, on each bind, whether a row can be
 * selected, swiped or removed, and whether it is marked not available. In editable mode a tap on
 * the card toggles the swipe menu; otherwise it goes to PaymentMethodClickListener. Rows are
 * rebound whenever they attach to the window, so their state follows the current list.
 */
package app.booking.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.booking.SettingsManager
import app.databinding.SwipeLayoutBinding
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.ui.adapters.PaymentMethodMenuAction
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Utility
import com.zcars.oldham.R

class PaymentMethodsAdapter(
        val context: Context,
        val cashEnabled: Boolean,
        val accountEnabled: Boolean,
        val editable: Boolean,
        val listener: (GetPaymentMethodsContent) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class PaymentMethodViewHolder(binding: SwipeLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding: SwipeLayoutBinding
        val adapter: PaymentMethodsAdapter get() = this@PaymentMethodsAdapter
        init {
            this.binding = binding
        }
    }

    /**
     * Callers must fill this list and notify the adapter; it is not copied.
     */
    val paymentMethods: MutableList<GetPaymentMethodsContent> = ArrayList()

    init {
        // Stable ids come from paymentMethodId, so each method in the list needs a distinct id.
        this.setHasStableIds(true)
    }

    /**
     * A negative position, such as RecyclerView's NO_POSITION of -1, returns -1 instead of
     * indexing the list.
     */
    override fun getItemId(position: Int): Long = if (position >= 0) {
        paymentMethods[position].paymentMethodId
    } else {
        -1
    }

    override fun getItemCount(): Int = paymentMethods.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = PaymentMethodViewHolder(
            SwipeLayoutBinding.bind(
            LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.payment_method_list_item, parent, false)))

    override fun onBindViewHolder(holderReceived: RecyclerView.ViewHolder, position: Int) {
        val holder = holderReceived as PaymentMethodViewHolder
        // Guards against the -1 position that onViewAttachedToWindow can pass for a holder with no
        // current position.
        if (position >= 0) {
            val item = paymentMethods[position]
            val view = holder.binding

            view.root.setEnabledSwipe(editable)
            view.root.setOnActionsListener(PaymentMethodMenuAction(view, holder, item))

            view.txtDefault.text = RalvirexIcons.Icon.aci_star.formattedName
            // The default method has its left swipe turned off and shows a filled star, while
            // others get an outline star and can be swiped left.
            if (item.isDefault) {
                view.txtDefault.visibility = if (editable) View.VISIBLE else View.GONE
                view.root.setLeftEnabled(false)
                view.defaultBtn.text = RalvirexIcons.Icon.aci_star.formattedName
            } else {
                view.root.setLeftEnabled(true)
                view.txtDefault.visibility = View.GONE
                view.defaultBtn.text = RalvirexIcons.Icon.aci_star_outline.formattedName
            }

            // INVISIBLE keeps the arrow's space in the layout while in edit mode.
            view.arrow.visibility = if (editable) View.INVISIBLE else View.VISIBLE
            view.removeBtn.text = RalvirexIcons.Icon.aci_trash.formattedName
            view.arrow.text = RalvirexIcons.Icon.aci_small_right_arrow.formattedName

            // Cash and account payments are unavailable when turned off for this adapter
            val isEnabled = !(item.paymentType.isCash && !cashEnabled || item.paymentType.isAccount && !accountEnabled)

            if (item.isGooglePay) {
                view.paymentMethodListPaymentIcon.visibility = View.INVISIBLE
                view.paymentMethodListGooglePayIcon.visibility = View.VISIBLE
            } else {
                view.paymentMethodListPaymentIcon.text = Utility.getPaymentIconText(item, true)
                view.paymentMethodListPaymentIcon.visibility = View.VISIBLE
                view.paymentMethodListGooglePayIcon.visibility = View.GONE
            }

            view.txtPaymentDescription.visibility = View.VISIBLE
            // A disabled row gets a space and the not-available string appended; for example, a
            // cash method with cashEnabled false makes isEnabled false and shows that suffix.
            view.txtPaymentDescription.text = item.paymentDescription + (if (!isEnabled) " " + context.getString(R.string.not_available) else "")

            view.txtPaymentTitle.text = item.paymentName

            // Disabled rows clear the listener and clickability, since a recycled card may still
            // hold one from an earlier row.
            if (isEnabled) {
                if (editable) {
                    view.cardSelect.setOnClickListener(SwipeToggleListener(view))
                } else {
                    view.cardSelect.setOnClickListener(PaymentMethodClickListener(holder, item))
                }
                view.cardSelect.isClickable = true
            } else {
                view.cardSelect.setOnClickListener(null)
                view.cardSelect.isClickable = false
            }

            // Cash, account and Google Pay methods cannot be removed
            val swipeEnabled = !(item.paymentMethod.paymentType.isCash ||
                    item.paymentMethod.paymentType.isAccount ||
                    item.paymentMethod.paymentType.isGooglePay)

            // Right swipe and the remove background are turned on or off together from the same
            // flag.
            view.root.setRightEnabled(swipeEnabled)
            view.removeBackground.isEnabled = swipeEnabled

            // Account methods use white text on the account colour; others use dark text on the
            // card background.
            val textColour = (if (item.isAccount)
                ContextCompat.getColor(context, R.color.white)
            else
                ContextCompat.getColor(context, R.color.darkText))
            val backgroundColour = (if (item.isAccount)
                ContextCompat.getColor(context, R.color.account_colour)
            else
                ContextCompat.getColor(context, R.color.cardBackground))

            val background = view.defaultBackground.background

            // SRC_IN tints the drawable with the secondary colour while keeping its own alpha
            // shape.
            background.setColorFilter(PorterDuffColorFilter(SettingsManager.secondaryColour, PorterDuff.Mode.SRC_IN))

            view.defaultBackground.background = background

            view.txtPaymentTitle.setTextColor(textColour)
            view.txtPaymentDescription.setTextColor(textColour)
            view.divider.setBackgroundColor(textColour)
            view.paymentMethodListPaymentIcon.setTextColor(textColour)
            view.arrow.setTextColor(textColour)
            view.txtDefault.setTextColor(textColour)

            view.card.setCardBackgroundColor(backgroundColour)

            // The overlay covers the row only when the method is not available.
            view.disabled.visibility = (if (isEnabled) View.GONE else View.VISIBLE)
        }
    }

    /**
     * Rebinding here uses the holder's current adapter position, which may be -1; onBindViewHolder
     * then skips it.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        holder as PaymentMethodViewHolder
        onBindViewHolder(holder, holder.adapterPosition)
    }
}
