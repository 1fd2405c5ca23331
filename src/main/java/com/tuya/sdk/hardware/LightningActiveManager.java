/*
 * Runs lightning-mode device pairing in two stages. The scan stage asks each listed server to
 * search and passes MQTT scan beans on to a search listener. The activation stage groups the
 * chosen devices by server, may fetch a PSK config per security level, then starts configuration
 * on every server and starts a token searcher with a timeout. Each device the searcher reports
 * through onDevOnline is reloaded and sent to the activator listener as a success. A main-thread
 * handler enforces the timeout, and the shared activeRecord collects the init, finish and stop
 * analytics events.
 */
package com.tuya.sdk.hardware;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaCache;
import com.calverex.smart.android.config.bean.ConfigErrorRespBean;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.api.IDevModel;
import com.calverex.smart.home.sdk.api.IThingLightningActivator;
import com.tuya.smart.home.sdk.api.ITuyaLightningSearchListener;
import com.calverex.smart.home.sdk.bean.LightningSearchBean;
import com.calverex.smart.home.sdk.builder.ThingLightningDevActivatorBuilder;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.config.ICheckDevAcitveStatusByToken;
import com.calverex.smart.interior.config.ICheckDevActiveStatusByTokenListener;
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener;
import com.calverex.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.interior.device.confusebean.MQ_63_ScanBean;
import com.calverex.smart.interior.log.IThingLogPlugin;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LightningActiveManager extends BasePresenter implements IThingLightningActivator, IDeviceMqttProtocolListener, ICheckDevActiveStatusByTokenListener {
    public static final String LOG_TAG = "TuyaLightningDevActiveManager";
    public IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
    /**
     * Reported as the config type when no selected device needs a PSK; the second value is
     * reported once pskEnabled is set.
     */
    public String wifiConfigType = "wifi_config_lightning";
    public String wifiConfigType2 = "wifi_config_lightning_2";
    /**
     * Set by startActive when any selected device has a non-negative security level; it chooses
     * which config type the records report.
     */
    public boolean pskEnabled = false;
    public ITuyaLightningSearchListener searchListener;
    public IThingDevActivatorListener activatorListener;
    public String token;
    /**
     * Servers searched by the last startSearch; stopSearch stops the same list.
     */
    public List<String> deviceIds;
    public ICheckDevAcitveStatusByToken tokenChecker;
    /**
     * Analytics record shared by the init, finish and stop reports, reloaded from the token
     * searcher before each report.
     */
    public ActivationParams activeRecord;
    public Map<String, LightningSearchBean> lightningBeans = new ConcurrentHashMap<>();

    public static final int TIMEOUT_WHAT = 1;
    /**
     * Keyed by security level, each value is the config response string for that level; entries
     * start as placeholders and are filled in as requests return.
     */
    public SparseArray<String> slConfigMap = new SparseArray<>();

    /**
     * Runs on the main looper; the delayed TIMEOUT_WHAT message from startTokenSearch ends
     * activation unless notifyActiveSuccess or stopActive removes it first.
     */
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TIMEOUT_WHAT) {
                // Error 1006 and the stop report are sent only when a listener is registered.
                if (activatorListener != null) {
                    activatorListener.onError("1006", "time out");
                    reportStop();
                }
                if (tokenChecker != null) {
                    tokenChecker.stopSearch();
                }
                onDestroy();
            }
            // Returning false lets the Handler also run its own handleMessage.
            return false;
        }
    });

    @Override
    public void onFind(List<GwDevResp> list) {
    }

    @Override
    public void onDevOnline(GwDevResp gwDevResp) {
        // Called for each device the token search reports online; the device-list cache turns the
        // gateway response into a DeviceBean, which queryDevice then reloads.
        if (devicePlugin == null)
            return;

        queryDevice(devicePlugin.getDevListCacheManager().gwToDeviceBean(gwDevResp));
    }


    @Override
    public void onFindErrorList(List<ConfigErrorRespBean> list) {
        L.d(LOG_TAG, "onFindErrorList");
        // A null or empty list is ignored; otherwise the whole list is serialized as the message
        // of error 1007 and the finish report is sent.
        if (activatorListener != null && list != null && list.size() > 0) {
            activatorListener.onError("1007", JSONObject.toJSONString(list));
            reportFinish();
        }
    }

    public IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);

    @Override
    public void onResult(Object o) {
        // Only scan beans are handled: their mac, pid, uuid, serverId and security level are
        // copied into a LightningSearchBean for the search listener, and other payloads are
        // dropped.
        if (o instanceof MQ_63_ScanBean) {
            LightningSearchBean bean = new LightningSearchBean();
            MQ_63_ScanBean scanBean = (MQ_63_ScanBean) o;
            bean.setMac(scanBean.getMac());
            bean.setPid(scanBean.getPid());
            bean.setUuid(scanBean.getUuid());
            bean.setServerId(scanBean.getServerId());
            bean.setSl(scanBean.getSl());

            if (searchListener != null) {
                searchListener.onSearchResponse(bean);
            }
        }
    }

    @Override
    public void startSearch(List<String> deviceIds, long searchMillis, long searchFrequency, ITuyaLightningSearchListener searchListener) {
        // Returns before registering anything when there is no device plugin or no server id, so a
        // later stopSearch also does nothing.
        if (devicePlugin == null || deviceIds == null || deviceIds.isEmpty()) {
            L.d(LOG_TAG, "no device support");
            return;
        }
        this.searchListener = searchListener;
        this.deviceIds = deviceIds;
        // Registering before the searches start means scan replies that arrive during the loop
        // still reach onResult.
        devicePlugin.getTuyaSmartDeviceInstance().registerDeviceMqttListener(MQ_63_ScanBean.class, this);
        for (String serverId : deviceIds) {
            IDevModel devModel = devicePlugin.getDevModel(ThingBaseSdk.getApplication(), serverId);
            // Servers with no device model are skipped without notice.
            if (devModel != null) {
                devModel.startLightingSearchExecute(serverId, searchMillis, searchFrequency, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        }
    }

    @Override
    public void startActive(ThingLightningDevActivatorBuilder builder) {
        L.i(LOG_TAG, "[startActive] start Lightning Activator");
        if (builder == null || devicePlugin == null) {
            return;
        }
        // 按自己的serverId分组
        Map<String, List<String>> devGroupMap = groupByServerId(builder.getLightningSearchBeanList());
        // No beans means no groups, so nothing starts, not even the token search or the timeout.
        if (devGroupMap.isEmpty()) {
            return;
        }
        // Maps uuid to security level; if a uuid appears twice, the later bean's level wins.
        // Example: beans A(S1, sl 2), B(S1, sl -1) and C(S2, sl 2) give groups {S1:[A,B], S2:[C]}
        // and slConfigMap keys {2}, so one PSK request covers A and C while B is only logged.
        Map<String, Integer> slRelMap = new HashMap<>();
        for (LightningSearchBean bean : builder.getLightningSearchBeanList()) {
            L.d(LOG_TAG,"[startActive]input slRelMap,uuid:"+bean.getUuid()+"sl:"+bean.getSl());
            slRelMap.put(bean.getUuid(), bean.getSl());
        }

        activatorListener = builder.getListener();
        long timeOut = builder.getTimeOut();
        token = builder.getToken();
        // A fresh map for each activation, so levels from an earlier run are not requested again.
        slConfigMap = new SparseArray<>();

        for (String serverId : devGroupMap.keySet()) {
            List<String> uuidList = devGroupMap.get(serverId);
            if (uuidList == null || uuidList.isEmpty()) {
                continue;
            }
            for (String uuid : uuidList) {
                // Skips uuids with no recorded level before unboxing, which would otherwise throw.
                if (slRelMap.get(uuid) == null) {
                    continue;
                }
                int sl = slRelMap.get(uuid);
                if (sl >= 0) {
                    if (!pskEnabled) {
                        pskEnabled = true;
                    }
                    // Only the key matters here; repeated levels collapse into one entry and so
                    // into one request.
                    slConfigMap.put(sl, "");
                    L.d(LOG_TAG,"[startActive]input need request serverId:"+serverId+",sl:"+sl);
                } else {
                    L.e(LOG_TAG, "[startActive] device sl is:" + sl + ", No request required PSK");
                }
            }
        }

        if (slConfigMap != null && slConfigMap.size() > 0) {
            // 先调接口
            requestSlConfigs(slConfigMap, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.e(LOG_TAG, "[startActive] getSlConfig error:" + code + ",msg:" + error);
                    for (String serverId : devGroupMap.keySet()) {
                        List<String> uuidList = devGroupMap.get(serverId);
                        if (uuidList == null || uuidList.isEmpty()) {
                            continue;
                        }
                        startLightingConfig(serverId, uuidList, new SparseArray<String>());
                    }
                }

                @Override
                public void onSuccess() {
                    L.i(LOG_TAG, "[startActive] getSlConfig success");
                    for (String serverId : devGroupMap.keySet()) {
                        List<String> uuidList = devGroupMap.get(serverId);
                        if (uuidList == null || uuidList.isEmpty()) {
                            continue;
                        }
                        // Every server receives the full map, including levels that belong to
                        // devices on other servers.
                        startLightingConfig(serverId, uuidList, slConfigMap);
                    }
                }
            });
        } else {
            L.d(LOG_TAG, "[startActive] slConfigMap.size <= 0，no device support PSK");
            for (String serverId : devGroupMap.keySet()) {
                List<String> uuidList = devGroupMap.get(serverId);
                if (uuidList == null || uuidList.isEmpty()) {
                    continue;
                }
                startLightingConfig(serverId, uuidList, new SparseArray<String>());
            }
        }

        // Runs right after the requests are sent, so the timeout counts from here and not from
        // when configuration actually begins.
        startTokenSearch(token, timeOut);
    }

    @Override
    public void stopActive() {
        // Stops the token search and cancels the pending timeout, but sends no listener callback
        // or report and leaves any running scan for stopSearch.
        L.i(LOG_TAG, "[stopActive] stop Lightning Activator");
        if (tokenChecker != null) {
            tokenChecker.stopSearch();
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(TIMEOUT_WHAT);
        }
    }

    @Override
    public void stopSearch() {
        L.d(LOG_TAG, "[stopSearch]");
        // Uses the deviceIds stored by startSearch; without an earlier successful startSearch it
        // returns early.
        if (devicePlugin == null || deviceIds == null || deviceIds.isEmpty()) {
            L.d(LOG_TAG, "no device support");
            return;
        }
        for (String serverId : deviceIds) {
            IDevModel devModel = devicePlugin.getDevModel(ThingBaseSdk.getApplication(), serverId);
            if (devModel != null) {
                devModel.stopLightingSearchExecute(serverId, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        }
        // Unregistered after the stop calls, so scan replies that arrive later no longer reach
        // onResult.
        devicePlugin.getTuyaSmartDeviceInstance().unRegisterDeviceMqttListener(MQ_63_ScanBean.class, this);
    }

    /**
     * 通知成功
     */
    private void queryDevice(DeviceBean deviceBean) {
        // Reloads the device by id and, on success, files its id under the timestamp the cache
        // holds for the current token, then reports success.
        if (devicePlugin != null) {
            devicePlugin.newTuyaDeviceDataCacheManager().getDevice(deviceBean.getDevId(), new IThingDataCallback<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean result) {
                    L.d(LOG_TAG, "get device info from server success");
                    // The cache value for the token is cast to Long, and the id is cached only
                    // when such a value exists.
                    Object timeKey = TuyaCache.getInstance().getKey(token);
                    if (timeKey != null) {
                        ActiveCacheHelper.cacheDevId(((Long) timeKey).longValue(), result.getDevId());
                    }
                    notifyActiveSuccess(result);
                }

                @Override
                public void onError(String code, String error) {
                    // A failed reload only marks the record with a step and an error code; the
                    // listener is not told, so the timeout can still fire.
                    if (activeRecord != null) {
                        activeRecord.getInfo().put("step", "update_device_failure");
                        activeRecord.getInfo().put("errorCode", code);
                    }
                    L.d(LOG_TAG, "get device info from server error");
                }
            });
        }

        // The location update is sent whenever both coordinates are set, whether or not a device
        // plugin exists and without waiting for the reload.
        if (!TextUtils.isEmpty(ThingBaseSdk.getLatitude()) && !TextUtils.isEmpty(ThingBaseSdk.getLongitude())) {
            new SlConfigRequester().updateDeviceLocation(deviceBean.getDevId());
        }
    }

    /**
     * Map<serverId, List<uuid>>
     */
    private Map<String, List<String>> groupByServerId(List<LightningSearchBean> beans) {
        // Keeps bean order within each server's list and keeps duplicate uuids; a null serverId
        // becomes a key of its own, as HashMap allows.
        Map<String, List<String>> groupMap = new HashMap<>();
        if (beans == null || beans.isEmpty()) {
            return groupMap;
        }
        for (LightningSearchBean bean : beans) {
            if (groupMap.containsKey(bean.getServerId())) {
                groupMap.get(bean.getServerId()).add(bean.getUuid());
            } else {
                List<String> uuidList = new ArrayList<>();
                uuidList.add(bean.getUuid());
                groupMap.put(bean.getServerId(), uuidList);
            }
        }
        return groupMap;
    }

    /**
     * 开启token搜索，并设置超时
     */
    private void startTokenSearch(String token, long timeout) {
        // An empty token means no token search, no timeout and no init report.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        tokenChecker = new LightningTokenSearcher(ThingBaseSdk.getApplication(), token, this);
        tokenChecker.startSearch();
        // The builder's timeout is in seconds: 60 becomes a delay of 60000 ms.
        timeoutHandler.sendEmptyMessageDelayed(TIMEOUT_WHAT, timeout * 1000);

        // Must follow creation of the searcher, because the record is taken from it.
        initActiveRecord(this.token);
    }

    private void notifyActiveSuccess(DeviceBean deviceBean) {
        if (activatorListener != null) {
            activatorListener.onActiveSuccess(deviceBean);
        }
        // Cancelling here stops the 1006 error once a device succeeds; devices reported later
        // still reach the listener.
        timeoutHandler.removeMessages(TIMEOUT_WHAT);

        reportFinish();
    }

    private void initActiveRecord(String token) {
        if (tokenChecker != null && tokenChecker instanceof LightningTokenSearcher) {
            activeRecord = ((LightningTokenSearcher) tokenChecker).getActiveRecord();
        }
        this.token = token;
        // The type comes from pskEnabled, which startActive sets before it calls startTokenSearch,
        // so it reflects this activation.
        if (activeRecord != null) {
            activeRecord.setStartTime(System.currentTimeMillis());
            activeRecord.getConfig().put("token", this.token);
            activeRecord.getConfig().put("type", pskEnabled ? wifiConfigType2 : wifiConfigType);
            if (logPlugin != null) {
                logPlugin.event("bc78b0af622a504d8d1d7dc12bf84f0c", activeRecord.getConfig());
            }
        }
    }

    private void reportFinish() {
        if (tokenChecker != null && tokenChecker instanceof LightningTokenSearcher) {
            activeRecord = ((LightningTokenSearcher) tokenChecker).getActiveRecord();
        }
        // The done flag makes the finish report one-shot across success, the error list and any
        // later calls.
        if (activeRecord != null && !activeRecord.isDone()) {
            activeRecord.setDone(true);
            activeRecord.setTimeout(System.currentTimeMillis());

            activeRecord.getParams().put("token", token);
            activeRecord.getParams().put("type", pskEnabled ? wifiConfigType2 : wifiConfigType);
            // Elapsed whole seconds from start to now: a start at 1000 ms and an end at 13500 ms
            // gives "12".
            activeRecord.getParams().put("time", "" + ((activeRecord.getTimeout() - activeRecord.getStartTime()) / 1000));
            activeRecord.getParams().put("currentTime", "" + System.currentTimeMillis());
            if (logPlugin != null) {
                logPlugin.event("3c99d3ab3debaf41d896296b490d2a85", activeRecord.getParams());
            }
        }
    }

    private void reportStop() {
        if (tokenChecker != null && tokenChecker instanceof LightningTokenSearcher) {
            activeRecord = ((LightningTokenSearcher) tokenChecker).getActiveRecord();
        }
        // The enabled flag is the one-shot guard for the stop report, which is written into the
        // info map.
        if (activeRecord != null && !activeRecord.isEnabled()) {
            activeRecord.setEnabled(true);

            activeRecord.getInfo().put("type", pskEnabled ? wifiConfigType2 : wifiConfigType);
            activeRecord.getInfo().put("token", token);
            activeRecord.getInfo().put("currentTime", "" + System.currentTimeMillis());
            if (logPlugin != null) {
                logPlugin.event("f22f53893cedc95aa34844b792f341ba", activeRecord.getInfo());
            }
        }
    }

    private void requestSlConfigs(SparseArray<String> slConfig, final IResultCallback callback) {
        // Sends one request per security level key; each success stores its response and re-checks
        // the whole map.
        for (int i = 0; i < slConfig.size(); i++) {
            final int sl = slConfig.keyAt(i);
            if (sl >= 0) {
                L.d(LOG_TAG, "[getSlConfig] start request, sl:" + sl);
                new SlConfigRequester().requestSlConfig(sl, new Business.ResultListener<String>() {
                    @Override
                    public void onFailure(BusinessResponse bizResp, String result, String errorStr) {
                        L.e(LOG_TAG, "[getSlConfig] onFailure:" + bizResp.getErrorMsg());
                        // Each failure forwards its code and message, which in startActive
                        // switches all groups to configuration without PSK.
                        callback.onError(bizResp.getErrorCode(), bizResp.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResp, String result, String errorStr) {
                        L.d(LOG_TAG, "[getSlConfig] onSuccess:" + result);
                        // Overwrites the placeholder for this level with the response body.
                        slConfig.put(sl, result);
                        checkPskAndNotify(slConfig, callback);
                    }
                });
            }
        }
    }

    private void checkPskAndNotify(SparseArray<String> slRcMap, IResultCallback callback) {
        // Calls onSuccess only from a check in which PskChecker.isEmpty rejects no stored value;
        // until then each check does nothing.
        if (callback == null) {
            return;
        }
        boolean needStop = false;
        for (int i = 0; i < slRcMap.size(); i++) {
            int sl = slRcMap.keyAt(i);
            String psk = slRcMap.get(sl);
            if (PskChecker.isEmpty(psk)) {
                needStop = true;
                break;
            }
        }
        // PSK全部获取成功了，就通知上层开始配网，否则不开始配网
        if (!needStop) {
            callback.onSuccess();
        }
    }

    private void startLightingConfig(String serverId, List<String> uuidList, SparseArray<String> slConfig) {
        // devicePlugin is used without a check here; startActive returns early when it is null.
        IDevModel devModel = devicePlugin.getDevModel(ThingBaseSdk.getApplication(), serverId);
        if (devModel == null) {
            return;
        }

        // An empty map selects plain configuration without PSK data.
        if (slConfig.size() == 0) {
            L.i(LOG_TAG, "[startLightingConfigExecute] slConfigMap.size() == 0, not support PSK");
            devModel.startLightingConfigExecute(serverId, token, uuidList,
                    new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
        } else {
            // Each entry becomes {"sl": level, "rc": parsed response}, so each response string
            // must parse as a fastjson object.
            JSONArray rcsStrList = new JSONArray();
            for (int i = 0; i < slConfig.size(); i++) {
                int sl = slConfig.keyAt(i);
                JSONObject param = new JSONObject();
                param.put("sl", sl);
                param.put("rc", JSONObject.parseObject(slConfig.get(sl)));

                rcsStrList.add(param);
            }

            if (rcsStrList.isEmpty()) {
                L.i(LOG_TAG, "[startLightingConfigExecute] rcsStrList isEmpty, not support PSK");
                devModel.startLightingConfigExecute(serverId, token, uuidList,
                        new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
            } else {
                L.i(LOG_TAG, "[startLightingConfigExecute] There is data in the rcsStrList, use PSK");
                devModel.startLightingConfigExecute(serverId, token, uuidList, rcsStrList,
                        new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
            }
        }
    }
}
