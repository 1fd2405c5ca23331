/*
 * Parcelable holder for a geofence's id, an expression string and extra info, all plain strings
 * that may be null.
 */
package com.calverex.smart.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电子围栏
 */
public class ThingGeoFence implements Parcelable {

    /**
     * 附加信息
     */
    private String extraInfo;

    private String fenceId;

    private String expr;

    public String getExpr() {
        return expr;
    }

    public void setExpr(String expr) {
        this.expr = expr;
    }

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor; changing one without
        // the other shifts every field.
        dest.writeString(this.extraInfo);
        dest.writeString(this.fenceId);
        dest.writeString(this.expr);
    }

    public ThingGeoFence() {
    }

    protected ThingGeoFence(Parcel in) {
        this.extraInfo = in.readString();
        this.fenceId = in.readString();
        this.expr = in.readString();
    }

    /**
     * Parcelable lookup needs this static field to rebuild instances, which it does through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ThingGeoFence> CREATOR = new Parcelable.Creator<ThingGeoFence>() {
        @Override
        public ThingGeoFence createFromParcel(Parcel source) {
            return new ThingGeoFence(source);
        }

        @Override
        public ThingGeoFence[] newArray(int size) {
            return new ThingGeoFence[size];
        }
    };
}
