/*
 * Wraps a possibly null bitmap as a map marker icon that can be passed through a Parcel, with the
 * Parcel constructor reached through CREATOR reading back the single nested parcelable that
 * writeToParcel stores.
 */
package com.calverex.smart.map.marker

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

class ThingMapMarkerBitmapIcon(val bitmap: Bitmap?) : IThingMapMarkerIcon, Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Bitmap::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // When dest is null, nothing is written.
        dest?.writeParcelable(bitmap, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ThingMapMarkerBitmapIcon> {
        override fun createFromParcel(source: Parcel): ThingMapMarkerBitmapIcon {
            return ThingMapMarkerBitmapIcon(source)
        }

        override fun newArray(size: Int): Array<ThingMapMarkerBitmapIcon?> {
            return arrayOfNulls(size)
        }
    }

}
