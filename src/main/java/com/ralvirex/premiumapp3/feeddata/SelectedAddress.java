/*
 * Wraps another EnhancedAddress together with one chosen meeting point. The location comes from
 * the meeting point; everything else comes from the wrapped address. getAddress, getLatLng,
 * getLatitude and getLongitude all read selected.getLocation(), while getEnhancedPopular,
 * getFavourite and getPointOfInterestId delegate to enhancedAddress. Both fields must be non-null
 * before these methods are called, since none of them checks.
 */
package com.ralvirex.premiumapp3.feeddata;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SelectedAddress extends EnhancedAddress {
    @SerializedName("selected")
    public EnhancedPopular.MeetingPoint selected;
    @SerializedName("enhancedAddress")
    public EnhancedAddress enhancedAddress;

    public SelectedAddress(EnhancedPopular.MeetingPoint selected, EnhancedAddress enhancedAddress) {
        this.selected = selected;
        this.enhancedAddress = enhancedAddress;
    }

    @Override
    public String getPlaceId() {
        return null;
    }

    @Override
    public Address getAddress() {
        Address address = enhancedAddress.getAddress();
        address.setAddressLine(0, selected.getName() + ": " + address.getAddressLine(0));
        address.setLatitude(selected.getLocation().latitude);
        address.setLongitude(selected.getLocation().longitude);
        return address;
    }

    @Override
    public LatLng getLatLng() {
        return selected.getLocation();
    }

    @Override
    public EnhancedPopular getEnhancedPopular() {
        return enhancedAddress.getEnhancedPopular();
    }

    @Override
    public Favourite getFavourite() {
        return enhancedAddress.getFavourite();
    }

    @Override
    public String getPointOfInterestId() {
        return getEnhancedPopular() != null ? getEnhancedPopular().getPointOfInterestId() : null;
    }

    @Override
    public double getLatitude() {
        return selected.getLocation().latitude;
    }

    @Override
    public double getLongitude() {
        return selected.getLocation().longitude;
    }

    public EnhancedAddress getEnhancedAddress() {
        return enhancedAddress;
    }

    public EnhancedPopular.MeetingPoint getSelected() {
        return selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SelectedAddress that = (SelectedAddress) o;
        return Objects.equals(selected, that.selected) &&
                Objects.equals(enhancedAddress, that.enhancedAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(selected, enhancedAddress);
    }
}
