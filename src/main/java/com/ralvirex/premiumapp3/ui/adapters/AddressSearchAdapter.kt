/*
 * Builds and draws the rows of an address search list shown in a RecyclerView. The setters fill
 * the AddressStore lists (popular, autocomplete and their union, allAddresses), and each one ends
 * by calling addressManagerUpdated. That method picks rows by favouritesOnly and bookingMode,
 * drops favourites already used in a quote-ready booking, and swaps the list only when it has
 * changed. Rows are AppAddress values plus the FavouritesHeader marker, and onBindViewHolder draws
 * each kind and attaches its click listeners. Stable ids come from each item's hash, so an item
 * plays its fall-down animation once and is forgotten when it leaves the list.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import app.booking.SettingsManager
import app.databinding.SkeletonItemBinding
import common.helpers.BindingHelper
import common.geo.GeoUtils
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Utility
import com.google.android.gms.maps.model.LatLng
import com.zcars.oldham.R
import app.api.store.AddressStore
import java.util.Arrays
import unnamed.AddressClickListener
import unnamed.FavouritesClickListener

/**
 * includeEmptyFavourites lets the Home and Work rows appear in booking mode even when they are
 * empty favourites, and bookingMode chooses between the booking layout and the plain lists.
 */
class AddressSearchAdapter(private val includeEmptyFavourites: Boolean, private val bookingMode: Boolean, val popToTag: String) :
    RecyclerView.Adapter<AddressSearchAdapter.AddressViewHolder>() {
    // Marker item for the "my favourites" row
    companion object FavouritesHeader

    var stageType: BookingContent.StageType? = null
    /**
     * Owns the three address lists; both setters rebuild allAddresses as the popular addresses
     * followed by the autocomplete ones.
     */
    private val addressSources = AddressStore()
    /**
     * Ids of items that have already played the entrance animation; addressManagerUpdated prunes
     * ids no longer present, so an item that leaves and later returns animates again.
     */
    private val animatedItemIds = HashSet<Long>()

    /**
     * Holds AppAddress values or the FavouritesHeader object; the whole list is replaced, never
     * edited in place.
     */
    private var items: MutableList<Any> = ArrayList()
    private var favouritesOnly = false

    init {
        setHasStableIds(true)
    }

    /**
     * Recomputes all rows from scratch; every setter ends here, so this is the one place that
     * decides list content.
     */
    fun addressManagerUpdated() {
        val newItems: MutableList<Any> = ArrayList()
        newItems.clear()
        // In favourites-only mode, booking mode shows every stored address; otherwise only the
        // stored addresses that are not favourites are kept.
        if (favouritesOnly) {
            if (bookingMode) {
                newItems.addAll(addressSources.allAddresses)
            } else for (address in addressSources.allAddresses) {
                if (!address.isFavourite) newItems.add(address)
            }
        } else if (bookingMode) {
            // The four booking points, any of which may be null; each is passed to isWithinMetres
            // as it is.
            val latLngs = arrayOf<LatLng?>(
                BookingController.pickUpLatLng, BookingController.viaLatLng1,
                BookingController.viaLatLng2, BookingController.destinationLatLng
            )

            val homeAddr = AddressController.getHomeAddress()
            // Home is skipped when it is already the pickup; otherwise it is added if it is filled
            // in (or empties are allowed) and isWithinMetres reports it within 100 of none of the
            // booking points.
            if (!(BookingController.hasPickUpAddress() && BookingController.pickUpAddress!!.favouriteCategory == FavouriteAddress.Category.Home)) {
                if (includeEmptyFavourites || !homeAddr.isEmptyFavourite) if (Arrays.stream(latLngs).noneMatch(
                        { latLng: LatLng? ->
                            GeoUtils.isWithinMetres(
                                homeAddr.latLng,
                                latLng, 100
                            )
                        })
                ) newItems.add(homeAddr)
            }

            // Same rules as Home, applied to the work favourite.
            val workAddr = AddressController.workAddress
            if (!(BookingController.hasPickUpAddress() && BookingController.pickUpAddress!!.favouriteCategory == FavouriteAddress.Category.Work)) {
                if (includeEmptyFavourites || !workAddr.isEmptyFavourite) if (Arrays.stream(latLngs).noneMatch(
                        { latLng: LatLng? ->
                            GeoUtils.isWithinMetres(
                                workAddr.latLng,
                                latLng, 100
                            )
                        })
                ) newItems.add(workAddr)
            }

            // The header row sits after Home and Work; Home and Work categories are skipped among
            // the popular addresses below so they don't repeat those rows.
            newItems.add(FavouritesHeader)
            for (address in AddressController.getNearbyPopularAddresses()) {
                if (address.favouriteCategory == FavouriteAddress.Category.Home
                    || address.favouriteCategory == FavouriteAddress.Category.Work
                ) continue
                newItems.add(address)
            }
        } else {
            // Plain list: nearby popular addresses that are not favourites.
            for (address in AddressController.getNearbyPopularAddresses()) {
                if (!address.isFavourite) newItems.add(address)
            }
        }
        // Once a quote can be requested, drop any row whose favouriteId matches the pickup, via or
        // destination address; e.g. a favourite with id 7 chosen as destination disappears. Rows
        // with no favouriteId, the header included, are kept.
        if (BookingController.isReadyForQuote()) {
            newItems.removeIf { item: Any ->
                if (item is AppAddress && item.favouriteId != null) {
                    val addresses = Arrays.asList(
                        BookingController.pickUpAddress, BookingController
                            .viaAddress1, BookingController.viaAddress2, BookingController.destinationAddress
                    )
                    return@removeIf addresses.stream().anyMatch { obj: AppAddress? -> obj?.favouriteId == item.favouriteId }
                }
                false
            }
        }
        // List equality compares element by element, so an identical recomputation causes no
        // refresh and no new animations.
        if (items != newItems) {
            items = newItems
            val removed: MutableSet<Long> = HashSet()
            // Ids are computed as in getItemId; an animated id that matches no current item is
            // forgotten.
            for (prevItemId in animatedItemIds) {
                if (items.stream().noneMatch { i: Any ->
                        java.util.Objects.hash(
                            *arrayOf<Any?>(
                                i
                            )
                        ).toLong() == prevItemId
                    }) removed.add(prevItemId)
            }
            animatedItemIds.removeAll(removed)
            notifyDataSetChanged()
        }
    }

    /**
     * Empties every source list and rebuilds; in booking mode, Home, Work, the header and nearby
     * popular addresses still come from AddressController.
     */
    fun clearAddresses() {
        addressSources.autocompleteAddresses.clear()
        addressSources.popularAddresses.clear()
        addressSources.allAddresses.clear()
        addressManagerUpdated()
    }

    /**
     * Replaces only the autocomplete results, leaving popular addresses as they are, then rebuilds
     * the union in popular-then-autocomplete order.
     */
    fun setAutocompleteAddresses(addresses: List<AutocompleteAddress>) {
        addressSources.autocompleteAddresses.clear()
        for (address in addresses) {
            addressSources.autocompleteAddresses.add(AppAddress(address))
        }
        addressSources.allAddresses.clear()
        addressSources.allAddresses.addAll(addressSources.popularAddresses)
        addressSources.allAddresses.addAll(addressSources.autocompleteAddresses)
        addressManagerUpdated()
    }

    /**
     * Mirror of setAutocompleteAddresses for popular addresses, with the union built in the same
     * order.
     */
    fun setPopularAddresses(addresses: List<PopularAddress>) {
        addressSources.popularAddresses.clear()
        for (address in addresses) {
            addressSources.popularAddresses.add(AppAddress(address))
        }
        addressSources.allAddresses.clear()
        addressSources.allAddresses.addAll(addressSources.popularAddresses)
        addressSources.allAddresses.addAll(addressSources.autocompleteAddresses)
        addressManagerUpdated()
    }

    /**
     * Rebuilds only on a real change, so a repeated value triggers no refresh.
     */
    fun setFavouritesOnly(value: Boolean) {
        if (favouritesOnly != value) {
            favouritesOnly = value
            addressManagerUpdated()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Objects.hash with one argument gives 31 plus the item's hashCode (31 for null); e.g. a
     * hashCode of 5 gives id 36. The same id keys animatedItemIds.
     */
    override fun getItemId(position: Int): Long {
        return java.util.Objects.hash(*arrayOf<Any?>(items[position])).toLong()
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding

        // Views are recycled, so every visibility is reset here: the real content is shown and the
        // skeleton loaders are hidden.
        binding.iconCard.visibility = View.VISIBLE
        binding.addressTextView.visibility = View.VISIBLE
        binding.iconCardLoader.visibility = View.GONE
        binding.addressTextViewLoader.visibility = View.GONE
        binding.subAddressTextViewLoader.visibility = View.GONE

        if (item is AppAddress) {
            // Clears the trailing icon and listener left by an earlier binding; the branches below
            // turn it back on as needed.
            binding.favIcon.visibility = View.GONE
            binding.favIcon.setOnClickListener(null)
            binding.favIcon.isClickable = false

            // Icon precedence is airport, then favourite category, then recent, then a generic
            // point of interest; Home and Work use the smaller 22dip size.
            if (item.isAirport) {
                BindingHelper.setIcon(RalvirexIcons.Icon.aci_plane, RalvirexIcons.Icon.aci_plane, binding.icon)
                binding.icon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f)
            } else if (item.isFavourite) {
                // favouriteCategory is asserted non-null for favourites, so a null here throws.
                when (item.favouriteCategory!!) {
                    FavouriteAddress.Category.Home -> {
                        BindingHelper.setIcon(RalvirexIcons.Icon.aci_home, RalvirexIcons.Icon.aci_home, binding.icon)
                        binding.icon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                    }
                    FavouriteAddress.Category.Work -> {
                        BindingHelper.setIcon(RalvirexIcons.Icon.aci_work, RalvirexIcons.Icon.aci_work, binding.icon)
                        binding.icon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                    }
                    FavouriteAddress.Category.Other, FavouriteAddress.Category.Custom -> {
                        BindingHelper.setIcon(RalvirexIcons.Icon.aci_favourite_outline, RalvirexIcons.Icon.aci_favourite_outline, binding.icon)
                        binding.icon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f)
                    }
                }
            } else if (item.isRecent) {
                BindingHelper.setIcon(RalvirexIcons.Icon.aci_recents, RalvirexIcons.Icon.aci_recents, binding.icon)
                binding.icon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f)
            } else {
                BindingHelper.setIcon(RalvirexIcons.Icon.aci_poi, RalvirexIcons.Icon.aci_poi, binding.icon)
                binding.icon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f)
            }

            binding.icon.setTextColor(SettingsManager.secondaryColour)

            // A favourite shows its name with its full address lines below. An empty favourite
            // instead shows an add prompt and a plus icon wired to AddressClickListener code 0,
            // while the whole row uses code 1.
            if (item.isFavourite) {
                binding.addressTextView.setText(item.favouriteName)
                if (item.isEmptyFavourite) {
                    binding.subAddressTextView.setText(R.string.favourite_add)
                    BindingHelper.setIcon(RalvirexIcons.Icon.aci_plus, RalvirexIcons.Icon.aci_plus, binding.favIcon)
                    BindingHelper.addWord(binding.favIcon, R.string.icon_word_add)
                    binding.favIcon.visibility = View.VISIBLE
                    binding.favIcon.setOnClickListener(AddressClickListener(0, holder, item))
                } else {
                    binding.subAddressTextView.setText(item.addressLines)
                    // INVISIBLE rather than GONE keeps the icon's space in the layout.
                    binding.favIcon.visibility = View.INVISIBLE
                }
            } else {
                binding.addressTextView.setText(item.addressFirstLine)
                binding.subAddressTextView.setText(item.addressSecondLine)
            }

            // Hides the second line when it ended up empty, e.g. an address with no second line.
            binding.subAddressTextView.visibility = if (binding.subAddressTextView.length() > 0) View.VISIBLE else View.GONE
            binding.addressItem.setOnClickListener(AddressClickListener(1, holder, item))
        } else {
            // Any item that is not an AppAddress is drawn as the FavouritesHeader row, with both
            // the row and its arrow icon going to FavouritesClickListener.
            binding.subAddressTextView.visibility = View.VISIBLE

            binding.icon.setTextColor(SettingsManager.secondaryColour)
            BindingHelper.setIcon(RalvirexIcons.Icon.aci_favourite, RalvirexIcons.Icon.aci_favourite, binding.icon)

            binding.addressTextView.setText(R.string.my_favourites)
            binding.subAddressTextView.setText(R.string.view_my_favourites)
            binding.addressItem.setOnClickListener(FavouritesClickListener(0, holder))

            BindingHelper.setIcon(RalvirexIcons.Icon.aci_right_arrow, RalvirexIcons.Icon.aci_right_arrow, binding.favIcon)
            BindingHelper.addWord(binding.favIcon, R.string.icon_word_view)
            binding.favIcon.visibility = View.VISIBLE
            binding.favIcon.setOnClickListener(FavouritesClickListener(1, holder))
        }

        // The first bind of an id animates it; later binds of that id don't, until pruning removes
        // it.
        val itemId = getItemId(position)
        if (animatedItemIds.contains(itemId) == false) {
            animatedItemIds.add(itemId)
            val anim =
                AnimationUtils.loadAnimation(ApplicationInstance.context, R.anim.item_animation_fall_down)
            holder.itemView.startAnimation(anim)
        }
    }

    /**
     * There is a single view type: the list item layout is inflated and bound through
     * SkeletonItemBinding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val binding = SkeletonItemBinding.bind(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.address_search_list_item, parent, false)
        )
        return AddressViewHolder(binding, this)
    }

    /**
     * Cancels a running fall-down animation when the row leaves the window, so a recycled view
     * doesn't carry it on.
     */
    override fun onViewDetachedFromWindow(holder: AddressViewHolder) {
        val view = holder.itemView
        view.clearAnimation()
    }

    /**
     * Holds the row binding and a reference back to the owning adapter.
     */
    class AddressViewHolder(val binding: SkeletonItemBinding, @JvmField val adapter: AddressSearchAdapter) : RecyclerView.ViewHolder(
        binding.root
    ) {
        companion object {
            /**
             * Hands clearing of the row's root view to Utility.clearView.
             */
            fun clearView(holder: AddressViewHolder) {
                val view = holder.binding.root
                Utility.clearView(view)
            }
        }
    }
}
