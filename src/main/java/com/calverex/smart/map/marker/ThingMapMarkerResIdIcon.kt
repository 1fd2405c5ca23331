/*
 * Carries a map marker icon as an Int resource id so it can be passed through a Parcel;
 * writeToParcel writes exactly one int and the Parcel constructor, called by CREATOR, reads that
 * one int back, so both sides must stay in step.
 */
package com.calverex.smart.map.marker

import android.os.Parcel
import android.os.Parcelable

class ThingMapMarkerResIdIcon(val resId: Int) : IThingMapMarkerIcon, Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeInt(resId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ThingMapMarkerResIdIcon> {
        override fun createFromParcel(source: Parcel): ThingMapMarkerResIdIcon {
            return ThingMapMarkerResIdIcon(source)
        }

        override fun newArray(size: Int): Array<ThingMapMarkerResIdIcon?> {
            return arrayOfNulls(size)
        }
    }

}
