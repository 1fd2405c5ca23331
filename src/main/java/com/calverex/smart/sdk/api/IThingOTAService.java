/*
 * Upgrades chosen firmware modules of one device. getFirmwareUpgradeInfo lists the modules, the
 * chosen entries go to startFirmwareUpgrade, and an IDevOTAListener registered beforehand follows
 * the progress.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * Firmware upgrade service of one device: the upgrade information of each module, the upgrade
 * of the chosen modules, and its progress through IDevOTAListener.
 */
public interface IThingOTAService {
    void getFirmwareUpgradeInfo(IGetOtaInfoCallback callback);

    void startFirmwareUpgrade(List<UpgradeInfoBean> upgradeInfoList);

    void registerDevOTAListener(IDevOTAListener listener);

    void onDestroy();
}
