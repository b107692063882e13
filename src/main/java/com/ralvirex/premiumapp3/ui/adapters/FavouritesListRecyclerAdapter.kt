/*
 * Keeps a list of favourite addresses for a RecyclerView and binds each entry to a row with an
 * icon, name, address text and an add-or-edit action button. setFavourites replaces the list,
 * sorts it and adds Home and Work placeholders at the top when those are missing. It can also drop
 * favourites already used in the booking, then redraws every row. Taps on a row and on its button
 * go to the same listener, told apart by its Boolean.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FavouritesListItemBinding
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.zcars.oldham.R
import common.helpers.BindingHelper

class FavouritesListRecyclerAdapter(
        private val textColour: Int,
        private val actionsHidden: Boolean,
        private val listener: (FavouriteAddress, Boolean) -> Unit)
	: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	private val addresses = ArrayList<FavouriteAddress>()

	/**
	 * A null argument is ignored, and the current rows stay as they were.
	 */
	fun setFavourites(favourites: List<FavouriteAddress>?) {

		if (favourites != null) {

			addresses.clear()
			addresses.addAll(favourites)

			var hasHomeAddress = false
			var hasWorkAddress = false

			// The scan runs before the placeholders are added, so only real favourites count as
			// having a Home or Work entry.
			for (address in addresses) {
				if (address.category == FavouriteAddress.Category.Home)
					hasHomeAddress = true
				else if (address.category == FavouriteAddress.Category.Work)
					hasWorkAddress = true
			}

			// Ordered by category first, then by favourite id within the same category.
			addresses.sortWith(Comparator { lhs, rhs ->
				val categoryComparison = lhs.category.compareTo(rhs.category)
				if (categoryComparison != 0)
					categoryComparison
				else
					java.lang.Long.compare(lhs.favouriteId!!, rhs.favouriteId!!)
			})

			// Work is inserted first and Home second, both at index 0. When both are missing, the
			// list starts Home, Work, then the sorted favourites.
			if (!hasWorkAddress)
				addresses.add(0, FavouriteAddress(FavouriteAddress.Category.Work))

			if (!hasHomeAddress)
				addresses.add(0, FavouriteAddress(FavouriteAddress.Category.Home))

			// Once a quote can be requested, favourites whose id matches the pick-up, either via
			// or the destination address are hidden. Entries with no favouriteId are never
			// removed.
			if (BookingController.isReadyForQuote()) {
				addresses.removeAll {
					val favouriteId = it.favouriteId
					if (favouriteId == null)
						false
					else
						listOf(BookingController.pickUpAddress,
								BookingController.viaAddress1,
								BookingController.viaAddress2,
								BookingController.destinationAddress)
								.any { it?.favouriteId == favouriteId }
				}
			}

			notifyDataSetChanged()
		}
	}

	override fun getItemCount(): Int {
		return addresses.size
	}

	/**
	 * The row id is derived from the hash of favouriteId, so it relies on every row having an id.
	 */
	override fun getItemId(position: Int): Long {
		return addresses[position].favouriteId!!.hashCode().toLong()
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val h = holder as ViewHolder
		val address = addresses[position]

		val binding = h.binding
		binding.icon.setTextColor(h.textColour)

		// The icon is picked by category ordinal: 0 is home, 1 is work and 2 is outline favourite.
		// Any other ordinal keeps whatever icon the recycled view had before.
		when (address.category!!.ordinal) {
			0 ->
				BindingHelper.setIcon(RalvirexIcons.Icon.aci_home, RalvirexIcons.Icon.aci_home, binding.icon)
			1 ->
				BindingHelper.setIcon(RalvirexIcons.Icon.aci_work, RalvirexIcons.Icon.aci_work, binding.icon)
			2 ->
				BindingHelper.setIcon(RalvirexIcons.Icon.aci_favourite_outline, RalvirexIcons.Icon.aci_favourite_outline, binding.icon)
		}

		binding.name.text = address.name
		// Empty entries always show an add action. Filled entries show edit, which actionsHidden
		// makes INVISIBLE so the row keeps its layout space.
		if (address.isEmpty) {
			binding.action.visibility = View.VISIBLE
			BindingHelper.setIcon(RalvirexIcons.Icon.aci_plus, RalvirexIcons.Icon.aci_plus, binding.action)
			BindingHelper.addWord(binding.action, R.string.icon_word_add)
			binding.address.setText(R.string.favourite_add)
		} else {
			binding.action.visibility = if (actionsHidden) View.INVISIBLE else View.VISIBLE
			BindingHelper.setIcon(RalvirexIcons.Icon.aci_pencil, RalvirexIcons.Icon.aci_pencil, binding.action)
			BindingHelper.addWord(binding.action, R.string.icon_word_edit)
			binding.address.text = address.addressText
		}

		// The listener gets false when the row itself is tapped and true when the add/edit action
		// is tapped.
		binding.root.setOnClickListener { listener(address, false) }
		binding.action.setOnClickListener { listener(address, true) }
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val binding = FavouritesListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return ViewHolder(binding, textColour)
	}

	class ViewHolder(val binding: FavouritesListItemBinding, val textColour: Int)
		: RecyclerView.ViewHolder(binding.root)
}
