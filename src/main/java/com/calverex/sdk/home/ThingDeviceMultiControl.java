/*
 * Exposes the multi-control interface as one lazily created, process-wide object. Every call is
 * handed, with the same arguments and callback, to that object's MultiControlManager, and results
 * arrive only through the callbacks the manager invokes. getInstance creates the shared object on
 * first use. init tears down the manager's state but keeps the same manager for all later calls.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.device.api.IThingDeviceMultiControl;
import com.calverex.smart.android.device.bean.DeviceDpInfoBean;
import com.calverex.smart.android.device.bean.DeviceMultiControlRelationBean;
import com.calverex.smart.android.device.bean.MultiControlBean;
import com.calverex.smart.android.device.bean.MultiControlDevInfoBean;
import com.calverex.smart.android.device.bean.MultiControlLinkBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;

/**
 * Every interface call is forwarded unchanged to the one MultiControlManager created with this
 * instance.
 */
public class ThingDeviceMultiControl implements IThingDeviceMultiControl {
    /**
     * Written only by getInstance, and only when it reads null. Because the constructor is public,
     * other copies can also exist, each with its own manager.
     */
    public static volatile ThingDeviceMultiControl instance;

    /**
     * Set in the constructor and not reassigned anywhere in this class, so the destroy in init
     * acts on the same object every forwarding method uses.
     */
    public MultiControlManager business;

    public ThingDeviceMultiControl() {
        business = new MultiControlManager();
    }

    /**
     * This uses double-checked locking. The volatile field keeps other threads from seeing a
     * partly built instance, and the lock ensures only one is created.
     */
    public static ThingDeviceMultiControl getInstance() {
        if (instance == null) {
            synchronized (ThingDeviceMultiControl.class) {
                if (instance == null) {
                    instance = new ThingDeviceMultiControl();
                }
            }
        }
        return instance;
    }

    /**
     * This does not create a new MultiControlManager. It calls destroy on the existing one, and
     * later calls still go to that same object.
     */
    public void init() {
        business.destroy();
    }

    /**
     * No argument or callback is checked here, so null handling is left entirely to
     * MultiControlManager.
     */
    @Override
    public void getMultiControlDeviceList(long homeId, IThingDataCallback<ArrayList<MultiControlDevInfoBean>> callback) {
        business.getMultiControlDeviceList(homeId, callback);
    }

    @Override
    public void getDeviceDpLinkRelation(String devId, IThingDataCallback<DeviceMultiControlRelationBean> callback) {
        business.getDeviceDpLinkRelation(devId, callback);
    }

    @Override
    public void getDeviceDpInfoList(String devId, IThingDataCallback<ArrayList<DeviceDpInfoBean>> callback) {
        business.getDeviceDpInfoList(devId, callback);
    }

    @Override
    public void queryLinkInfoByDp(String devId, String dpId, IThingDataCallback<MultiControlLinkBean> callback) {
        business.queryLinkInfoByDp(devId, dpId, callback);
    }

    @Override
    public void saveDeviceMultiControl(long belongId, MultiControlBean bean, IThingResultCallback<MultiControlBean> callback) {
        business.saveDeviceMultiControl(belongId, bean, callback);
    }

    /**
     * This overload takes an id string instead of a full MultiControlBean. Both overloads forward
     * to the matching business method.
     */
    @Override
    public void saveDeviceMultiControl(long belongId, String id, IThingResultCallback<MultiControlBean> callback) {
        business.saveDeviceMultiControl(belongId, id, callback);
    }

    /**
     * Both disable and enable key on belongId and report a Boolean through the callback; this
     * class keeps no record of which state was last set.
     */
    @Override
    public void disableMultiControl(long belongId, IThingResultCallback<Boolean> callback) {
        business.disableMultiControl(belongId, callback);
    }

    @Override
    public void enableMultiControl(long belongId, IThingResultCallback<Boolean> callback) {
        business.enableMultiControl(belongId, callback);
    }
}
