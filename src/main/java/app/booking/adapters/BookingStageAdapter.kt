/*
 * Renders an ordered list of booking addresses as stage rows: the first row is the pickup, the
 * last is the drop-off, and any rows in between are vias. Each bind sets every view that differs
 * by role, because RecyclerView reuses holders that still show an earlier row's state. Listeners
 * are built on each bind and capture the adapter plus the row position; StageClickListener later
 * reads mList and popToTag back through the adapter. A null entry is shown as an empty field with
 * the role's hint.
 */
package app.booking.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.booking.screen.AddViaFragment
import app.booking.SettingsManager
import app.databinding.AddressItemBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.zcars.oldham.R
import kotlin.jvm.internal.Ref
import unnamed.AddressClickListener2
import common.helpers.BindingHelper

class BookingStageAdapter(
        val mList: List<AppAddress?>,
        val addViaFragment: AddViaFragment,
        val popToTag: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = mList.size

    class StageViewHolder(val binding: AddressItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(previousViewHolderReceived: RecyclerView.ViewHolder, position: Int) {
        /**
         * The cast holds because onCreateViewHolder only ever creates StageViewHolder.
         */
        var viewHolder = previousViewHolderReceived as StageViewHolder

        var type: BookingContent.StageType

        /**
         * Position 0 is tested first, so a one-entry list shows only a pickup row and never a
         * drop-off.
         */
        when (position) {
            0 -> {
                viewHolder.binding.titleText.setText(R.string.pickup_title)
                viewHolder.binding.moveIcon.visibility = View.INVISIBLE
                viewHolder.binding.txtAddress.setHint(R.string.enter_a_pickup)
                viewHolder.binding.addViaIcon.visibility = View.GONE

                viewHolder.binding.removeViaIcon.visibility = View.GONE
                viewHolder.binding.dottedLine.visibility = View.VISIBLE
                viewHolder.binding.div.visibility = View.VISIBLE

                type = BookingContent.StageType.PICKUP
            }
            mList.size - 1 -> {
                viewHolder.binding.titleText.setText(R.string.dropoff_title)
                viewHolder.binding.txtAddress.setHint(R.string.enter_a_destination)
                viewHolder.binding.moveIcon.visibility = View.INVISIBLE
                // The add-stop button shows only while there are fewer than four entries: with
                // pickup, one via and drop-off (size 3) it is visible, and at size 4 it is hidden.
                viewHolder.binding.addViaIcon.visibility = if (mList.size >= 4) View.GONE else View.VISIBLE
                viewHolder.binding.removeViaIcon.visibility = View.GONE
                viewHolder.binding.dottedLine.visibility = View.GONE

                viewHolder.binding.div.visibility = View.GONE
                type = BookingContent.StageType.DROP_OFF
            }

            else -> {
                // Position 1 is VIA_1 and every later middle row is VIA_2, for example position 2
                // when the list holds four entries.
                type = if (position == 1)
                    BookingContent.StageType.VIA_1
                else
                    BookingContent.StageType.VIA_2

                viewHolder.binding.moveIcon.visibility = View.VISIBLE

                viewHolder.binding.titleText.setText(R.string.via_title)
                viewHolder.binding.txtAddress.setHint(R.string.enter_a_stop)

                viewHolder.binding.addViaIcon.visibility = View.GONE
                viewHolder.binding.removeViaIcon.visibility = View.VISIBLE
                viewHolder.binding.dottedLine.visibility = View.VISIBLE

                viewHolder.binding.div.visibility = View.VISIBLE
            }

        }

        viewHolder.binding.root.translationZ = 10.0f
        viewHolder.binding.addViaIcon.text = RalvirexIcons.Icon.aci_plus.formattedName
        BindingHelper.addWord(viewHolder.binding.addViaIcon, R.string.icon_word_add_stop)
        viewHolder.binding.moveIcon.text = RalvirexIcons.Icon.aci_move.formattedName
        viewHolder.binding.removeViaIcon.text = RalvirexIcons.Icon.aci_close.formattedName
        BindingHelper.addWord(viewHolder.binding.removeViaIcon, R.string.icon_word_remove)

        viewHolder.binding.selected.visibility = View.GONE
        viewHolder.binding.editAddress.visibility = View.GONE
        viewHolder.binding.txtAddress.visibility = View.VISIBLE

        /**
         * Positions are captured at bind time, so a change to the list needs a rebind, as
         * ViaRemoveListener does with notifyDataSetChanged, before these listeners see the new
         * order.
         */
        val stageClickListener = StageClickListener(this, type, position)
        viewHolder.binding.txtAddress.setOnClickListener(stageClickListener)
        viewHolder.binding.addViaIcon.setOnClickListener(AddressClickListener2(0, this))
        viewHolder.binding.removeViaIcon.setOnClickListener(ViaRemoveListener(this, position))

        viewHolder.binding.moveIcon.setOnTouchListener(MoveTouchListener(this, viewHolder))

        viewHolder.binding.card.strokeColor = SettingsManager.secondaryColour

        /**
         * A null entry clears the text explicitly, so a recycled row does not keep the previous
         * row's address.
         */
        if (mList.get(position) != null) {
            viewHolder.binding.txtAddress.setText(mList.get(position)!!.addressText)
        } else {
            viewHolder.binding.txtAddress.setText("")
        }

        /**
         * Editing is offered only when the setting allows it and the row already has an address;
         * otherwise the icon is hidden so recycled rows lose it.
         */
        if (SettingsManager.isAllowAddressEdit && mList.get(position) != null) {
            viewHolder.binding.editIcon.visibility = View.VISIBLE
            viewHolder.binding.editIcon.text = RalvirexIcons.Icon.aci_pencil.formattedName
            BindingHelper.addWord(viewHolder.binding.editIcon, R.string.icon_word_edit)
            // The stage type is wrapped in a Ref.ObjectRef before it is passed to the listener.
            viewHolder.binding.editIcon.setOnClickListener(AddressClickListener2(1, Ref.ObjectRef<BookingContent.StageType>().apply { element = type }))
        } else {
            viewHolder.binding.editIcon.visibility = View.GONE
        }
    }

    /**
     * Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            StageViewHolder(AddressItemBinding.bind(LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.stage_box, parent, false)))
}
