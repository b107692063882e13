/*
 * Carries an airport's codes, names, coordinates and UTC offset as Gson reads them; every field is
 * nullable and stays null when its key is missing. utcOffsetHours is a Float, so it can hold
 * fractional offsets such as 5.5 hours.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FlightAirport : Serializable {
	@SerializedName("CityCode") var cityCode: String? = null
	@SerializedName("CityName") var cityName: String? = null
	@SerializedName("Code") var code: String? = null
	@SerializedName("CountryCode") var countryCode: String? = null
	@SerializedName("CountryName") var countryName: String? = null
	@SerializedName("Latitude") var latitude: Double? = null
	@SerializedName("Longitude") var longitude: Double? = null
	@SerializedName("Name") var name: String? = null
	@SerializedName("RegionName") var regionName: String? = null
	@SerializedName("UtcOffsetHours") var utcOffsetHours: Float? = null
}
