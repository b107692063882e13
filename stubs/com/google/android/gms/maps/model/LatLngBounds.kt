// Stand-in for Google Play services maps: com.google.android.gms.maps.model.LatLngBounds, the
// rectangle between a south-west and a north-east corner.
package com.google.android.gms.maps.model

class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng)
