package app.animation.snapping

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

/**
 * One point of the taxi's road-snapped path: where it is, the distance of its segment, how long
 * the marker takes to move there, and the note the snap-to-road answer gave.
 */
class SnappedPoint(val latLng: LatLng, val distance: Float, val durationMillis: Long, val note: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(latLng, flags)
        dest.writeFloat(distance)
        dest.writeLong(durationMillis)
        dest.writeString(note)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SnappedPoint> {
            override fun createFromParcel(source: Parcel) = SnappedPoint(
                source.readParcelable(LatLng::class.java.classLoader)!!, source.readFloat(), source.readLong(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<SnappedPoint>(size)
        }
    }
}
