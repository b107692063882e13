package com.ralvirex.premiumapp3.feeddata;

import app.extensions.GeoExtensionsKt;

import java.util.Objects;

/**
 * A saved favourite (GetMapMarkers): the address keys of PopularAddress plus its "Favourite"
 * record. Built from a category alone it is the empty Home or Work slot the lists offer to fill.
 */
public class FavouriteAddress extends PopularAddress {
    /**
     * The wire values are the names. Lists show ordinal 0 as home, 1 as work and 2 as favourite.
     */
    public enum Category { Home, Work, Custom, Other }

    public FavouriteAddress() {
    }

    public FavouriteAddress(Category category) {
        favourite = new Favourite();
        favourite.setCategory(category);
    }

    public Category getCategory() {
        return favourite != null ? favourite.getCategory() : null;
    }

    public Long getFavouriteId() {
        return favourite != null ? favourite.getFavouriteId() : null;
    }

    public String getName() {
        return favourite != null ? favourite.getName() : null;
    }

    /**
     * True for a slot not saved yet, which has no favourite id.
     */
    public boolean isEmpty() {
        return getFavouriteId() == null;
    }

    /**
     * The address lines joined with ", ", e.g. "1 High St, Town, AB1 2CD".
     */
    public String getAddressText() {
        return String.join(", ", GeoExtensionsKt.getAddressLines(getAddress()));
    }

    /**
     * Adds the favourite's id and category to the address fields PopularAddress compares, so
     * two favourites at one place stay apart.
     */
    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        FavouriteAddress that = (FavouriteAddress) o;
        return Objects.equals(getFavouriteId(), that.getFavouriteId()) && getCategory() == that.getCategory();
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getFavouriteId(), getCategory());
    }
}
