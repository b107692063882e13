package app.api.data

/**
 * Two cities of a national app, from one "first|second" entry of the NationalAppCities setting.
 */
class CityPair(val first: String, val second: String)
