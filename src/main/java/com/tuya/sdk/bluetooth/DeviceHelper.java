/*
 * Builds and sends the cloud API requests used during Bluetooth device setup, security checks,
 * data-point reporting, OTA status, weather, time and location. Each method creates ApiParams with
 * an API name and version, adds post fields, and calls the inherited asyncRequest so that the
 * typed ResultListener receives the parsed response. The two Sync variants use syncRequest and
 * return the BusinessResult directly. Registration, activation and auth-key requests also set the
 * home id from the BLE manager singleton as the gid. Apart from the API name constants, the class
 * holds no state.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.ble.core.bean.SummerTime;
import com.tuya.sdk.ble.core.connect.bean.AuthKeyBean;
import com.tuya.sdk.ble.core.connect.bean.BLEActiveBean;
import com.tuya.sdk.ble.core.connect.bean.BLERegisterBean;
import com.tuya.sdk.ble.core.connect.bean.SecurityRandomEncrypt;
import com.tuya.sdk.ble.core.connect.bean.SecurityServerCert;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.sdk.ble.core.protocol.entity.OtaExtChannel;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.business.BusinessResult;
import com.tuya.smart.interior.config.bean.ConfigDevResp;
import com.calverex.smart.sdk.ThingBaseSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceHelper extends Business {

    /**
     * 设备的注册
     */
    public static final String deviceRegisterApi = "tuya.m.device.register";

    /**
     * 设备的激活
     */
    public static final String deviceActiveApi = "tuya.m.device.active";

    /**
     * Used by reportBleExtModule at version 2.0.
     */
    public static final String bleExtModuleReportApi = "tuya.m.ble.ext.module.report";

    /**
     * Used by getDeviceListToken at version 5.0, which parses the response as ConfigDevResp.
     */
    public static final String deviceListTokenApi = "tuya.m.device.list.token";

    /**
     * dp上报api
     */
    public static final String dpReportApi = "tuya.m.device.dp.report";
    /**
     * The filter variant is chosen by the six-argument reportDps when isFilter is true.
     */
    public static final String dpReportFilterApi = "tuya.m.device.dp.report.filter";
    /**
     * Sent at version 2.0 by reportBatchDpsByGateway. reportBleBatchDps posts to the same name as
     * a literal at version 1.0.
     */
    public static final String dpBatchReportApi = "tuya.m.device.dp.batchreport";

    /**
     * weathersApi serves getWeathers at version 1.0, and weatherGetApi serves getWeatherByCodes at
     * version 3.0, which also sends location.
     */
    public static final String weathersApi = "tuya.m.public.weathers.get";
    public static final String weatherGetApi = "tuya.m.public.weather.get";

    /**
     * Used by getServerTime, the only request here that explicitly marks the session as not
     * required.
     */
    public static final String timeGetApi = "tuya.p.time.get";

    /**
     * These serve updateOtaVersions, reportVersionUpdate at version 4.2, the deprecated
     * updateDeviceVersion, reportUpgradeStatus and reportUpgradeProgress, in that order.
     */
    public static final String versionsUpdateApi = "tuya.m.device.versions.update";
    public static final String versionUpdateApi = "tuya.m.device.version.update";
    public static final String deviceUpdateApi = "tuya.m.device.update";
    public static final String upgradeStatusUpdateApi = "tuya.m.device.upgrade.status.update";
    public static final String upgradeProgressReportApi = "tuya.m.device.upgrade.progress.report";


    /**
     * 位置上报...
     */
    public static final String gwLocationUpdateApi = "s.m.gw.location.update";

    /**
     * timezoneGetApi backs getSummerTime, and deviceMetaSaveApi backs saveDeviceMetas.
     */
    public static final String timezoneGetApi = "tuya.m.device.timezone.get";
    public static final String deviceMetaSaveApi = "tuya.m.device.meta.save";

    public void getDeviceListToken(String token, ResultListener<ConfigDevResp> listener) {
        ApiParams params = new ApiParams(deviceListTokenApi, "5.0");
        params.setSessionRequire(true);
        params.putPostData("token", token);
        asyncRequest(params, ConfigDevResp.class, listener);
    }

    public void registerDevice(boolean isFourStep, String compUuid, String keyStr, String pId
            , String mac, int enFlag, ResultListener<BLERegisterBean> l) {
        // The path is chosen by isFourStep. Four-step uses version 3.0 and cuts the key to 32
        // characters, so a 40-character key keeps its first 32. The other path uses version 1.0
        // and replaces the key with MD5Util.md5AsBase64For16 of it. A null or empty key is posted
        // unchanged on the four-step path. The session requirement is never set here, so it stays
        // at the ApiParams default.
        ApiParams registerApiParams = null;
        if (isFourStep) {
            registerApiParams = new ApiParams(deviceRegisterApi, "3.0");
            if (!TextUtils.isEmpty(keyStr) && keyStr.length() > 32) {
                keyStr = keyStr.substring(0, 32);
            }
        } else {
            registerApiParams = new ApiParams(deviceRegisterApi, "1.0");
            keyStr = MD5Util.md5AsBase64For16(keyStr);
        }
        registerApiParams.setGid(TuyaBleManager.INSTANCE.getHomeId());
        registerApiParams.putPostData("uuid", compUuid);
        registerApiParams.putPostData("encryptedAuthKey", keyStr);
        registerApiParams.putPostData("productKey", pId);
        registerApiParams.putPostData("mac", mac);

        // ability is always posted as 5. Only an enFlag of exactly 1 adds options, as the JSON
        // string {"em":1}; any other value leaves options out.
        registerApiParams.putPostData("ability", 5);
        if (enFlag == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("em", enFlag);
            String pjsonStr = JSON.toJSONString(map);
            registerApiParams.putPostData("options", pjsonStr);
        }
        asyncRequest(registerApiParams, BLERegisterBean.class, l);
    }

    public void validateDevCert(String encryptData, String compUuid, ResultListener<String> l) {
        // Sends the encrypted device certificate together with the uuid and receives a String
        // response.
        ApiParams apiParams = new ApiParams("tuya.device.sec.devcert.validate", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uuid", compUuid);
        apiParams.putPostData("devCert", encryptData);
        asyncRequest(apiParams, String.class, l);
    }

    public void getServerTime(ResultListener<Long> listener) {
        ApiParams params = new ApiParams(timeGetApi, "1.0");
        params.setSessionRequire(false);
        // Uses the asyncRequest overload that also takes "time" and parses the result as a Long.
        asyncRequest(params, Long.class, "time", listener);
    }

    public void validateDevCertPpk(String compUuid, String random, String encryptData, ResultListener<Boolean> l) {
        // Posts both the plain random and its encrypted form for the given uuid, and receives a
        // Boolean.
        ApiParams apiParams = new ApiParams("tuya.device.sec.devcert.ppk.validate", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uuid", compUuid);
        apiParams.putPostData("random", random);
        apiParams.putPostData("encryptedRandom", encryptData);
        asyncRequest(apiParams, Boolean.class, l);
    }

    /**
     * 获取bindStatus
     *
     * @param compUuid
     * @param encryptAuthKey
     * @param l
     */
    public void getBindStatus(String compUuid, String encryptAuthKey, ResultListener<Boolean> l) {
        // The bind-status family uses version 1.0 for uuid and encryptValue, 1.1 to add mac, and
        // 2.0 to send only the non-empty fields. The Sync methods below repeat 1.0 and 1.1.
        ApiParams bindStatusApiParams = new ApiParams("tuya.m.device.bind.status.get", "1.0");
        bindStatusApiParams.setSessionRequire(true);
        bindStatusApiParams.putPostData("uuid", compUuid);
        bindStatusApiParams.putPostData("encryptValue", encryptAuthKey);
        asyncRequest(bindStatusApiParams, Boolean.class, l);
    }

    public void reportBatchDpsByGateway(String gwId, String devId, String dps, ResultListener<Boolean> l) {
        // Gateway batch report: gwId, devId and the batchDps string are posted as given.
        ApiParams bindStatusApiParams = new ApiParams(dpBatchReportApi, "2.0");
        bindStatusApiParams.setSessionRequire(true);
        bindStatusApiParams.putPostData("gwId", gwId);
        bindStatusApiParams.putPostData("devId", devId);
        bindStatusApiParams.putPostData("batchDps", dps);
        asyncRequest(bindStatusApiParams, Boolean.class, l);
    }

    /**
     * 获取bindStatus
     *
     * @param compUuid
     * @param mac
     * @param encryptAuthKey
     * @param l
     */
    public void getBindStatusByMac(String compUuid, String mac, String encryptAuthKey, ResultListener<Boolean> l) {
        ApiParams bindStatusApiParams = new ApiParams("tuya.m.device.bind.status.get", "1.1");
        bindStatusApiParams.setSessionRequire(true);
        bindStatusApiParams.putPostData("uuid", compUuid);
        bindStatusApiParams.putPostData("mac", mac);
        bindStatusApiParams.putPostData("encryptValue", encryptAuthKey);
        asyncRequest(bindStatusApiParams, Boolean.class, l);
    }

    /**
     * 获取bindStatus,
     *
     * @param compUuid
     * @param mac
     * @param uuid
     * @param callback
     */
    public void getBindStatusMulti(String compUuid, String mac, String uuid, ResultListener<Boolean> callback) {
        // Each field is added only when non-empty. For example, a null compUuid and uuid with mac
        // "AA" post only mac. The uuid argument is sent as encryptValue.
        ApiParams params = new ApiParams("tuya.m.device.bind.status.get", "2.0");
        params.setSessionRequire(true);
        if (!TextUtils.isEmpty(compUuid)) {
            params.putPostData("uuid", compUuid);
        }
        if (!TextUtils.isEmpty(mac)) {
            params.putPostData("mac", mac);
        }
        if (!TextUtils.isEmpty(uuid)) {
            params.putPostData("encryptValue", uuid);
        }
        asyncRequest(params, Boolean.class, callback);
    }

    public void saveDeviceMetas(String devId, String metas, ResultListener<Boolean> listener) {
        // The metas string is posted as given, with no parsing.
        ApiParams params = new ApiParams(deviceMetaSaveApi, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("metas", metas);
        asyncRequest(params, Boolean.class, listener);
    }

    public void reportUpgradeStatus(String devId, int type, int updateStatus, ResultListener<Boolean> listener) {
        // The type argument is posted under the key "channel".
        ApiParams apiParams = new ApiParams(upgradeStatusUpdateApi, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("channel", type);
        apiParams.putPostData("upgradeStatus", updateStatus);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Version 3.0 weather request. It adds the latitude and longitude currently held by
     * ThingBaseSdk to the device id and codes.
     */
    public void getWeatherByCodes(String devId, String codes, ResultListener<String> l) {
        ApiParams weathersApiParams = new ApiParams(weatherGetApi, "3.0");
        weathersApiParams.setSessionRequire(true);
        weathersApiParams.putPostData("devId", devId);
        weathersApiParams.putPostData("codes", codes);
        // The coordinates are read from ThingBaseSdk at call time, so they are whatever values it
        // holds then.
        weathersApiParams.putPostData("lat", ThingBaseSdk.getLatitude());
        weathersApiParams.putPostData("lon", ThingBaseSdk.getLongitude());
        asyncRequest(weathersApiParams, String.class, l);
    }

    public void getAuthKey(String compUuid, ResultListener<AuthKeyBean> listener) {
        // Version 1.0 sends only uuid, and getAuthKeyByMac below uses version 2.0 to add mac. Both
        // are scoped to the home id.
        ApiParams params = new ApiParams("tuya.m.device.auth.key.get", "1.0");
        params.setSessionRequire(true);
        params.setGid(TuyaBleManager.INSTANCE.getHomeId());
        params.putPostData("uuid", compUuid);
        asyncRequest(params, AuthKeyBean.class, listener);
    }

    public void getAuthKeyByMac(String compUuid, String mac, ResultListener<AuthKeyBean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.auth.key.get", "2.0");
        params.setSessionRequire(true);
        params.setGid(TuyaBleManager.INSTANCE.getHomeId());
        params.putPostData("uuid", compUuid);
        params.putPostData("mac", mac);
        asyncRequest(params, AuthKeyBean.class, listener);
    }

    public void activeDevice(boolean isFourStep, String devId, String keyStr, String pId, String pv
            , String sv, String mcuVer, boolean isShare, boolean generateBeaconKey
            , int enFlag, ResultListener<BLEActiveBean> l) {
        // Four-step uses version 4.0: the key is cut to 32 characters, isShare is posted, and
        // options always holds generateBeaconKey, plus em when enFlag is 1 and mcuVer when
        // non-empty. For example, enFlag 1, true and "1.0" give options with the keys em,
        // generateBeaconKey and mcuVer. The other path uses version 2.0 with an MD5Util-hashed key
        // and ignores isShare, generateBeaconKey, enFlag and mcuVer.
        ApiParams activeApiParams = null;
        if (isFourStep) {
            activeApiParams = new ApiParams(deviceActiveApi, "4.0");
            if (!TextUtils.isEmpty(keyStr) && keyStr.length() > 32) {
                keyStr = keyStr.substring(0, 32);
            }
            activeApiParams.putPostData("isShare", isShare);
            Map<String, Object> map = new HashMap<>();
            if (enFlag == 1) {
                map.put("em", enFlag);
            }
            map.put("generateBeaconKey", generateBeaconKey);
            if (!TextUtils.isEmpty(mcuVer)) {
                map.put("mcuVer", mcuVer);
            }
            String pjsonStr = JSON.toJSONString(map);
            activeApiParams.putPostData("options", pjsonStr);
        } else {
            activeApiParams = new ApiParams(deviceActiveApi, "2.0");
            keyStr = MD5Util.md5AsBase64For16(keyStr);
        }
        // These fields are common to both paths: ability is fixed at 5, the time zone comes from
        // ThingCommonUtil, and bindUser is always true.
        activeApiParams.setGid(TuyaBleManager.INSTANCE.getHomeId());
        activeApiParams.setSessionRequire(true);
        activeApiParams.putPostData("devId", devId);
        activeApiParams.putPostData("encryptedAuthKey", keyStr);
        activeApiParams.putPostData("productKey", pId);
        activeApiParams.putPostData("pv", pv);
        activeApiParams.putPostData("sv", sv);
        activeApiParams.putPostData("ability", 5);
        activeApiParams.putPostData("timeZone", ThingCommonUtil.getTimeZone());
        activeApiParams.putPostData("bindUser", true);
        asyncRequest(activeApiParams, BLEActiveBean.class, l);
    }

    public void reportBleExtModule(String devId, int type, String mcuVer, ResultListener<String> l) {
        ApiParams bleExtModuleApiParams = new ApiParams(bleExtModuleReportApi, "2.0");
        bleExtModuleApiParams.setSessionRequire(true);
        bleExtModuleApiParams.putPostData("devId", devId);
        // The mcuVer argument is sent under the key "options".
        bleExtModuleApiParams.putPostData("options", mcuVer);
        bleExtModuleApiParams.putPostData("type", type);
        asyncRequest(bleExtModuleApiParams, String.class, l);
    }

    public void reportDps(String devId, String dp, int dpsTime, int type, ResultListener<Boolean> l) {
        ApiParams dpApiParams = new ApiParams(dpReportApi, "4.0");
        dpApiParams.setSessionRequire(true);
        dpApiParams.putPostData("devId", devId);
        dpApiParams.putPostData("dps", dp);
        // A dpsTime of 0 omits the field. A type of 0 posts "report" and 1 posts "query"; any
        // other value sends no type.
        if (dpsTime != 0) {
            dpApiParams.putPostData("dpsTime", dpsTime);
        }
        if (type == 0) {
            dpApiParams.putPostData("type", "report");
        } else if (type == 1) {
            dpApiParams.putPostData("type", "query");
        }
        asyncRequest(dpApiParams, Boolean.class, l);
    }

    /**
     * 上报Dps,
     *
     * @param devId
     * @param dp
     * @param dpsTime
     * @param type     0 上报，1 查询
     * @param isFilter
     * @param l
     */
    public void reportDps(String devId, String dp, int dpsTime, int type, boolean isFilter, ResultListener<Boolean> l) {
        ApiParams dpApiParams = null;
        // Both endpoints use version 1.0. Types other than 0 or 1 send no type field, and a
        // dpsTime of 0 is omitted.
        if (isFilter) {
            dpApiParams = new ApiParams(dpReportFilterApi, "1.0");
        } else {
            dpApiParams = new ApiParams(dpReportApi, "1.0");
        }
        dpApiParams.setSessionRequire(true);
        dpApiParams.putPostData("devId", devId);
        dpApiParams.putPostData("dps", dp);
        if (type == 0) {
            dpApiParams.putPostData("type", "report");
        } else if (type == 1) {
            dpApiParams.putPostData("type", "query");
        }
        if (dpsTime != 0) {
            dpApiParams.putPostData("dpsTime", dpsTime);
        }
        asyncRequest(dpApiParams, Boolean.class, l);
    }

    /**
     *
     * @param gwId
     * @param devId
     * @param bleBatchDps
     * @param l
     */
    public void reportBleBatchDps(String gwId, String devId, String bleBatchDps, ResultListener<Boolean> l) {
        // Logs every argument, including the full dps payload, at debug level before sending.
        L.d("Business", "bleBatchDpsReport() called with: gwId = [" + gwId + "], devId = [" + devId + "], dps = [" + bleBatchDps + "], listener = [" + l + "]");
        ApiParams bleDpApiParams = new ApiParams("tuya.m.device.dp.batchreport", "1.0");
        bleDpApiParams.setSessionRequire(true);
        bleDpApiParams.putPostData("devId", devId);
        bleDpApiParams.putPostData("gwId", gwId);
        bleDpApiParams.putPostData("batchDps", bleBatchDps);
        asyncRequest(bleDpApiParams, Boolean.class, l);
    }

    /**
     * 同步获取BindStatus
     *
     * @param compUuid
     * @param encryptAuthKey
     * @return
     */
    public BusinessResult<Boolean> getBindStatusSync(String compUuid, String encryptAuthKey) {
        ApiParams bindStatusApiParams = new ApiParams("tuya.m.device.bind.status.get", "1.0");
        bindStatusApiParams.setSessionRequire(true);
        bindStatusApiParams.putPostData("uuid", compUuid);
        bindStatusApiParams.putPostData("encryptValue", encryptAuthKey);
        // Same request as getBindStatus, but the result is returned here instead of going to a
        // listener.
        return syncRequest(bindStatusApiParams, Boolean.class);
    }

    /**
     * 同步获取BindStatus
     *
     * @param compUuid
     * @param mac
     * @param encryptAuthKey
     * @return
     */
    public BusinessResult<Boolean> getBindStatusSyncByMac(String compUuid, String mac, String encryptAuthKey) {
        ApiParams bindStatusApiParams = new ApiParams("tuya.m.device.bind.status.get", "1.1");
        bindStatusApiParams.setSessionRequire(true);
        bindStatusApiParams.putPostData("uuid", compUuid);
        bindStatusApiParams.putPostData("mac", mac);
        bindStatusApiParams.putPostData("encryptValue", encryptAuthKey);
        // Same request as getBindStatusByMac, returned directly.
        return syncRequest(bindStatusApiParams, Boolean.class);
    }

    /**
     * 升级到最新的版本
     *
     * @param devId
     * @param softVer
     * @param protocolVer
     * @param mcuVer
     * @param l
     */
    @Deprecated
    public void updateDeviceVersion(String devId, String softVer, String protocolVer, String mcuVer, ResultListener<Boolean> l) {
        ApiParams versionApiParams = new ApiParams(deviceUpdateApi, "1.0");
        versionApiParams.setSessionRequire(true);
        versionApiParams.putPostData("devId", devId);
        versionApiParams.putPostData("softVer", softVer);
        versionApiParams.putPostData("protocolVer", protocolVer);
        // mcuVer is added only when non-empty.
        if (!TextUtils.isEmpty(mcuVer)) {
            versionApiParams.putPostData("mcuVer", mcuVer);
        }
        asyncRequest(versionApiParams, Boolean.class, l);
    }

    public void reportUpgradeProgress(String devId, int updateType, int progress, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(upgradeProgressReportApi, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("channel", updateType);
        // The progress value is posted as given, with no range check.
        apiParams.putPostData("progress", progress);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void reportVersionUpdate(String devId, int updateType, String version, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(versionUpdateApi, "4.2");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("channel", updateType);
        apiParams.putPostData("version", version);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void updateOtaVersions(String devId, List<OtaExtChannel> channelList, String pv, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(versionsUpdateApi, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);

        // Example: channels (id 1, "1.2") and (id 9, "2.0") give
        // [{"channel":1,"version":"1.2","pv":pv},{"channel":9,"version":"2.0"}]. Only channel id 1
        // carries pv. A null or empty list still posts "[]".
        List<Map<String, Object>> versions = new ArrayList<>();
        if (channelList != null && !channelList.isEmpty()) {
            for (OtaExtChannel otaExtChannel : channelList) {
                Map<String, Object> map = new HashMap<>();
                map.put("channel", otaExtChannel.id);
                map.put("version", otaExtChannel.version);
                if (otaExtChannel.id == 1) {
                    map.put("pv", pv);
                }
                versions.add(map);
            }
        }
        params.putPostData("versions", JSONObject.toJSONString(versions));
        asyncRequest(params, Boolean.class, listener);
    }

    /**
     * 上报位置
     *
     * @param gwId
     */
    public void reportLocation(String gwId) {
        ApiParams locationUpdateApi = new ApiParams(gwLocationUpdateApi, "2.0");
        locationUpdateApi.setSessionRequire(true);
        locationUpdateApi.putPostData("gwId", gwId);
        locationUpdateApi.putPostData("lat", ThingBaseSdk.getLatitude());
        locationUpdateApi.putPostData("lon", ThingBaseSdk.getLongitude());
        // No listener is passed, so the result of the location update is not delivered to the
        // caller.
        asyncRequest(locationUpdateApi);
    }

    public void fetchServerCert(ResultListener<SecurityServerCert> listener) {
        // Fetches the server certificate with no post fields, parsed as SecurityServerCert.
        ApiParams params = new ApiParams("tuya.device.sec.servercert.fetch", "1.0");
        params.setSessionRequire(true);
        asyncRequest(params, SecurityServerCert.class, listener);
    }

    public void encryptRandom(String random, ResultListener<SecurityRandomEncrypt> listener) {
        ApiParams params = new ApiParams("tuya.device.sec.random.encrypt", "1.0");
        params.setSessionRequire(true);
        // Posts the random string, and the response is parsed as SecurityRandomEncrypt.
        params.putPostData("random", random);
        asyncRequest(params, SecurityRandomEncrypt.class, listener);
    }


    /**
     * 获取天气
     *
     * @param devId
     * @param codes
     * @param l
     */
    public void getWeathers(String devId, String codes, ResultListener<String> l) {
        ApiParams weathersApiParams = new ApiParams(weathersApi, "1.0");
        // Unlike getWeatherByCodes, this request sends no latitude or longitude.
        weathersApiParams.setSessionRequire(true);
        weathersApiParams.putPostData("devId", devId);
        weathersApiParams.putPostData("codes", codes);
        asyncRequest(weathersApiParams, String.class, l);
    }

    /**
     * 客户端获取夏令时
     *
     * @param gwId
     * @param devId
     * @param dstYear
     * @param listener
     */
    public void getSummerTime(String gwId, String devId, int dstYear, ResultListener<SummerTime> listener) {
        // The session requirement is never set here. nodeId is omitted when devId is empty, and
        // dstYear is sent under the key "lastestYears" exactly as spelled.
        ApiParams params = new ApiParams(timezoneGetApi, "1.0");
        params.putPostData("gwId", gwId);
        if (!TextUtils.isEmpty(devId)) {
            params.putPostData("nodeId", devId);
        }
        params.putPostData("lastestYears", dstYear);
        asyncRequest(params, SummerTime.class, listener);
    }
}
