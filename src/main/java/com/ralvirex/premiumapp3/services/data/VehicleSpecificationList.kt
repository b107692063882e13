package com.ralvirex.premiumapp3.services.data

import android.util.SparseArray

/** The vehicle marker lists VehicleController holds, one per vehicle specification id. */
class VehicleSpecificationList : SparseArray<VehicleMarkerList>()
