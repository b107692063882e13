/*
 * Models a popular location read from snake_case JSON: an area given by centre, radius and polygon
 * string, a category and code, and a list of meeting points. The nested Location converts its
 * coordinates to a Maps LatLng only when both are present, and centreLatLng and
 * MeetingPoint.getLocation both route through that conversion. Each class defines equality
 * differently: the outer type compares its area and list fields, Location compares coordinates,
 * and MeetingPoint compares only its id.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList
import java.util.Objects

class EnhancedPopular : Serializable {
	@SerializedName("area_centre") var centre: Location? = null
	@SerializedName("area_polygon") var polygon: String? = null
	@SerializedName("area_radius") var radius: Long = 0
	@SerializedName("location_category") var locationCategory: LocationCategory? = null
	@SerializedName("location_code") var locationCode: String? = null
	@SerializedName("meeting_points") var meetingPoints: ArrayList<MeetingPoint>? = null
	@SerializedName("point_of_interest_id") var pointOfInterestId: String? = null

	val centreLatLng: LatLng?
		get() = if (centre != null) centre!!.toLatLng() else null


	override fun equals(o: Any?): Boolean {
		return when {
			this === o -> true
			o == null || EnhancedPopular::class.java != o.javaClass -> false
			else -> {
				val that = (o as EnhancedPopular)
				// pointOfInterestId is left out of both equals and hashCode; meetingPoints is
				// compared element by element through MeetingPoint.equals.
				!(radius != that.radius || polygon != that.polygon || centre != that.centre || locationCategory != that.locationCategory || locationCode != that.locationCode || meetingPoints != that.meetingPoints)
			}
		}
	}

	override fun hashCode(): Int {
		return Objects.hash(polygon, centre, radius, locationCategory, locationCode, meetingPoints)
	}

	class Location : Serializable {
		@SerializedName("Latitude") var latitude: Double? = null
		@SerializedName("Longitude") var longitude: Double? = null
		fun toLatLng(): LatLng? {
			var latLng: LatLng? = null
			if (latitude != null && longitude != null) {
				latLng = LatLng(latitude!!, longitude!!)
			}
			return latLng
		}

		override fun equals(o: Any?): Boolean {
			return when {
				this === o -> true
				o == null || Location::class.java != o.javaClass -> false
				else -> {
					val that = o as Location
					// If either coordinate is null, the Location is unequal to anything but
					// itself, even an identical copy; compareTo also treats 0.0 and -0.0 as
					// different.
					if (latitude != null && longitude != null) {
						if (that.longitude != null && that.latitude != null) {
							!(that.latitude!!.compareTo(latitude!!) != 0 || that.longitude!!.compareTo(longitude!!) != 0)
						} else {
							false
						}
					} else {
						false
					}
				}
			}
		}

		override fun hashCode(): Int {
			return Objects.hash(latitude, longitude)
		}
	}

	class MeetingPoint : Serializable {
		@SerializedName("instructions") var instructions: String? = null
		@SerializedName("location") @JvmField var location: Location? = null
		@SerializedName("meeting_point_id") var meetingPointId: Long? = null
		@SerializedName("name") var name: String? = null
		@SerializedName("terminal_id") var terminalId: String? = null

		fun getLocation(): LatLng? {
			return if (location != null) location!!.toLatLng() else null
		}


		override fun equals(o: Any?): Boolean {
			if (this === o) {
				return true
			}
			if (o == null || MeetingPoint::class.java != o.javaClass) {
				return false
			}
			val that = o as MeetingPoint
			return meetingPointId == that.meetingPointId
		}

		override fun hashCode(): Int {
			return Objects.hash(meetingPointId)
		}
	}
}
