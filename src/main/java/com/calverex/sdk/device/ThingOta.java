/*
 * Looks up a device's firmware offers in the cloud and confirms the ready ones. getOtaInfo wraps
 * the cloud answer for an IGetOtaInfoCallback and turns a null list into an empty one. startOta
 * reuses getOtaInfo, then calls upgrade for every entry whose status equals READY. upgrade reports
 * its steps to the single IOtaListener set by setOtaListener.
 */
package com.calverex.sdk.device;

import com.calverex.sdk.device.enums.DevUpgradeStatusEnum;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IOtaListener;
import com.calverex.smart.sdk.api.IThingOta;

import java.util.ArrayList;
import java.util.List;

/**
 * Firmware upgrade of one device as ThingHomeSdk.newOTAInstance hands it out: the cloud says per
 * firmware type what is installed and what is offered (upgradeStatus 1: an upgrade is ready);
 * startOta upgrades each type that has one and reports it to the listener.
 */
public class ThingOta implements IThingOta {

    private final String devId;
    private final DeviceApi api = new DeviceApi();
    /**
     * Read at each callback rather than captured, so a listener set or cleared during an upgrade
     * takes effect for answers still to come.
     */
    private IOtaListener listener;

    public ThingOta(String devId) {
        this.devId = devId;
    }

    @Override
    public void getOtaInfo(final IGetOtaInfoCallback callback) {
        api.getUpgradeInfo(devId, new Business.ResultListener<ArrayList<UpgradeInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<UpgradeInfoBean> result, String apiName) {
                if (callback != null) {
                    callback.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<UpgradeInfoBean> result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(result == null ? new ArrayList<UpgradeInfoBean>() : result);
                }
            }
        });
    }

    @Override
    public void setOtaListener(IOtaListener listener) {
        this.listener = listener;
    }

    @Override
    public void startOta() {
        getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> infos) {
                // Tracks whether any entry was ready. For example, with entries of types 1 and 2
                // and only type 2 READY, only type 2 is confirmed and no failure is reported.
                boolean any = false;
                for (UpgradeInfoBean info : infos) {
                    if (info.getUpgradeStatus() == DevUpgradeStatusEnum.READY.getStatus()) {
                        any = true;
                        upgrade(info.getType());
                    }
                }
                if (!any && listener != null) {
                    // With nothing to upgrade, the failure names the first entry's type, or 0 when
                    // the cloud returned no entries.
                    listener.onFailure(infos.isEmpty() ? 0 : infos.get(0).getType(), "NO_UPGRADE",
                            "The firmware is up to date");
                }
            }

            @Override
            public void onFailure(String code, String error) {
                if (listener != null) {
                    // A failed lookup has no firmware type to name, so 0 is reported.
                    listener.onFailure(0, code, error);
                }
            }
        });
    }

    private void upgrade(final int type) {
        if (listener != null) {
            // UPGRADING is reported before the cloud call, so each ready type sees UPGRADING, then
            // either a failure or progress 100 followed by success.
            listener.onStatusChanged(type, DevUpgradeStatusEnum.UPGRADING.getStatus());
        }
        api.confirmUpgrade(devId, type, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onFailure(type, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onProgress(type, 100);
                    listener.onSuccess(type);
                }
                // Raised even when no listener is set, so the device info update does not depend
                // on anyone watching this upgrade.
                DeviceEventCenter.devInfoUpdate(devId);
            }
        });
    }

    @Override
    public void onDestroy() {
        listener = null;
        api.onDestroy();
    }
}
