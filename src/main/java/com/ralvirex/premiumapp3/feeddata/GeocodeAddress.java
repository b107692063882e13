package com.ralvirex.premiumapp3.feeddata;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

/**
 * A result of the reverse-geocode lookup: a place-details record with a priority (lower sorts
 * first). Setting a location moves it there, keeping its text, e.g. to the GPS fix it was
 * looked up for.
 */
public class GeocodeAddress extends DetailsAddress {
    @SerializedName("priority")
    private int priority;
    private Double locationLatitude;
    private Double locationLongitude;

    public int getPriority() {
        return priority;
    }

    /**
     * A new Location on each call.
     */
    public Location getLocation() {
        Location location = new Location("geocode");
        location.setLatitude(getLatitude());
        location.setLongitude(getLongitude());
        return location;
    }

    /**
     * Null goes back to the geocoded coordinates.
     */
    public void setLocation(Location location) {
        locationLatitude = location != null ? location.getLatitude() : null;
        locationLongitude = location != null ? location.getLongitude() : null;
    }

    @Override
    public double getLatitude() {
        return locationLatitude != null ? locationLatitude : super.getLatitude();
    }

    @Override
    public double getLongitude() {
        return locationLongitude != null ? locationLongitude : super.getLongitude();
    }
}
