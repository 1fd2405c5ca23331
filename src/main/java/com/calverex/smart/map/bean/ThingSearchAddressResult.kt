/*
 * Address search hit (POI id, name, address and coordinates), made Parcelable by hand so it can be
 * carried in Intents or Bundles. The parcel constructor and writeToParcel must keep the same field
 * order.
 */
package com.calverex.smart.map.bean

import android.os.Parcel
import android.os.Parcelable

data class ThingSearchAddressResult(
    val poiID: String,
    val name: String,
    val address: String,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. A null string becomes an empty one,
     * because the fields are non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readDouble(),
        parcel.readDouble(),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(poiID)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android finds the static CREATOR field that
     * Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<ThingSearchAddressResult> {
        override fun createFromParcel(parcel: Parcel): ThingSearchAddressResult {
            return ThingSearchAddressResult(parcel)
        }

        override fun newArray(size: Int): Array<ThingSearchAddressResult?> {
            return arrayOfNulls(size)
        }
    }

}
