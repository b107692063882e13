/*
 * Gson maps a response's "Content" array onto a list of vehicle specifications, each a name with
 * an optional id.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CapVehicleSpecificationsResult : BaseResult() {
	@SerializedName("Content")
	lateinit var capVehicleSpecifications: ArrayList<CapVehicleSpecifications>
	/**
	 * Check this before reading the list, because Gson leaves it unassigned when Content is absent
	 * or null, and reading it then throws.
	 */
	val isContentInitialised: Boolean get() = ::capVehicleSpecifications.isInitialized
	
	class CapVehicleSpecifications {
		@SerializedName("Name") var name: String? = null
		@SerializedName("SpecificationId") var specificationId: Int? = null
	}
}
