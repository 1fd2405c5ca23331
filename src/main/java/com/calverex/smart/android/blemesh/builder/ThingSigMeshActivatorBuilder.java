/*
 * Fluent parameter holder for SIG mesh pairing, used by IThingBlueMeshConfig.newSigActivator. It
 * follows the plain builder's pattern: setters store values unchecked and return this. It takes a
 * SigMeshBean instead of a BlueMeshBean and has no version, Wi-Fi or home fields.
 */
package com.calverex.smart.android.blemesh.builder;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener;
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.sdk.bean.SigMeshBean;
import java.util.List;

/**
 * What adding devices to a SIG mesh needs: the devices the scan found, the mesh, a timeout (seconds)
 * and the listener.
 */
public class ThingSigMeshActivatorBuilder {
    /**
     * Typed as the base SearchDeviceBean, so readers must cast to reach SigMeshSearchDeviceBean
     * data. The caller's list is kept, not a copy.
     */
    private List<SearchDeviceBean> searchDeviceBeans;
    /**
     * The SIG mesh the found devices are added to.
     */
    private SigMeshBean sigMeshBean;
    /** Seconds. */
    private int timeOut;
    private IThingBlueMeshActivatorListener thingBlueMeshActivatorListener;

    public List<SearchDeviceBean> getSearchDeviceBeans() {
        return searchDeviceBeans;
    }

    public ThingSigMeshActivatorBuilder setSearchDeviceBeans(List<SearchDeviceBean> searchDeviceBeans) {
        this.searchDeviceBeans = searchDeviceBeans;
        return this;
    }

    public SigMeshBean getSigMeshBean() {
        return sigMeshBean;
    }

    public ThingSigMeshActivatorBuilder setSigMeshBean(SigMeshBean sigMeshBean) {
        this.sigMeshBean = sigMeshBean;
        return this;
    }

    public int getTimeOut() {
        return timeOut;
    }

    /**
     * Stored as given; a zero or negative value is not rejected here.
     */
    public ThingSigMeshActivatorBuilder setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public IThingBlueMeshActivatorListener getThingBlueMeshActivatorListener() {
        return thingBlueMeshActivatorListener;
    }

    /**
     * Where each device's success or failure and the end of the run are reported.
     */
    public ThingSigMeshActivatorBuilder setThingBlueMeshActivatorListener(IThingBlueMeshActivatorListener thingBlueMeshActivatorListener) {
        this.thingBlueMeshActivatorListener = thingBlueMeshActivatorListener;
        return this;
    }
}
