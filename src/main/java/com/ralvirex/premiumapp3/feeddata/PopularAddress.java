/*
 * Holds one popular or recent address read from JSON through Gson, whose SerializedName keys map
 * onto the public fields, and exposes it through the EnhancedAddress accessors. getAddress,
 * getLatLng, getLatitude and getLongitude all read the same latitude and longitude fields, so they
 * always agree. The point-of-interest id is read through the nested EnhancedPopular object. equals
 * and hashCode cover the same set of fields, which keeps their contract.
 */
package com.ralvirex.premiumapp3.feeddata;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.Objects;

public class PopularAddress extends EnhancedAddress {
    @SerializedName("AddressId")
    public int addressId;
    @SerializedName("AdministrativeArea")
    public String administrativeArea;
    @SerializedName("Area")
    public String area;
    @SerializedName("BusinessName")
    public String businessName;
    @SerializedName("Country")
    public String country;
    @SerializedName("DisplaySecondLine")
    public String displaySecondLine;
    @SerializedName("Feature")
    public String feature;
    @SerializedName("FirstLine")
    public String firstLine;
    @SerializedName("Locality")
    public String locality;
    @SerializedName("Latitude")
    public double latitude;
    @SerializedName("Longitude")
    public double longitude;
    @SerializedName("OriginalFirstLine")
    public String originalFirstLine;
    @SerializedName("Postcode")
    public String postcode;
    @SerializedName("RecentId")
    public String recentId;
    @SerializedName("RecentType")
    public String recentType;
    @SerializedName("SecondLine")
    public String secondLine;
    @SerializedName("Source")
    public String source;
    @SerializedName("SubLocality")
    public String subLocality;
    @SerializedName("Thoroughfare")
    public String thoroughfare;
    @SerializedName("enhanced_popular")
    public EnhancedPopular enhancedPopular;
    /**
     * Carries no SerializedName, unlike the other fields; it is set through setRecent and takes
     * part in both equals and hashCode.
     */
    public boolean recent;

    @SerializedName("Favourite")
    public Favourite favourite;

    @Override
    public String getPlaceId() {
        // Popular addresses keep no place id, so this always returns null.
        return null;
    }

    public boolean isRecent() {
        return recent;
    }

    public void setRecent(boolean recent) {
        this.recent = recent;
    }

    @Override
    public Address getAddress() {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, firstLine);
        address.setAddressLine(1, secondLine);
        address.setAddressLine(2, postcode);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    @Override
    public LatLng getLatLng() {
        // A new LatLng is built on each call from the same fields that getLatitude and
        // getLongitude return.
        return new LatLng(latitude, longitude);
    }

    @Override
    public EnhancedPopular getEnhancedPopular() {
        return enhancedPopular;
    }

    @Override
    public Favourite getFavourite() {
        return favourite;
    }

    @Override
    public String getPointOfInterestId() {
        // Returns null when no enhanced_popular block is present, instead of failing on the
        // missing object.
        return getEnhancedPopular() != null ? getEnhancedPopular().getPointOfInterestId() : null;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PopularAddress that = (PopularAddress) o;
        // The doubles go through Double.compare, so two NaN coordinates match and 0.0 differs from
        // -0.0. This agrees with how the boxed Double values hash in hashCode.
        return addressId == that.addressId &&
                Double.compare(that.latitude, latitude) == 0 &&
                Double.compare(that.longitude, longitude) == 0 &&
                recent == that.recent &&
                Objects.equals(administrativeArea, that.administrativeArea) &&
                Objects.equals(area, that.area) &&
                Objects.equals(businessName, that.businessName) &&
                Objects.equals(country, that.country) &&
                Objects.equals(displaySecondLine, that.displaySecondLine) &&
                Objects.equals(feature, that.feature) &&
                Objects.equals(firstLine, that.firstLine) &&
                Objects.equals(locality, that.locality) &&
                Objects.equals(originalFirstLine, that.originalFirstLine) &&
                Objects.equals(postcode, that.postcode) &&
                Objects.equals(recentId, that.recentId) &&
                Objects.equals(recentType, that.recentType) &&
                Objects.equals(secondLine, that.secondLine) &&
                Objects.equals(source, that.source) &&
                Objects.equals(subLocality, that.subLocality) &&
                Objects.equals(thoroughfare, that.thoroughfare) &&
                Objects.equals(enhancedPopular, that.enhancedPopular);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects always give equal
        // hashes.
        return Objects.hash(addressId, administrativeArea, area, businessName, country, displaySecondLine, feature, firstLine, locality, latitude, longitude, originalFirstLine, postcode, recentId, recentType, secondLine, source, subLocality, thoroughfare, enhancedPopular, recent);
    }
}
