/*
 * Holds driver and vehicle details as Gson reads them from the keys named on each field. These
 * include the vehicle's last reported position and heading, its ETA, an encoded image with format
 * and size, and a driver rating. Rating maps the enum names sent in JSON to half-star numbers.
 * Derived properties join the driver's names, turn the coordinate pair into a Maps LatLng and
 * expose the numeric rating. The transient loaded flag is skipped by both Java serialization and
 * Gson, so it never travels with the data.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.jvm.Transient

/**
 * Info including details of driver and vehicle
 */
class VehicleDetails : Serializable {

    @SerializedName("AuthorizationReference")
    var authorizationReference: String? = null

    @SerializedName("DriverBadgeId")
    var badgeId: String? = null

    @SerializedName("BookingId")
    var bookingId: Long? = null

    @SerializedName("BookingReference")
    var bookingReference: String? = null

    @SerializedName("CabExchangeVendorId")
    var cabExchangeVendorId: String? = null

    @SerializedName("CarDetailsId")
    var carDetailsId: Long? = null

    @SerializedName("Distance")
    var distance: Float? = null

    @SerializedName("DriverCallSign")
    var driverCallSign: String? = null

    @SerializedName("DriverForename")
    var driverForename: String? = null

    @SerializedName("DriverSurname")
    var driverSurname: String? = null

    @SerializedName("DriverTelephoneNumber")
    var driverTelephoneNumber: String? = null

    /**
     * This is nullable, so a missing ETA is told apart from zero seconds.
     */
    @SerializedName("EtaSeconds")
    var etaSeconds: Long? = null

    @SerializedName("ImageEncoded")
    var imageEncoded: String? = null

    @SerializedName("ImageFormat")
    var imageFormat: String? = null

    @SerializedName("ImageHeight")
    var imageHeight: Int? = null

    @SerializedName("ImageWidth")
    var imageWidth: Int? = null

    @Transient
    var loaded = false

    @SerializedName("LocationDateTime")
    var locationDateTime: String? = null

    /**
     * Both coordinates are non-null and default to 0.0, so a response without a position gives a
     * LatLng at 0,0.
     */
    @SerializedName("LocationLatitude")
    var locationLatitude: Double = 0.0

    @SerializedName("LocationLongitude")
    var locationLongitude: Double = 0.0

    @SerializedName("DriverRating")
    var rating: Rating? = null

    @SerializedName("TaxiLicenceNumber")
    var taxiLicenseNumber: String? = null

    @SerializedName("VehicleCallSign")
    var vehicleCallSign: String? = null

    @SerializedName("VehicleColour")
    var vehicleColour: String? = null

    @SerializedName("Heading")
    var vehicleHeading: Float? = null

    @SerializedName("VehicleMake")
    var vehicleMake: String? = null

    @SerializedName("VehicleModel")
    var vehicleModel: String? = null

    @SerializedName("VehicleRegistrationNumber")
    var vehicleRegistrationNumber: String? = null

    /**
     * Gson matches these constants by name, so the JSON must send strings such as "FourStar". An
     * unknown name leaves rating null. NotRated also carries a null number.
     */
    enum class Rating private constructor(val rating: Double?) {
        NotRated(null),
        HalfAStar(0.5),
        OneStar(1.0),
        OneAndAHalfStar(1.5),
        TwoStar(2.0),
        TwoAndAHalfStar(2.5),
        ThreeStar(3.0),
        ThreeAndAHalfStar(3.5),
        FourStar(4.0),
        FourAndAHalfStar(4.5),
        FiveStar(5.0)
    }

    /**
     * Null parts become empty before trimming: forename "Sam" with no surname gives "Sam".
     */
    val driverName: String
        get() = ((driverForename ?: "") + ' ' + (driverSurname ?: "")).trim()

    val vehicleLatLng: LatLng
        get() = LatLng(locationLatitude, locationLongitude)

    /**
     * This is null both when no rating came and for NotRated; FourAndAHalfStar gives 4.5.
     */
    val ratingValue: Double?
        get() = rating?.rating
}
