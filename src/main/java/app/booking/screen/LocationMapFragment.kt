/*
 * A map fragment base that keeps the subclass registered on the app's event bus for either its
 * created or its started lifetime. It also switches the my-location layer when allowed.
 */
package app.booking.screen

import android.annotation.SuppressLint
import android.os.Bundle
import app.animation.EventBus
import app.booking.SessionHandler
import com.ralvirex.premiumapp3.services.PermissionsController
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment

abstract class LocationMapFragment : SupportMapFragment() {
  
  var map: GoogleMap? = null
  
  // When true the event bus subscription follows onCreate/onDestroy instead of onStart/onStop
  var useStartStop: Boolean = false
  
  /**
   * Prevents a second register or an unmatched unregister. useStartStop must be set before
   * onCreate so the same pair of callbacks registers and unregisters.
   */
  private var subscribed = false
  
  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    if (useStartStop && !subscribed) {
      EventBus.register(this)
      subscribed = true
    }
  }
  
  override fun onDestroy() {
    if (useStartStop && subscribed) {
      EventBus.unregister(this)
      subscribed = false
    }
    super.onDestroy()
  }
  
  override fun onStart() {
    super.onStart()
    if (!useStartStop && !subscribed) {
      EventBus.register(this)
      subscribed = true
    }
  }
  
  override fun onStop() {
    super.onStop()
    if (!useStartStop && subscribed) {
      EventBus.unregister(this)
      subscribed = false
    }
  }
  
  /**
   * Does nothing when signed out. With location permission it sets the layer on map, which must
   * already be assigned; otherwise it requests the location module.
   */
  @SuppressLint("MissingPermission")
  fun enableMyLocation(enable: Boolean) {
    if (SessionHandler.isSignedIn) {
      if (PermissionsController.hasPermissions(PermissionsController.Modules.Location)) {
        map!!.isMyLocationEnabled = enable
      } else {
        PermissionsController.requestModule(PermissionsController.Modules.Location, false)
      }
    }
  }
}
