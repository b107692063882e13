package com.ralvirex.premiumapp3.feeddata;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * An address source an AppAddress can wrap: popular, favourite, selected, flight, geocoded or
 * place-details. Kotlin callers read the getters as properties (latLng, address, favourite ...).
 */
public abstract class EnhancedAddress implements Serializable {
    public abstract String getPlaceId();

    public abstract Address getAddress();

    public abstract LatLng getLatLng();

    public abstract EnhancedPopular getEnhancedPopular();

    public abstract Favourite getFavourite();

    public abstract String getPointOfInterestId();

    public abstract double getLatitude();

    public abstract double getLongitude();
}
