package com.calverex.sdk.device;

import com.calverex.sdk.device.enums.DevUpgradeStatusEnum;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.sdk.api.IDevOTAListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IThingOTAService;

import java.util.List;

/**
 * The firmware upgrade service of one device (ThingHomeSdk's newOTAServiceInstance): the same
 * cloud upgrade as ThingOta, for the firmware modules the caller picks, with each module's state
 * (upgrading, then success or failure) reported to the IDevOTAListener.
 */
public class ThingOTAService implements IThingOTAService {

    private final String devId;
    private final ThingOta ota;
    private final DeviceApi api = new DeviceApi();
    private IDevOTAListener listener;

    public ThingOTAService(String devId) {
        this.devId = devId;
        this.ota = new ThingOta(devId);
    }

    @Override
    public void getFirmwareUpgradeInfo(IGetOtaInfoCallback callback) {
        ota.getOtaInfo(callback);
    }

    @Override
    public void startFirmwareUpgrade(List<UpgradeInfoBean> upgradeInfoList) {
        if (upgradeInfoList == null) {
            return;
        }
        for (UpgradeInfoBean info : upgradeInfoList) {
            final int type = info.getType();
            report(type, DevUpgradeStatusEnum.UPGRADING, 0, null, null);
            api.confirmUpgrade(devId, type, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                    report(type, DevUpgradeStatusEnum.FAILURE, 0, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                    report(type, DevUpgradeStatusEnum.SUCCESS, 100, null, null);
                    DeviceEventCenter.devInfoUpdate(devId);
                }
            });
        }
    }

    private void report(int type, DevUpgradeStatusEnum status, int progress, String code, String msg) {
        if (listener == null) {
            return;
        }
        ThingDevUpgradeStatusBean bean = new ThingDevUpgradeStatusBean();
        bean.setDevId(devId);
        bean.setFirmwareType(type);
        bean.setStatus(status);
        bean.setProgress(progress);
        bean.setErrorCode(code);
        bean.setErrorMsg(msg);
        listener.firmwareUpgradeStatus(bean);
    }

    @Override
    public void registerDevOTAListener(IDevOTAListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        listener = null;
        ota.onDestroy();
        api.onDestroy();
    }
}
