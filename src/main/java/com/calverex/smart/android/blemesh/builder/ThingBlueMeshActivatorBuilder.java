/*
 * Fluent parameter holder for plain mesh and mesh gateway pairing. Each setter stores one value
 * and returns this, so calls chain. IThingBlueMeshConfig.newActivator or newWifiActivator takes
 * the finished builder. Nothing is validated or copied here, so an unset field reaches the
 * activator as null, or as 0 for timeOut and homeId.
 */
package com.calverex.smart.android.blemesh.builder;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener;
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import java.util.List;

/**
 * What adding devices to a Bluetooth mesh needs: the devices the scan found, the mesh, the mesh
 * version, a timeout (seconds), the home, and for a mesh gateway the Wi-Fi network it joins.
 */
public class ThingBlueMeshActivatorBuilder {
    /**
     * The caller's list itself is kept, so changes made after setting it show through
     * getSearchDeviceBeans.
     */
    private List<SearchDeviceBean> searchDeviceBeans;
    /**
     * Mesh version string, passed along as given.
     */
    private String version;
    /** Seconds. */
    private int timeOut;
    /**
     * Describes the target mesh the found devices join.
     */
    private BlueMeshBean blueMeshBean;
    private String wifiSsid;
    /**
     * Kept as a plain String, alongside wifiSsid, for the gateway case.
     */
    private String wifiPassword;
    /**
     * A long that defaults to 0 when setHomeId is never called.
     */
    private long homeId;
    /**
     * Receives the per-device result and the end of the run.
     */
    private IThingBlueMeshActivatorListener thingBlueMeshActivatorListener;

    public List<SearchDeviceBean> getSearchDeviceBeans() {
        return searchDeviceBeans;
    }

    public ThingBlueMeshActivatorBuilder setSearchDeviceBeans(List<SearchDeviceBean> searchDeviceBeans) {
        this.searchDeviceBeans = searchDeviceBeans;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public ThingBlueMeshActivatorBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public int getTimeOut() {
        return timeOut;
    }

    /**
     * Stored as given; zero or negative values pass through unchecked.
     */
    public ThingBlueMeshActivatorBuilder setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public BlueMeshBean getBlueMeshBean() {
        return blueMeshBean;
    }

    public ThingBlueMeshActivatorBuilder setBlueMeshBean(BlueMeshBean blueMeshBean) {
        this.blueMeshBean = blueMeshBean;
        return this;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public ThingBlueMeshActivatorBuilder setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
        return this;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public ThingBlueMeshActivatorBuilder setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
        return this;
    }

    public long getHomeId() {
        return homeId;
    }

    public ThingBlueMeshActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public IThingBlueMeshActivatorListener getThingBlueMeshActivatorListener() {
        return thingBlueMeshActivatorListener;
    }

    /**
     * Returns this like the other setters, so the listener can be set anywhere in the chain.
     */
    public ThingBlueMeshActivatorBuilder setThingBlueMeshActivatorListener(IThingBlueMeshActivatorListener thingBlueMeshActivatorListener) {
        this.thingBlueMeshActivatorListener = thingBlueMeshActivatorListener;
        return this;
    }
}
