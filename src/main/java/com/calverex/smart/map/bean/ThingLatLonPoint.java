/*
 * Parcelable latitude and longitude pair with a flag for whether the pair is taken as WGS84.
 */
package com.calverex.smart.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地理经纬度类。
 */
public class ThingLatLonPoint implements Parcelable {

    public double latitude;
    public double longitude;

    /**
     * The two-argument constructor sets this to true; the no-argument constructor leaves it false.
     */
    public boolean isWgs84;

    /**
     * 默认采用WGS84进行转化
     */
    public ThingLatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.isWgs84 = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        // The flag travels as one byte, 1 for true and 0 for false; reading treats only 1 as true.
        dest.writeByte(this.isWgs84 ? (byte) 1 : (byte) 0);
    }

    public ThingLatLonPoint() {
    }

    /**
     * Reads in the order writeToParcel writes: latitude, longitude, then the flag byte.
     */
    protected ThingLatLonPoint(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.isWgs84 = in.readByte() == 1;
    }

    public static final Parcelable.Creator<ThingLatLonPoint> CREATOR = new Parcelable.Creator<ThingLatLonPoint>() {
        @Override
        public ThingLatLonPoint createFromParcel(Parcel source) {
            return new ThingLatLonPoint(source);
        }

        @Override
        public ThingLatLonPoint[] newArray(int size) {
            return new ThingLatLonPoint[size];
        }
    };
}
