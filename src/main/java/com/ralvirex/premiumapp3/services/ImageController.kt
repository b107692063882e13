/*
 * Loads, caches and shapes the bitmaps the app shows for vehicles, bookings, the passenger profile
 * and the startup logo. Picasso delivers network images into PendingImageTarget subclasses, which
 * store each result in this object's fields or sparse arrays and construct an event so other code
 * can react. Each target is held in pendingTargets from the start of its load until its callback.
 * The startup logo and the marker-icon zip are decoded on background coroutines, and their getters
 * block until those jobs finish, so the matching create or decode call must run first. Two helpers
 * tint bitmaps and build gradients from the loyalty colours in SettingsManager.
 */
package com.ralvirex.premiumapp3.services

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.os.Handler
import android.util.Base64
import android.util.SparseArray
import app.api.ApiEndpoints
import app.animation.CircleBitmapTransform
import app.booking.AppPreferences2
import app.booking.ImageRefreshTask
import app.booking.SettingsManager
import app.events.BackgroundBitmapEvent
import app.events.CarBitmapEvent
import app.events.PositionEvent
import app.events.ProfileBitmapEvent
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.Objects
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object ImageController {

    /**
     * Set by the startup-logo job once the blob is decoded and cropped by CircleBitmapTransform;
     * read it through getStartupLogoBitmap so the job is awaited first.
     */
    var startupLogoBitmap: Bitmap? = null

    var passengerImage: Bitmap? = null

    var overlayBitmap: Bitmap? = null

    /**
     * Network-loaded marker icons keyed by vehicle index, filled by VehicleImageTarget; kept apart
     * from vehicleMarkerIconBitmaps, which holds icons decoded from the zip.
     */
    private val vehicleMarkerIcons = SparseArray<Bitmap>()

    /**
     * Driver images keyed by Objects.hash(bookingId, callSign); the same key is built in
     * getBookingImage and BookingImageTarget so both fill one cache.
     */
    private val bookingImages = SparseArray<Bitmap>()

    val vehicleMarkerIconBitmaps = SparseArray<Bitmap>()

    /**
     * Picasso keeps only weak references to its targets, so this list keeps each target alive
     * until its callback removes it.
     */
    val pendingTargets = mutableListOf<PendingImageTarget>()

    /**
     * Assigned by createStartupLogoBitmap; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var jobStartupLogo: Deferred<Unit>

    internal lateinit var jobVehicleMarker: Deferred<Unit>

    /**
     * The no-argument Handler binds to the looper of the thread that first touches this object,
     * and failed vehicle loads post their retries there.
     */
    internal val handler = Handler()

    internal fun getVehicleMarkerIcon(vehicleType: Int): Bitmap? {
        return vehicleMarkerIcons[vehicleType]
    }

    internal fun loadPassengerImage() {
        val target = PassengerImageTarget()
        pendingTargets.add(target)
        // The cache key is the endpoint with the stored image date appended, so a new
        // PASSENGER_IMAGE_DATE gives a new key and bypasses the cached copy; with no preferences
        // the date falls back to 0.
        val url = StringBuilder(ApiEndpoints.passengerProfileImage)
                .append(Calendar.getInstance()
                        .apply {
                            timeInMillis = AppPreferences2.userPreferences?.getLong("PASSENGER_IMAGE_DATE", 0L) ?: 0L
                        }.toString())
                .toString()
        Picasso.get()
                .load(ApiEndpoints.passengerProfileImage)
                .stableKey(url)
                .resize(SettingsManager.userProfileImageWidth, SettingsManager.userProfileImageHeight)
                .centerCrop()
                .into(target)
    }

    internal fun loadVehicleMarkerIcon(index: Int) {
        val urls = listOf(SettingsManager.settings.translatedSettings.vehicleImage_0,
                SettingsManager.settings.translatedSettings.vehicleImage_1,
                SettingsManager.settings.translatedSettings.vehicleImage_2,
                SettingsManager.settings.translatedSettings.vehicleImage_3,
                SettingsManager.settings.translatedSettings.vehicleImage_4)
        // Only five image slots exist, so an index of 5 or more starts no load.
        if (urls.size > index) {
            val url = urls[index]
            val target = VehicleImageTarget(index)
            pendingTargets.add(target)
            // Appending the signature lets an image at an unchanged URL get a fresh cache key when
            // its signature changes.
            val stableKey = url.value + url.signature
            Picasso.get()
                    .load(url.value)
                    .stableKey(stableKey)
                    .resize(512, 512)
                    .centerCrop()
                    .into(target)
        }
    }

    internal fun loadBookingImage(bookingId: Int, callSign: String) {
        val target = BookingImageTarget(bookingId, callSign)
        pendingTargets.add(target)
        val url = Uri.Builder()
                .scheme("HTTPS")
                .encodedAuthority("api.example")
                .appendPath("TaxiProApi.svc")
                .appendPath("GetDriverImageForBooking")
                .appendPath("YOUR_APP_ID")
                .appendPath("YOUR_ACCOUNT_ID")
                .appendPath(bookingId.toString())
                .build().toString()
        // Including the call sign in the key separates cached images for the same booking when its
        // vehicle changes.
        val stableKey = url + callSign
        Picasso.get()
                .load(url)
                .stableKey(stableKey)
                .into(target)
    }

    internal fun drawableToBitmap(context: Context, drawableRes: Int): Bitmap {
        val drawable = context.getDrawable(drawableRes)

        // A BitmapDrawable hands back its own bitmap at once, skipping the drawing below; a
        // VectorDrawable is drawn into a new ARGB_8888 bitmap at its intrinsic size; any other
        // type, or a null drawable, throws.
        val bitmap = when (drawable) {
            is BitmapDrawable -> {
                return drawable.bitmap
            }
            is VectorDrawable -> {
                Bitmap.createBitmap(drawable.intrinsicWidth,
                        drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            }
            else -> {
                throw IllegalArgumentException("unsupported drawable type")
            }
        }

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    internal fun getBookingImage(item: BookingContent): Bitmap? {
        val hash = Objects.hash(item.bookingId, item.vehicleDetails.vehicleCallSign)
        var bookingImage = bookingImages.get(hash)
        // Base64 decoding runs only on a cache miss; a null or undecodable result is not stored,
        // so the next call tries again.
        if (bookingImage == null) {
            try {
                val imageEncoded = item.vehicleDetails.imageEncoded
                if (imageEncoded != null) {
                    val imageBytes = Base64.decode(imageEncoded, 0)
                    bookingImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                    if (bookingImage != null) {
                        bookingImages.put(hash, bookingImage)
                    }
                }
            } catch (e: Exception) {
                // an undecodable image leaves the booking without a bitmap
            }
        }
        return bookingImage
    }

    internal fun applyFadeGradient(originalBitmap: Bitmap, graphic: RewardGraphic): Bitmap {
        val width = originalBitmap.width
        val height = originalBitmap.height
        val startY: Float
        // The gradient runs from (0, startY) to (width, 0). GIFT starts at the bottom-left corner,
        // so it runs diagonally; STARS and LINE start at the top-left, so they run left to right.
        // With null positions the colours are spaced evenly: for LINE on a 300 px wide bitmap,
        // colour3 is at x=0, colour2 at x=150 and colour1 at x=300, while the four STARS colours
        // sit at 0, 100, 200 and 300.
        val colors: IntArray = when (graphic) {
            RewardGraphic.GIFT -> {
                startY = height.toFloat()
                intArrayOf(
                        SettingsManager.loyaltyColour3,
                        SettingsManager.loyaltyColour2,
                        SettingsManager.loyaltyColour1)
            }
            RewardGraphic.STARS -> {
                startY = 0f
                intArrayOf(
                        SettingsManager.loyaltyColour3,
                        SettingsManager.loyaltyColour2,
                        SettingsManager.loyaltyColour3,
                        SettingsManager.loyaltyColour2)
            }
            RewardGraphic.LINE -> {
                startY = 0f
                intArrayOf(
                        SettingsManager.loyaltyColour3,
                        SettingsManager.loyaltyColour2,
                        SettingsManager.loyaltyColour1)
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(originalBitmap, 0f, 0f, null)

        val paint = Paint()
        val shader = LinearGradient(
                0f,
                startY,
                width.toFloat(),
                0f,
                colors,
                null,
                Shader.TileMode.CLAMP)
        paint.shader = shader
        // SRC_IN keeps the gradient only where the copied bitmap has alpha, so opaque pixels of
        // the shape are recoloured and transparent ones stay transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

        return bitmap
    }

    internal fun createRoundedGradient(radius: Float): GradientDrawable {
        val colors = intArrayOf(
                SettingsManager.loyaltyColour3,
                SettingsManager.loyaltyColour2,
                SettingsManager.loyaltyColour1)
        return GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                .apply {
                    // mutate() gives this drawable its own state before the corner radius is set
                    // on it.
                    mutate()
                    cornerRadius = radius
                }
    }

    internal fun createStartupLogoBitmap() {
        jobStartupLogo = GlobalScope.async {
            // The blob is read only once and kept in SettingsManager.cachedBytes, so later calls
            // only decode it again.
            if (SettingsManager.cachedBytes == null) {
                SettingsManager.cachedBytes = SettingsManager.readBlobFile(SettingsManager.settings.translatedSettings.startupLogo)
            }
            SettingsManager.cachedBytes?.let { zippedBytes ->
                val bitmap = BitmapFactory.decodeByteArray(zippedBytes, 0, zippedBytes.size)
                startupLogoBitmap = CircleBitmapTransform().transform(bitmap)
            }
        }
    }

    /**
     * Runs in the background and fills vehicleMarkerIconBitmaps from a zip blob that is cached the
     * same way in cachedBytesAlt; getVehicleMarkerIconBitmap waits for it.
     */
    internal fun decodeVehicleMarkerIconZip() {
        jobVehicleMarker = GlobalScope.async {
            if (SettingsManager.cachedBytesAlt == null) {
                SettingsManager.cachedBytesAlt = SettingsManager.readBlobFile(SettingsManager.settings.translatedSettings.vehicleMarkerIconZip)
            }
            SettingsManager.cachedBytesAlt?.let { zippedBytes ->
                ZipInputStream(BufferedInputStream(ByteArrayInputStream(zippedBytes))).let { zipInputStream ->
                    var entry: ZipEntry?
                    while (zipInputStream.nextEntry.apply { entry = this } != null) {
                        try {
                            // Each entry is copied one byte at a time, since read() returns -1 at
                            // the end of the current entry rather than the whole zip.
                            ByteArrayOutputStream().let { bos ->
                                var data = zipInputStream.read()
                                while (data != -1) {
                                    bos.write(data)
                                    data = zipInputStream.read()
                                }
                                bos.toByteArray().also {
                                    val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                                    // For an entry named car12_v3.png the key is 12. A name with
                                    // no digits makes the !! throw, and the finally block still
                                    // closes the entry. The exception then ends the job, and
                                    // awaiting it rethrows it.
                                    val regex = Regex("\\d+")
                                    // the icon index is the first number in the entry name
                                    vehicleMarkerIconBitmaps.put(regex.find(entry!!.name)!!.value.toInt(), bitmap)
                                }
                            }
                        } finally {
                            zipInputStream.closeEntry()
                        }
                    }
                }
            }
        }
    }

    internal fun getStartupLogoBitmap(): Bitmap? {
        // Blocks the calling thread until the logo job completes; createStartupLogoBitmap must
        // have been called first.
        runBlocking { jobStartupLogo.await() }
        return startupLogoBitmap
    }

    internal fun getVehicleMarkerIconBitmap(index: Int): Bitmap? {
        runBlocking { jobVehicleMarker.await() }
        // Returns null for any index that had no numbered entry in the zip.
        return vehicleMarkerIconBitmaps[index]
    }

    internal enum class RewardGraphic {
        GIFT,
        STARS,
        LINE
    }

    /**
     * Base for the Picasso targets here; its default failure handling only drops the target from
     * pendingTargets, which is all BookingImageTarget does on failure.
     */
    abstract class PendingImageTarget: Target {

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            pendingTargets.remove(this)
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        }

    }

    class OverlayImageTarget: PendingImageTarget() {

        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
            pendingTargets.remove(this)
            overlayBitmap = bitmap
            // Constructed after both success and failure, so listeners hear back either way; on
            // failure overlayBitmap keeps its earlier value.
            BackgroundBitmapEvent()
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            pendingTargets.remove(this)
            BackgroundBitmapEvent()
        }

    }

    private class VehicleImageTarget(private val vehicleIndex: Int): PendingImageTarget() {

        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
            pendingTargets.remove(this)
            vehicleMarkerIcons.put(vehicleIndex, bitmap)
            PositionEvent(vehicleIndex)
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            pendingTargets.remove(this)
            // A failed icon load schedules ImageRefreshTask for this index 15000 ms (15 s) later
            // on the shared handler.
            handler.postDelayed(ImageRefreshTask(vehicleIndex), 15000)
        }

    }

    private class PassengerImageTarget: PendingImageTarget() {

        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
            pendingTargets.remove(this)
            passengerImage = bitmap
            ProfileBitmapEvent()
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            pendingTargets.remove(this)
            // Failure still constructs the event, with passengerImage left unchanged.
            ProfileBitmapEvent()
        }

    }

    private class BookingImageTarget(private val bookingId: Int, private val callSign: String): PendingImageTarget() {

        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
            // Stores under the same hash key that getBookingImage reads, so later calls return
            // this bitmap without decoding Base64.
            bookingImages.put(
                    Objects.hash(bookingId, callSign),
                    bitmap
            )
            pendingTargets.remove(this)
            CarBitmapEvent(bookingId)
        }

    }

}
