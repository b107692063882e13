/*
 * Lists travel programs in a RecyclerView, using each program's accountId as its stable id. Each
 * row shows the program name and, when the program has a balance, a description built from its
 * budget. Clicking a card passes that program to the listener given to the constructor. Rows are
 * bound again each time they are attached to the window.
 */
package app.booking.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TravelProgramListItemBinding
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.zcars.oldham.R

class TravelProgramAdapter(
    private val travelPrograms: List<GetTravelProgramContent>,
    private val listener: (GetTravelProgramContent) -> Unit
) :
    RecyclerView.Adapter<TravelProgramAdapter.TravelProgramViewHolder>() {

    init {
        // Stable ids come from getItemId, so each accountId needs to be unique within
        // travelPrograms for rows to be matched correctly.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int) = travelPrograms[position].accountId
    override fun getItemCount() = travelPrograms.size

    override fun onBindViewHolder(holder: TravelProgramViewHolder, position: Int) {
        val travelProgram = travelPrograms[position]

        holder.binding.arrow.text = RalvirexIcons.Icon.aci_small_right_arrow.formattedName
        holder.binding.txtPaymentTitle.text = travelProgram.name
        // Visibility and text are set separately. A program that has a balance but a null budget
        // shows a visible row with R.string.empty as its text.
        holder.binding.txtPaymentDescription.visibility = if (travelProgram.hasBalance()) View.VISIBLE else View.GONE
        when (val budget = travelProgram.getBudget()) {
            null -> holder.binding.txtPaymentDescription.setText(R.string.empty)
            else -> holder.binding.txtPaymentDescription.text =
                ApplicationInstance.context.getString(budget.displayString, budget.formattedAmount)
        }

        // Pass the travel program to the listener when its card is clicked
        holder.binding.card.setOnClickListener { listener.invoke(travelProgram) }
    }

    override fun onViewAttachedToWindow(holder: TravelProgramViewHolder) {
        // Each time a holder is attached, for example when a row scrolls back into view, it is
        // rebound at its current adapter position, so the text and click listener are set again.
        bindViewHolder(holder, holder.adapterPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TravelProgramViewHolder {
        return TravelProgramViewHolder(TravelProgramListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class TravelProgramViewHolder(val binding: TravelProgramListItemBinding) : RecyclerView.ViewHolder(binding.root)
}
