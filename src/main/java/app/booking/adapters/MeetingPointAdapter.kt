/*
 * Lists meeting point names with one blank, non-clickable row before and after them. Row positions
 * are offset by one, so row 1 shows meetingPoints[0], and tapping it calls listener with index 0.
 * Padding rows clear their text, click listener and scale.
 */
package app.booking.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MeetingPointListItemBinding
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular
import com.zcars.oldham.R

class MeetingPointAdapter(
    val meetingPoints: List<EnhancedPopular.MeetingPoint>,
    val listener: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class MeetingPointViewHolder(
        val binding: MeetingPointListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(meetingPoint: EnhancedPopular.MeetingPoint?, position: Int) {
            if (meetingPoint != null) {
                binding.txtText.text = meetingPoint.name
                binding.txtText.setOnClickListener {
                    // position - 1 turns the adapter row back into a list index; the value is
                    // captured at bind time.
                    listener(position - 1)
                }
                binding.txtText.isClickable = true
            } else {
                binding.txtText.text = ""
                // Padding rows reset scale to 1, so a recycled view shows at normal size.
                binding.txtText.scaleX = 1.0f
                binding.txtText.scaleY = 1.0f
                binding.txtText.setOnClickListener(null)
                binding.txtText.isClickable = false
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: three meeting points give five rows, with rows 0 and 4 as padding.
        return meetingPoints.size + 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MeetingPointViewHolder

        // Rows 0 and size + 1 fall outside this range and are bound with null.
        if (position > 0 && position <= meetingPoints.size) {
            viewHolder.bind(meetingPoints[position - 1], position)
        } else {
            viewHolder.bind(null, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.meeting_point_list_item,
                parent,
                false
            )

        // The view is looked up by hand, so a missing txtText fails at creation rather than at
        // bind.
        val txtText = view.findViewById<TextView>(R.id.txtText)
        if (txtText == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.txtText))
        }

        // The inflated root must be a RelativeLayout, or this cast throws.
        val binding = MeetingPointListItemBinding(view as RelativeLayout, txtText)

        return MeetingPointViewHolder(binding)

    }
}
