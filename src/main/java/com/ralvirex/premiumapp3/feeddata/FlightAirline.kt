/*
 * Holds an airline's name and codes, each defaulting to an empty string; toString returns
 * preferredCode, so string conversion shows that code rather than the name.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FlightAirline : Serializable {
	@SerializedName("Name") var name = ""
	@SerializedName("PreferredCode") var preferredCode = ""
	@SerializedName("IATACode") var codeIATA = ""
	@SerializedName("ICAOCode") var codeICAO = ""

	override fun toString(): String {
		return preferredCode
	}
}
