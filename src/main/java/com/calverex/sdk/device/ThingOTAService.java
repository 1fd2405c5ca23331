/*
 * Upgrades a device's firmware modules and reports each module's state to one IDevOTAListener
 * through report. startFirmwareUpgrade checks once whether the device is reachable locally over
 * Bluetooth LE. If it is, each module is downloaded and sent over the link; otherwise the cloud is
 * asked to confirm the upgrade. The offer lookup is left to an inner ThingOta for the same device.
 * report does nothing until registerDevOTAListener has been called, so a caller that registers
 * after starting misses the early UPGRADING states.
 */
package com.calverex.sdk.device;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.device.enums.DevUpgradeStatusEnum;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.api.IDownloader;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.network.util.OkHttpDownloader;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IDevOTAListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.util.List;

/**
 * The firmware upgrade service of one device (ThingHomeSdk's newOTAServiceInstance): the same
 * cloud upgrade as ThingOta, for the firmware modules the caller picks, with each module's state
 * (upgrading, then success or failure) reported to the IDevOTAListener. A device linked over
 * Bluetooth LE gets the firmware itself over the link instead.
 */
public class ThingOTAService implements IThingOTAService {

    private final String devId;
    private final ThingOta ota;
    private final DeviceApi api = new DeviceApi();
    /**
     * Holds one listener at a time: registering replaces the previous one, and null turns
     * reporting off.
     */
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
        // Without a BLE plugin the check is false and every module takes the cloud path. The
        // choice is made once for the whole list, not per module.
        IThingBlePlugin ble = PluginManager.service(IThingBlePlugin.class);
        boolean overBle = ble != null && ble.getThingBleManager().isBleLocalOnline(devId);
        for (UpgradeInfoBean info : upgradeInfoList) {
            // Every module is announced as UPGRADING with progress 0 before its work starts, so
            // the listener sees a start even for a module that fails at once.
            report(info.getType(), DevUpgradeStatusEnum.UPGRADING, 0, null, null);
            if (overBle) {
                upgradeOverBle(ble.getThingBleManager(), info);
            } else {
                confirm(info.getType());
            }
        }
    }

    /** The cloud takes the offered firmware as the device's. */
    private void confirm(final int type) {
        api.confirmUpgrade(devId, type, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                // One module's failure does not stop the others, since each confirm answers on its
                // own.
                report(type, DevUpgradeStatusEnum.FAILURE, 0, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                report(type, DevUpgradeStatusEnum.SUCCESS, 100, null, null);
                // The device info update is raised only on success, after the listener has heard
                // SUCCESS.
                DeviceEventCenter.devInfoUpdate(devId);
            }
        });
    }

    /**
     * A device linked over Bluetooth LE gets the firmware over the link, as a pump's update screen
     * hands it on: downloaded from the offered url, then sent by the BLE manager's upgrade (type 9
     * as 1, else 0), whose controller reports the device's new version to the cloud.
     */
    private void upgradeOverBle(final IThingBleManager ble, final UpgradeInfoBean info) {
        final int type = info.getType();
        final DeviceBean device = DevListCache.getInstance().getDev(devId);
        // A device missing from the cache, or an offer without a url, ends the module as failed
        // with NO_FIRMWARE before any download starts.
        if (device == null || TextUtils.isEmpty(info.getUrl())) {
            report(type, DevUpgradeStatusEnum.FAILURE, 0, "NO_FIRMWARE", "No firmware to send to the device");
            return;
        }
        // Both the BLE start and the download error are posted to the main looper, so the BLE
        // manager and the listener are reached from the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        IDownloader downloader = new OkHttpDownloader(ThingBaseSdk.getApplication());
        downloader.setListener(new IDownloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadFinish(final String filePath) {
                main.post(() -> ble.startBleOta(device.getUuid(), type == 9 ? 1 : 0, info.getVersion(), filePath,
                        new OnBleUpgradeListener() {
                            @Override
                            public void onUpgrade(int progress) {
                                report(type, DevUpgradeStatusEnum.UPGRADING, progress, null, null);
                            }

                            @Override
                            public void onSuccess() {
                                // The downloaded file is removed once the transfer has succeeded,
                                // before SUCCESS is reported.
                                new File(filePath).delete();
                                report(type, DevUpgradeStatusEnum.SUCCESS, 100, null, null);
                                DeviceEventCenter.devInfoUpdate(devId);
                            }

                            @Override
                            public void onFail(String code, String error) {
                                report(type, DevUpgradeStatusEnum.FAILURE, 0, code, error);
                            }
                        }));
            }

            @Override
            public void onDownloadError(final int errorCode, final String errorMsg) {
                main.post(() -> report(type, DevUpgradeStatusEnum.FAILURE, 0, String.valueOf(errorCode), errorMsg));
            }
        });
        // The firmware goes to the "ota" entry under the app cache directory, and the offered file
        // size is handed to the downloader along with the url.
        downloader.download(info.getUrl(), new File(ThingBaseSdk.getApplication().getCacheDir(), "ota").getPath(), info.getFileSize());
    }

    /**
     * Builds a fresh status bean for each call. code and msg are null except on failures.
     */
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

    /**
     * The listener is cleared first, so any answer that arrives later passes through report and is
     * dropped there.
     */
    @Override
    public void onDestroy() {
        listener = null;
        ota.onDestroy();
        api.onDestroy();
    }
}
