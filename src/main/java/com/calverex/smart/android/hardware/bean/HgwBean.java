/*
 * Holds what is known about one discovered device as plain public fields with getters and setters,
 * and lets it travel either as a Serializable or as a Parcelable. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them: first the four strings gwId, ip,
 * productKey and version, then the three ints active, apConfigType and proAbility. CREATOR
 * rebuilds an instance through that constructor, so the writing side and the reading side must
 * change together.
 */
package com.calverex.smart.android.hardware.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A gateway or Wi-Fi device found on the local network by its UDP broadcast.
 */
public class HgwBean implements Serializable, Parcelable {
    public String gwId;
    public String ip;
    public String productKey;
    public String version;
    public int active;
    public int apConfigType;
    public int proAbility;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getApConfigType() {
        return apConfigType;
    }

    public void setApConfigType(int apConfigType) {
        this.apConfigType = apConfigType;
    }

    public int getProAbility() {
        return proAbility;
    }

    public void setProAbility(int proAbility) {
        this.proAbility = proAbility;
    }

    @Override
    public String toString() {
        // Prints all seven fields, with the string fields in single quotes and the ints bare.
        return "HgwBean{gwId='" + gwId + "', ip='" + ip + "', productKey='" + productKey + "', version='" + version
                + "', active=" + active + ", apConfigType=" + apConfigType + ", proAbility=" + proAbility + '}';
    }


    public HgwBean() {
    }

    /**
     * Reads in the same order that writeToParcel writes. Adding, removing or reordering a field on
     * only one side shifts every later value, for example reading an int where a string was
     * written.
     */
    protected HgwBean(Parcel in) {
        gwId = in.readString();
        ip = in.readString();
        productKey = in.readString();
        version = in.readString();
        active = in.readInt();
        apConfigType = in.readInt();
        proAbility = in.readInt();
    }

    /** Handed between screens in a Bundle (putParcelable). */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor expects: strings first, then ints.
        dest.writeString(gwId);
        dest.writeString(ip);
        dest.writeString(productKey);
        dest.writeString(version);
        dest.writeInt(active);
        dest.writeInt(apConfigType);
        dest.writeInt(proAbility);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android finds this static field by name to unparcel the class. newArray returns a typed
     * array of nulls of the requested size.
     */
    public static final Creator<HgwBean> CREATOR = new Creator<HgwBean>() {
        @Override
        public HgwBean createFromParcel(Parcel in) {
            return new HgwBean(in);
        }

        @Override
        public HgwBean[] newArray(int size) {
            return new HgwBean[size];
        }
    };
}
