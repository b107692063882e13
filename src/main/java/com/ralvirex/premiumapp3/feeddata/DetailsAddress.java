package com.ralvirex.premiumapp3.feeddata;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

/**
 * A place from the AddressDetail lookup (the "result" of a Places details answer).
 */
public class DetailsAddress extends EnhancedAddress {
    @SerializedName("place_id")
    private String placeId;
    @SerializedName("formatted_address")
    private String formattedAddress;
    @SerializedName("geometry")
    public Geometry mGeometry;
    /**
     * The text of the suggestion the place was chosen from; when set it gives the address lines.
     */
    @SerializedName("structured_formatting")
    public AutocompleteAddress.AutocompleteStructuredFormat mStructuredFormat;

    public static class Geometry implements Serializable {
        @SerializedName("location")
        public Point location;
    }

    public static class Point implements Serializable {
        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;
    }

    @Override
    public String getPlaceId() {
        return placeId;
    }

    /**
     * Main and secondary text when set, otherwise the formatted address split at its first
     * comma: "1 High St, Town AB1 2CD" gives "1 High St" and "Town AB1 2CD".
     */
    @Override
    public Address getAddress() {
        Address address = new Address(Locale.getDefault());
        if (mStructuredFormat != null) {
            address.setAddressLine(0, mStructuredFormat.mMainText);
            address.setAddressLine(1, mStructuredFormat.mSecondaryText);
        } else if (formattedAddress != null) {
            int comma = formattedAddress.indexOf(',');
            address.setAddressLine(0, comma < 0 ? formattedAddress : formattedAddress.substring(0, comma));
            if (comma >= 0) address.setAddressLine(1, formattedAddress.substring(comma + 1).trim());
        }
        address.setLatitude(getLatitude());
        address.setLongitude(getLongitude());
        return address;
    }

    @Override
    public LatLng getLatLng() {
        return new LatLng(getLatitude(), getLongitude());
    }

    @Override
    public EnhancedPopular getEnhancedPopular() {
        return null;
    }

    @Override
    public Favourite getFavourite() {
        return null;
    }

    @Override
    public String getPointOfInterestId() {
        return null;
    }

    @Override
    public double getLatitude() {
        return mGeometry != null && mGeometry.location != null ? mGeometry.location.lat : 0.0;
    }

    @Override
    public double getLongitude() {
        return mGeometry != null && mGeometry.location != null ? mGeometry.location.lng : 0.0;
    }
}
