package com.ralvirex.premiumapp3.services.data

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.feed.GetGoogleRoute

/**
 * A road route from a successful GetGoogleRoute answer, kept with the points and route type it was
 * asked for so that CheckRouteCache can answer the same question again. Parcelable so a screen can
 * keep it across recreation.
 */
class Route private constructor(
    val origin: LatLng?,
    val via1: LatLng?,
    val via2: LatLng?,
    val destination: LatLng?,
    val routeType: GetGoogleRoute.RouteType,
    val durationInSeconds: Long,
    /** The decoded overview line; empty when it did not decode. */
    val overviewRoute: List<LatLng>,
    val visibleBoundsSouthWest: LatLng?,
    val visibleBoundsNorthEast: LatLng?
) : Parcelable {

    /** The answer must be a success with its route type set. */
    constructor(getGoogleRoute: GetGoogleRoute) : this(
        getGoogleRoute.origin, getGoogleRoute.via1, getGoogleRoute.via2, getGoogleRoute.destination,
        getGoogleRoute.routeType!!, getGoogleRoute.durationInSeconds, getGoogleRoute.route ?: emptyList(),
        getGoogleRoute.bounds?.southwest, getGoogleRoute.bounds?.northeast
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(origin, via1, via2, destination).forEach { dest.writeParcelable(it, flags) }
        dest.writeString(routeType.name)
        dest.writeLong(durationInSeconds)
        dest.writeTypedList(overviewRoute)
        dest.writeParcelable(visibleBoundsSouthWest, flags)
        dest.writeParcelable(visibleBoundsNorthEast, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Route> {
            override fun createFromParcel(source: Parcel): Route {
                fun point() = source.readParcelable<LatLng>(LatLng::class.java.classLoader)
                return Route(point(), point(), point(), point(), GetGoogleRoute.RouteType.valueOf(source.readString()!!),
                    source.readLong(), source.createTypedArrayList(LatLng.CREATOR)!!, point(), point())
            }

            override fun newArray(size: Int) = arrayOfNulls<Route>(size)
        }
    }
}
