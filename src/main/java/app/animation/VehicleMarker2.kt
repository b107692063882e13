/*
 * Wraps a map marker for a vehicle whose position and heading glide between updates. MarkerOptions
 * hold the current state, and the live Marker, once addToMap creates it, is updated alongside, so
 * a marker removed and re-added appears where it last was. The heading selects one of 24 icons,
 * one per 15-degree band. The leftover angle, at most 7.5 degrees either way, becomes the marker
 * rotation, and zoom scales the icon size. moveTo does nothing until the marker is on a map.
 * ValueAnimators drive position and heading through MarkerUpdateListener.
 */
package app.animation

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.animation.LinearInterpolator
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.utils.Utility
import app.extensions.toLocation
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.zcars.oldham.R
import kotlin.math.pow

class VehicleMarker2(
    location: LatLng,
    rawHeading: Float,
    zoomLevel: Float,
    callSign: String,
    vendorId: String,
    zoomThreshold: Float,
    zoomExponent: Float
) {
    companion object {
        /**
         * The full icon size in pixels, used at or above zoomThreshold.
         */
        val markerSize = Utility.dpToPx(60)
    }

    /**
     * Kept in 0 to 360 degrees. The rotation formula (heading + 7.5) % 15 - 7.5 stays within plus
     * or minus 7.5 only for non-negative headings.
     */
    var heading = normalizeAngle(rawHeading)
    var position = location
    var zoomLevel = zoomLevel
    val callSign = callSign
    val vendorId = vendorId
    val zoomThreshold = zoomThreshold
    val zoomExponent = zoomExponent
    val options = MarkerOptions()
    var marker: Marker? = null
    var positionAnimator : ValueAnimator? = null
    var rotationAnimator: ValueAnimator? = null

    /**
     * iconIndex and iconSize record what the cached icon was built for. Indexes run from 1 to 24,
     * so the starting 0 forces the first buildIcon call to build.
     */
    var iconIndex = 0
    var iconSize = 0
    var icon : BitmapDescriptor? = null

    var added: Boolean = false

    init {
        // A random z-index in [1, 2) gives each vehicle its own stacking order above markers at
        // the default z of 0.
        options.zIndex((1 + Math.random()).toFloat())
        options.position(position)
        // This is the residual rotation: heading 97 gives 104.5 % 15 = 14.5, minus 7.5 = 7
        // degrees, added to icon 19, which is chosen for headings around 90.
        options.rotation(((heading + 7.5f) % 15f) - 7.5f)
        options.icon(buildIcon(heading, zoomLevel))
        options.anchor(0.5f, 0.5f)
    }

    /**
     * property picks what to update: 0 applies an animated LatLng to position, and 1 applies an
     * animated angle to heading. Both write to options and, if present, the live marker.
     */
    internal class MarkerUpdateListener(val property: Int, val vehicleMarker: Any) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            when (property) {
                0 -> {
                    val marker = vehicleMarker as VehicleMarker2
                    val newValue = animation.animatedValue as LatLng
                    marker.position = newValue
                    marker.options.position(newValue)
                    marker.marker?.position = newValue
                }

                1 -> {
                    val marker = vehicleMarker as VehicleMarker2
                    // AngleEvaluator can step below 0 or past 360, so each frame's angle is
                    // normalized before the icon is chosen.
                    marker.heading = marker.normalizeAngle(animation.animatedValue as Float)
                    val icon = marker.buildIcon(marker.heading, marker.zoomLevel)
                    val iconRotation = (marker.heading + 7.5f) % 15f - 7.5f
                    marker.options.rotation(iconRotation)
                    marker.options.icon(icon)
                    marker.marker?.let {
                        it.rotation = iconRotation
                        it.setIcon(icon)
                    }
                }

                else -> throw NullPointerException()
            }
        }
    }

    fun setZoom(zoom: Float) {
        // The zoom is stored so that later heading animations rebuild icons at this size.
        zoomLevel = zoom

        val icon = buildIcon(heading, zoom)

        options.icon(icon)

        // Set in case marker has been added to map already.
        marker?.setIcon(icon)
    }

    /**
     * Returns the cached descriptor unless the index or size changed. For the index, heading 0
     * gives 367.5 / 15 = 24.5, truncated to 24, % 24 = 0, so icon 1. Heading 90 gives 18, so icon
     * 19. Each icon covers 15 degrees centred on a multiple of 15, and the number rises as the
     * heading decreases.
     */
    fun buildIcon(heading: Float, zoomLevel: Float): BitmapDescriptor? {
        // Icons are numbered 1 to 24, one for every 15 degrees of heading.
        val newIconIndex = ((367.5 - heading) / 15).toInt() % 24 + 1

        // Below the threshold the size shrinks by a power of the zoom ratio: threshold 16, zoom 8
        // and exponent 2 give 0.25 of markerSize.
        val newIconSize = if (zoomLevel >= zoomThreshold) {
            markerSize.toInt()
        } else {
            (markerSize * (zoomLevel / zoomThreshold).pow(zoomExponent)).toInt()
        }

        // Animation frames that stay within one 15-degree band at the same zoom reuse the same
        // descriptor without rescaling a bitmap.
        if ((newIconIndex != iconIndex) || (newIconSize != iconSize)) {
            iconIndex = newIconIndex
            iconSize = newIconSize

            val context = ApplicationInstance.context
            val resources = context.resources
            // The ImageController bitmap is used first. If it is null, the drawable named
            // car_white_ plus the index is loaded, and car_white_1 is used when no such resource
            // exists.
            val bitmapDescriptor =
                ImageController.getVehicleMarkerIconBitmap(newIconIndex)?.let { icon ->
                    BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(icon, newIconSize, newIconSize, false))
                } ?: run {
                    val resId = resources.getIdentifier("car_white_$newIconIndex", "drawable", context.packageName).let { resId ->
                        if (resId == 0) {
                            R.drawable.car_white_1
                        } else {
                            resId
                        }
                    }

                    BitmapDescriptorFactory.fromBitmap(
                        Bitmap.createScaledBitmap(
                            (resources.getDrawable(resId) as BitmapDrawable).bitmap,
                            newIconSize,
                            newIconSize,
                            false
                        ))
                }

            icon = bitmapDescriptor
        }

        return icon
    }

    /**
     * Only running animators are cancelled. The references stay set, and position and heading keep
     * their last animated values.
     */
    fun cancelAnimations() {
        positionAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }

        rotationAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
    }

    fun moveTo(incomingPosition: LatLng, rawHeading: Float, duration: Long) {
        // A marker not yet added to a map ignores updates, so its position and heading stay
        // unchanged.
        if (marker == null) {
            return
        }

        val newHeading = normalizeAngle(rawHeading)

        val prevLocation = position.toLocation()
        val newLocation = incomingPosition.toLocation()

        // The distance in metres picks the case: over 500 jumps straight there, over 1 animates,
        // and 1 or less changes nothing, not even the heading.
        val distanceTraveled = prevLocation.distanceTo(newLocation)

        if (distanceTraveled > 500) {
            // If >500m, skip the animation and place the marker at the new position and heading.
            cancelAnimations()
            position = incomingPosition
            heading = newHeading
            options.position(incomingPosition)
            val iconRotation = (heading + 7.5f) % 15f - 7.5f
            val icon = buildIcon(heading, zoomLevel)
            options.rotation(iconRotation)
            options.icon(icon)
            marker?.let {
                it.position = incomingPosition
                it.rotation = iconRotation
                it.setIcon(icon)
            }
        } else if (distanceTraveled > 1) {
            cancelAnimations()

            // The animation starts from the current position, which may be partway through a
            // cancelled animation.
            positionAnimator = ValueAnimator.ofObject(LatLngEvaluator(), position, incomingPosition).apply {
                addUpdateListener(VehicleMarker2.MarkerUpdateListener(0, this@VehicleMarker2))

                // For example, 100 m gives 5 s, or 5000 ms. 30 m truncates 1.5 to 1, giving 1000
                // ms. 400 m gives 20000, capped at 15000. Any duration of 0 or more is used as
                // given.
                setDuration(
                    if (duration < 0L) {
                        // Without a given duration, derive one from the distance moved at
                        // 20 metres per second, kept between 1 and 15 seconds.
                        distanceTraveled
                            .div(20f)
                            .toLong()
                            .times(1000)
                            .coerceAtLeast(1000)
                            .coerceAtMost(15000)
                    } else {
                        duration
                    }
                )

                interpolator = LinearInterpolator()

                start()
            }

            // Use the bearing of travel only for moves over 10m, otherwise the reported heading.
            val targetHeading = if (distanceTraveled > 10) {
                // bearingTo returns -180 to 180. AngleEvaluator and the per-frame normalization
                // handle the negative values.
                prevLocation.bearingTo(newLocation)
            } else {
                newHeading
            }

            // The turn starts from the current heading, which a cancelled rotation leaves at its
            // last frame.
            rotationAnimator = ValueAnimator.ofObject(AngleEvaluator(), heading, targetHeading)

            rotationAnimator!!.apply {
                addUpdateListener(VehicleMarker2.MarkerUpdateListener(1, this@VehicleMarker2))
                // The duration is the shorter turn at 180 degrees per second. From 350 to 10 the
                // difference of 340 shortens to 20, giving 111 ms. From 350 to a bearing of -10 it
                // is 0.
                val angleDelta = Math.abs(heading - targetHeading) % 360f
                setDuration(((if (angleDelta > 180f) 360f - angleDelta else angleDelta) / 180f * 1000).toLong())
                start()
            }
        }
    }

    internal class LatLngEvaluator : TypeEvaluator<Any> {
        /**
         * A linear blend of latitude and longitude: fraction 0.25 gives 75% of the start plus 25%
         * of the end.
         */
        override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Any {
            val start = startValue as LatLng
            val end = endValue as LatLng
            val startFraction = fraction.toDouble()
            val endFraction = (1.0f - fraction).toDouble()
            return LatLng(
                endFraction * start.latitude + startFraction * end.latitude,
                endFraction * start.longitude + startFraction * end.longitude
            )
        }
    }

    fun normalizeAngle(angle: Float): Float {
        // Use the % operator, then shift negative angles into the 0-360 range.
        val angleLoop360 = angle % 360

        // Kotlin's % keeps the sign of the dividend: -30 % 360 = -30, which is shifted to 330. 370
        // becomes 10.
        return if (angleLoop360 < 0) {
             angleLoop360 + 360
        } else {
            angleLoop360
        }
    }

    internal class AngleEvaluator : TypeEvaluator<Any> {
        /**
         * Interpolates the shorter way round. From 350 to 10, the delta of -340 gains 360 and
         * becomes 20, so halfway is 360, which the listener normalizes to 0. From 10 to 350 the
         * delta becomes -20.
         */
        override fun evaluate(t: Float, fromValue: Any, endValue: Any): Float {
            val fromValue2 = fromValue as Float
            val delta = endValue as Float - fromValue2
            val x = if (delta > 180.0f) {
                -360.0f
            } else {
                0.0f
            }
            return fromValue2 + (t * (delta + x + if (delta < -180.0f) 360.0f else 0.0f))
        }
    }

    fun addToMap(mapView: GoogleMap?) {
        // The added flag stops a second Marker being created from the same options.
        if (mapView != null && !added) {
            marker = mapView.addMarker(options)
            added = true
        }
    }

    fun removeMarker() {
        // Resetting added lets a later addToMap create a fresh Marker from options, which hold the
        // latest position, rotation and icon.
        if (marker != null) {
            marker!!.remove()
            marker = null
            added = false
        }
    }
}
