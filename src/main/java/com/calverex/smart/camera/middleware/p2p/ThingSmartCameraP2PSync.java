/*
 * Wraps one provider-specific camera P2P object for a single device and forwards preview,
 * playback, recording, talk, snapshot and album calls to it, usually wrapping the caller's
 * callback in CameraP2PConnectCallback tagged with a step name. Connecting runs innerConnect, then
 * either a cached or supplied camera configuration or a cloud request through CameraBusiness whose
 * answer comes back through the subclass's execute. From there processCameraInfo builds a
 * ConfigCameraBean, createDeviceIPC creates the device and onRealConnect connects, with one
 * configuration refetch after a LAN failure. Shared state is mCameraP2P, the list of pending cloud
 * requests, per-device preferences and the open-API flags that stop automatic feature and IVA
 * pushes; destroyP2P clears mCameraP2P and resets those flags.
 */
package com.calverex.smart.camera.middleware.p2p;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.camera.sdk.bean.IPCRecordConfig;
import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.android.camera.sdk.callback.DefaultImplDeviceChangedListener;
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.base.log.ThingCameraL;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsConnectCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownLoadProgressCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownloadFinishCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ISpeakerEchoProcessor;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnP2PCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;
import com.calverex.smart.camera.chaos.middleware.StateServiceUtil;
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.calverex.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.calverex.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.calverex.smart.camera.ipccamerasdk.business.ICameraBusiness;
import com.calverex.smart.camera.ipccamerasdk.dp.DpHelper;
import com.calverex.smart.camera.ipccamerasdk.dp.DpStaticHelper;
import com.calverex.smart.camera.ipccamerasdk.http.IHttpProxy;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.RefCountable;
import com.calverex.smart.camera.middleware.CameraP2PConnectCallback;
import com.calverex.smart.camera.middleware.WeakDeviceChangedListener;
import com.calverex.smart.camera.middleware.DeviceHardwareDispatcher;
import com.calverex.smart.camera.middleware.CameraParamUtils;
import com.calverex.smart.camera.middleware.CameraInfoHolder;
import com.calverex.smart.camera.middleware.AppContextUtils;
import com.calverex.smart.camera.utils.chaos.L;
import com.tuya.smart.camera.utils.chaos.MD5Utils;
import com.calverex.smart.camera.utils.chaos.SDKSharePreferencesUtil;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.IDeviceHardwareResponseListener;
import com.calverex.smart.interior.enums.FrameTypeEnum;
import com.calverex.smart.p2p.utils.P2PMQTTServiceManager;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class ThingSmartCameraP2PSync implements IThingSmartCameraP2P<Object>, RefCountable {
    /**
     * Schema code checked by isSupportApMode; when a LAN-online device's schema has it,
     * innerConnect's default channel becomes 1 instead of 0.
     */
    public static final String AP_MODE_CODE = "ipc_ap_mode";
    /**
     * Dp code that setAPSyncTime publishes with the current Unix time in seconds.
     */
    public static final String AP_SYNC_TIME_CODE = "ipc_ap_sync_time";
    private static final String TAG = "ThingSmartCameraP2P";
    /**
     * Every forwarding method delegates here. It stays null if reflective creation failed or
     * produced something that is not an ICameraP2P, and it is null again after destroyP2P; most
     * methods then do nothing and the query methods return fixed defaults.
     */
    protected ICameraP2P mCameraP2P;
    /**
     * Created in init with the flip listener attached; also used by setAPSyncTime to publish the
     * time dp.
     */
    public IThingIPCDpHelper dpHelper;
    protected String devId;

    /**
     * sdkProvider must be assigned before init, because init calls createCameraP2P, which reads
     * the field to choose the class; in the other order creation would use the int default 0.
     */
    public ThingSmartCameraP2PSync(int sdkProvider, String devId) {
        this.sdkProvider = sdkProvider;
        this.devId = devId;
        init(devId);
    }

    /**
     * Cloud requests still in flight, filled by addBusiness and emptied by removeBusiness or
     * cancelBusiness; a null list makes both of those calls no-ops.
     */
    private List<ICameraBusiness> mCameraBusinessList;
    protected int sdkProvider;

    /**
     * Holds strong references to objects passed to addRef until removeRef; List.remove drops one
     * equal occurrence, so an object added twice must be removed twice.
     */
    private List<Object> callbackBox = new ArrayList<>();
    /**
     * Counts LAN connect failures that triggered a configuration refetch; the LAN failure handler
     * allows one refetch, and disconnect or a final failure resets it to 0.
     */
    protected int connectCount = 0;
    /**
     * Strong holder for the SkillResponseListener made by prepareApDirectlyInfo; replaced on each
     * call, together with weakReferenceListener.
     */
    private IDeviceHardwareResponseListener listener = null;
    WeakReference<IDeviceHardwareResponseListener> weakReferenceListener = null;

    /**
     * 根据传递参数初始化一个P2P对象，此接口调用不会主动连接摄像头
     *
     * @param devId       设备Id
     */
    public void init(String devId) {
        // A new list replaces any earlier one, so cancelBusiness only reaches requests added after
        // the latest init.
        mCameraBusinessList = new LinkedList<>();
        this.devId = devId;
        // Uses the sdkProvider field, so the provider chosen in the constructor decides the class
        // created here.
        createCameraP2P(this.devId);

        dpHelper = new DpHelper(devId);
        // getOnDeviceChangedListener caches its instance, so destroyCameraBusiness later removes
        // the same object added here.
        dpHelper.addDevListener(getOnDeviceChangedListener());
    }

    /**
     * 创建对应的Sdk对象
     *
     * @param sdkProvider 哪一个Sdk
     * @param devId       设备id
     */
    public Object createCameraP2P(int sdkProvider, String devId) {
        L.i(TAG, "createCameraP2P, provider: " + sdkProvider + ", devId: " + devId);
        Object target = null;
        try {
            // CameraStrategy maps the provider number to a class and the public no-argument
            // constructor is called; an unknown provider, a missing constructor or a throwing
            // constructor all land in the catch and make this return null. devId is only logged.
            Class<?> cameraClass = CameraStrategy.getCamera(sdkProvider);
            target = cameraClass.getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            L.i(TAG, "createCameraP2P failed, provider: " + sdkProvider + " errorCode :-1361");
        }
        return target;
    }

    /**
     * 创建mCameraP2P 及 ICameraP2P
     */
    public void createCameraP2P(String devId) {
        this.devId = devId;
        //获取映射map 进行多sdk的对象创建
        Object object = createCameraP2P(sdkProvider, devId);
        // The instanceof test also rejects null; when it fails, mCameraP2P keeps its previous
        // value, which is null on the first init.
        if (object instanceof ICameraP2P) {
            mCameraP2P = (ICameraP2P) object;
        }
    }

    @Override
    public void addRef(Object o) {
        callbackBox.add(o);
    }

    @Override
    public void removeRef(Object o) {
        callbackBox.remove(o);
    }

    @Override
    public void clearReferenceCount() {

    }

    /**
     * 断开连接
     *
     * @param callBack 结果回调
     */
    @Override
    public void disconnect(OperationDelegateCallBack callBack) {
        // If mCameraP2P is null the callback is never invoked, but connectCount is still reset
        // below, so the next LAN failure may again trigger one configuration refetch.
        if (mCameraP2P != null) {
            mCameraP2P.disconnect(createCallbackDelegate(callBack, "P2P", "Disconnected"));
        }
        connectCount = 0;
    }

    @Override
    public void disconnectDirect(OperationDelegateCallBack callBack) {
        // Same as disconnect: the provider object is asked to disconnect and the retry counter is
        // cleared.
        disconnect(callBack);
    }

    @Override
    public void cancelBusiness() {
        if (mCameraBusinessList == null) {
            return;
        }
        // Each business is destroyed and then removed through the iterator, which avoids a
        // ConcurrentModificationException and leaves the list empty.
        Iterator<ICameraBusiness> iterator = mCameraBusinessList.iterator();
        while (iterator.hasNext()) {
            iterator.next().destroy();
            iterator.remove();
        }
    }

    @Override
    public void destroyCameraBusiness() {
        // Pending cloud requests are cancelled first, then the flip dp listener is detached, so no
        // later dp update calls setDeviceFeatures on this object.
        cancelBusiness();
        if (dpHelper != null)
            dpHelper.removeDevListener(getOnDeviceChangedListener());
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener p2pCameraListener) {
        if (mCameraP2P != null) {
            // A null listener is silently ignored rather than passed to the provider.
            if (p2pCameraListener == null) {
                return;
            }
            mCameraP2P.registerP2PCameraListener(p2pCameraListener);
        }
    }

    @Override
    public void removeOnP2PCameraListener(AbsP2pCameraListener absP2pCameraListener) {
        if (mCameraP2P != null) {
            mCameraP2P.removeOnP2PCameraListener(absP2pCameraListener);
        }
    }

    @Override
    public void removeOnP2PCameraListener() {
        if (mCameraP2P != null) {
            mCameraP2P.removeOnP2PCameraListener();
        }
    }

    /**
     * 连接设备
     *
     * @param devId      设备Id
     * @param p2pModel   连接模式
     * @param businiseOk 结果回调
     */
    @Override
    public void connect(String devId, int p2pModel, OperationDelegateCallBack businiseOk) {
        // Only slot is set here. In innerConnect, slot 1 goes straight to a cloud configuration
        // request, slot 2 forces channel 1, and other values take the default path.
        CameraInfoHolder info = new CameraInfoHolder();
        info.slot = p2pModel;
        innerConnect(info, businiseOk);
    }

    /**
     * 连接设备
     *
     * @param devId      设备Id
     * @param wiredWak   为 true 时优先局域网连接
     * @param businiseOk 结果回调
     */
    @Override
    public void connect(String devId, boolean wiredWak, OperationDelegateCallBack businiseOk) {
        CameraInfoHolder info = new CameraInfoHolder();
        // Setting channel to 1 or 0 keeps it off innerConnect's "not chosen" value, so the AP time
        // sync and AP-mode detection are skipped; for example, wiredWak false always gives channel
        // 0.
        info.channel = wiredWak ? 1 : 0;
        innerConnect(info, businiseOk);
    }

    /**
     * 连接设备
     *
     * @param devId      设备Id
     * @param businiseOk 结果回调
     */
    @Override
    public void connect(String devId, OperationDelegateCallBack businiseOk) {
        // Nothing is preset, so innerConnect takes its default path: channel chosen from AP-mode
        // support, then cached or cloud configuration.
        innerConnect(new CameraInfoHolder(), businiseOk);
    }

    /**
     * 直接传 CameraInfoBean 进行连接
     *
     * @param devId          设备Id
     * @param cameraInfoBean CameraInfoBean 对象 {@link CameraInfoBean}
     * @param businiseOk     结果回调
     */
    @Override
    public void connect(String devId, CameraInfoBean cameraInfoBean, OperationDelegateCallBack businiseOk) {
        CameraInfoHolder info = new CameraInfoHolder();
        // With a configuration supplied, innerConnect skips every cloud request, caches this bean
        // and connects with it directly.
        info.cameraInfo = cameraInfoBean;
        innerConnect(info, businiseOk);
    }

    /**
     * @param cameraInfoHolder 连接参数
     * @param businiseOk       结果回调
     */
    public void innerConnect(CameraInfoHolder cameraInfoHolder, OperationDelegateCallBack businiseOk) {
        L.i(TAG, "CameraP2P innerConnect ");
        CameraInfoBean value = cameraInfoHolder.cameraInfo;

        //处理回调拦截
        OperationDelegateCallBack callBack = createCallbackDelegate(businiseOk, "P2P", "Connect");
        // isIntercept is true only when the callback given to it is an AbsConnectCallBack that
        // reports isIntercept; in that case no connection work starts.
        boolean intercept = isIntercept(callBack);
        if (intercept) {
            L.e(TAG, " connect intercept ");
            callBack.onFailure(0, 0, -1321);
            return;
        }

        if (value == null) {   //没有传递CameraInfoBean值时，先获取配置信息
            // Slot 2 only forces channel 1 and continues. Slot 1 returns right after starting a
            // cloud configuration request, bypassing the cache, the AP-direct check and the
            // AP-mode default.
            if (cameraInfoHolder.slot == 2) {
                cameraInfoHolder.channel = 1;
            } else if (cameraInfoHolder.slot == 1) {
                if (mCameraP2P != null && devId != null) {
                    requestCameraConfig(devId, businiseOk);
                } else {
                    callBack.onFailure(0, 0, -1310);
                }
                return;
            }
            // Channel -1 means no choice was made. A time sync may be sent first, then channel 1
            // is used when the device is LAN-online and its schema has ipc_ap_mode, otherwise 0.
            if (cameraInfoHolder.channel == -1) {
                setAPSyncTime(devId);  //取默认值时判定是否先进行一次AP时间同步
                cameraInfoHolder.channel = isSupportApMode(devId) ? 1 : 0;
            }

            L.i(TAG, "CameraP2P is null: " + (mCameraP2P == null) + ", devId is empty: " + TextUtils.isEmpty(devId));
            if (mCameraP2P != null && devId != null) {
                DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
                if (deviceBean != null) {
                    // getDeviceP2PType derives the P2P type from the skills; only types above 2,
                    // for example 4, may connect from the cached configuration below.
                    int p2pType = CameraConstant.getDeviceP2PType(deviceBean.getSkills());
                    // A local device without skills uses the AP-direct LAN skill query instead of
                    // any configuration; when it is not LAN-online the connect fails at once with
                    // -1390.
                    if (null == deviceBean.getSkills() && deviceBean.isLocalDevice()) {
                        if (deviceBean.getIsLocalOnline()) {
                            prepareApDirectlyInfo(businiseOk);
                        } else {
                            callBack.onFailure(0, 0, -1390);
                        }
                        return;
                    }
                    if (p2pType > 2) {
                        String configInfo = getIPCConfigInfo(devId);
                        CameraInfoBean cameraInfoBean = null;
                        try {
                            // A missing cache makes the parse return null and a malformed one
                            // throws into the catch; either way cameraInfoBean stays null and the
                            // cloud request after this block runs.
                            cameraInfoBean = JSONObject.parseObject(configInfo, CameraInfoBean.class);
                        } catch (Exception e) {
                            L.e(TAG, "config cache cameraInfoBean parse error: " + cameraInfoBean);
                        }
                        if (cameraInfoBean != null) {
                            L.i(TAG, "connect by localCache");
                            // Connects from the cache, treating channel 1 as a request for LAN.
                            checkLanConnect(cameraInfoBean, cameraInfoHolder.channel == 1, businiseOk);
                            // A second cloud configuration request is started with null as the
                            // caller callback, so its outcome does not reach businiseOk.
                            requestCameraConfig(devId, null);
                            return;
                        }
                    }
                }
                // Reached when the device bean is missing, the P2P type is 2 or lower, or no
                // usable cache exists.
                requestCameraConfig(devId, businiseOk);
            } else {
                callBack.onFailure(0, 0, -1310);
            }
        } else {
            // The device bean is required because its LAN-online state decides LAN use; this
            // failure goes to the raw callback, not to the wrapped one.
            DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                L.e(TAG, "connect deviceBean is null");
                if (businiseOk != null) {
                    businiseOk.onFailure(0, 0, -1350);
                }
                return;
            }
            // The supplied configuration is cached per device; later connects read it back when
            // the P2P type is above 2, and isLocalP2P reads it too.
            String s = JSONObject.toJSONString(cameraInfoHolder.cameraInfo);
            if (!TextUtils.isEmpty(s)) {
                saveIPCConfigInfo(devId, s);
            }

            //处理本地直连策略
            boolean isWifi = cameraInfoHolder.cameraInfo.getP2pPolicy() == 1  //对应 config info 里面的 policy 字段
                    && deviceBean.getIsLocalOnline() //局域网在线
            ;

            String trace = StateServiceUtil.getClientTraceId(devId);
            String tid1 = StateServiceUtil.getConnectTraceId(devId);

            // The client trace id fills processCameraInfo's tid1 and the connect trace id its
            // tid2, the same order checkLanConnect uses.
            processCameraInfo(devId, trace, tid1, cameraInfoHolder.cameraInfo, isWifi, businiseOk);
        }
    }

    public SDKSharePreferencesUtil getSpUtil() {
        // Created on first use with the devId current at that moment; a later init with a
        // different devId keeps using this instance.
        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SDKSharePreferencesUtil(ThingSdk.getApplication(), devId);
        }
        return sharedPreferencesUtil;
    }

    //p2p 回显相关
    private boolean openApiSetDeviceFeatures;
    /**
     * Same role as above for the smart-rectangle features.
     */
    private boolean openApiSetSmartRectFeatures;

    /**
     * Called before preview and playback start, after createDevice succeeds, and whenever the
     * ipc_player_flip dp changes; each part runs only if the caller has not set it through the
     * public setters.
     */
    public void setDeviceFeatures() {
        if (!openApiSetDeviceFeatures) {
            String flipConfig = CameraParamUtils.getFlipConfigJson(devId);
            L.i(TAG, "camera setDeviceFeatures: " + flipConfig);
            // An empty flip configuration is not sent, so the provider keeps whatever it had.
            if (mCameraP2P != null && !TextUtils.isEmpty(flipConfig)) {
                mCameraP2P.setDeviceFeatures(flipConfig);
            }
        }

        //当前的 p2p 播放参数回显
        if (!openApiSetSmartRectFeatures) {
            // Stays empty, and nothing is sent, only if spUtil is null; getSpUtil creates the
            // object on demand, so in practice at least {"SmartRectFeature":[]} is sent even when
            // both detections are off.
            String faceJson = "";
            SDKSharePreferencesUtil spUtil = getSpUtil();
            if (spUtil != null) {
                JSONArray featureArr = new JSONArray();

                //IVA 的检测回显
                boolean isPushMsg = Boolean.TRUE.equals(DpStaticHelper.getCurrentValue(devId, "ipc_object_outline", Boolean.class));
                boolean ivaOpen = spUtil.getBooleanValue("ipc_camera_motion_iva", true);
                if (isPushMsg && ivaOpen) {
                    String width = spUtil.getStringValue("ipc_camera_motion_iva_width", "thin");
                    HashMap<String, Integer> widthMap = new HashMap<>();
                    widthMap.put("wide", 2);
                    widthMap.put("middle", 1);
                    widthMap.put("thin", 0);
                    // Width names map to 2, 1 and 0; a stored name outside the map yields a null
                    // Integer, which is passed on as is.
                    Integer widthValue = widthMap.get(width);
                    String color = spUtil.getStringValue("ipc_camera_motion_iva_color", "red");
                    HashMap<String, Integer> colorMap = new HashMap<>();
                    // Colours are packed 24-bit RGB ints, for example red 16711680 is 0xFF0000 and
                    // yellow 16776960 is 0xFFFF00; an unknown name yields null.
                    colorMap.put("blue", 255);
                    colorMap.put("red", 16711680);
                    colorMap.put("yellow", 16776960);
                    colorMap.put("green", 65280);
                    colorMap.put("black", 0);
                    colorMap.put("white", 16777215);
                    colorMap.put("purple", 8388736);
                    Integer colorValue = colorMap.get(color);
                    String fps = spUtil.getStringValue("ipc_camera_motion_iva_fps", "not");
                    // The flash-rate name, default "not", is looked up in CameraParamUtils' map;
                    // an unknown name yields a null array.
                    Integer[] integers = CameraParamUtils.buildFlashFpsMap().get(fps);
                    String style = spUtil.getStringValue("ipc_camera_motion_iva_style", "horn");
                    HashMap<String, Integer> styleMap = new HashMap<>();
                    styleMap.put("full", 0);
                    styleMap.put("horn", 1);
                    // This entry is built with first arguments 0 and 0 and style full 0 or horn 1,
                    // default horn; the cross-line entries below use 1 and the loop index instead
                    // and pass no style.
                    featureArr.add(CameraParamUtils.buildDrawingJson(0, 0, widthValue, colorValue, styleMap.get(style), integers));
                }

                //越界检测 回显
                boolean isCrossMsg = Boolean.TRUE.equals(DpStaticHelper.getCurrentValue(devId, "out_off_bounds", Boolean.class));
                boolean crossIvaOpen = spUtil.getBooleanValue("ipc_camera_motion_cross_line_iva", false);
                if (isCrossMsg && crossIvaOpen) {
                    String widthV = spUtil.getStringValue("ipc_camera_motion_cross_line_width", "thin");
                    HashMap<String, Integer> widthMap = new HashMap<>();
                    widthMap.put("wide", 2);
                    widthMap.put("middle", 1);
                    widthMap.put("thin", 0);
                    Integer widthVv = widthMap.get(widthV);

                    String fpsV = spUtil.getStringValue("ipc_camera_motion_cross_line_fps", "not");
                    Integer[] integers2 = CameraParamUtils.buildFlashFpsMap().get(fpsV);

                    // Four entries with indices 0 to 3 are added, each coloured by
                    // CameraParamUtils.codes[i], so codes must hold at least four values.
                    for (int i = 0; i < 4; i++) {
                        featureArr.add(CameraParamUtils.buildDrawingJson(1, i, widthVv, CameraParamUtils.codes[i], null, integers2));
                    }
                }

                JSONObject featureJson = new JSONObject();
                // Whatever was collected, possibly nothing, goes under the SmartRectFeature key,
                // so the string sent is never empty.
                featureJson.put("SmartRectFeature", featureArr);

                faceJson = featureJson.toJSONString();
            }

            L.i(TAG, "camera setSmartRectFeature: " + faceJson);
            if (mCameraP2P != null && !TextUtils.isEmpty(faceJson)) {
                mCameraP2P.setSmartRectFeatures(faceJson);
            }
        }
    }

    @Override
    public void setDeviceFeatures(String features) {
        L.i(TAG, "setEnableIVA :" + enableIVA + " | setDeviceFeatures :" + features);
        openApiSetDeviceFeatures = true;
        if (mCameraP2P != null && !TextUtils.isEmpty(features)) {
            mCameraP2P.setDeviceFeatures(features);
        }
    }

    @Override
    public void setSmartRectFeatures(String features) {
        L.i(TAG, "setEnableIVA :" + enableIVA + " | setSmartRectFeatures :" + features);
        openApiSetSmartRectFeatures = true;
        if (mCameraP2P != null && !TextUtils.isEmpty(features)) {
            mCameraP2P.setSmartRectFeatures(features);
        }
    }

    /**
     * enableIVA holds the value last set through setEnableIVA; openApiSetIVA stops
     * innerStartPreview and setVideoClarity from pushing getEnableIVA's derived value. destroyP2P
     * clears both.
     */
    private boolean enableIVA;
    private boolean openApiSetIVA;

    /**
     * 设置设备 ei
     *
     * @param enableIva ei 开关 true 为开，false 为关
     */
    @Override
    public void setEnableIVA(boolean enableIva) {
        openApiSetIVA = true;
        enableIVA = enableIva;
        L.i(TAG, "setEnableIVA :" + enableIVA);
        setSdkEnableIVA(enableIva);
    }

    /**
     * Only reaches the provider object; the stored flags are set by setEnableIVA, not here.
     */
    private void setSdkEnableIVA(boolean enableIva) {
        if (mCameraP2P != null) {
            mCameraP2P.setEnableIVA(enableIva);
        }
    }

    /**
     * The result is (outline dp and IVA preference) or the cross-line preference; for example
     * outline dp true, IVA preference false and cross-line preference true gives true, and all
     * three false gives false.
     */
    private boolean getEnableIVA() {
        SDKSharePreferencesUtil sp = getSpUtil();
        boolean msgSwitch = Boolean.TRUE.equals(DpStaticHelper.getCurrentValue(devId, "ipc_object_outline", Boolean.class));
        boolean mmIVA = sp.getBooleanValue("ipc_camera_motion_iva", true);
        //越界检测开关
        return msgSwitch && mmIVA || getSpUtil().getBooleanValue("ipc_camera_motion_cross_line_iva", false);
    }


    /**
     * 开始预览
     *
     * @param clarityParam 清晰度
     * @param businiseOk   结果回调
     */
    @Override
    public void startPreview(int clarityParam, OperationDelegateCallBack businiseOk) {
        // Both startPreview overloads lead to innerStartPreview, so the feature and IVA pushes
        // happen on every preview start.
        innerStartPreview(clarityParam, businiseOk);
    }

    @Override
    @Deprecated
    public void startPreview(OperationDelegateCallBack businiseOk) {
        // The deprecated overload always asks for HD clarity.
        innerStartPreview(ThingCameraConstants.VideoClarityMode.THING_CLARITY_HD.value(), businiseOk);
    }

    public void innerStartPreview(int clarityParam, OperationDelegateCallBack businiseOk) {
        // Features go to the provider before the preview request; the IVA switch is pushed after
        // it, unless a caller already set IVA through setEnableIVA.
        setDeviceFeatures();
        if (mCameraP2P != null) {
            mCameraP2P.startPreview(clarityParam, createCallbackDelegate(businiseOk, "PreView", "Play"));
        }
        if (!openApiSetIVA) {
            setSdkEnableIVA(getEnableIVA());
        }
    }

    /**
     * 停止预览
     *
     * @param businiseOk 结果回调
     */
    @Override
    public void stopPreview(OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            mCameraP2P.stopPreview(createCallbackDelegate(businiseOk, "PreView", "Stop"));
        }
    }

    /**
     * 切换清晰度
     *
     * @param i          清晰度变量
     * @param businiseOk 结果回调
     */
    @Override
    public void setVideoClarity(int i, OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            // This callback is passed unwrapped. After the clarity change the derived IVA switch
            // is pushed again unless a caller set it explicitly.
            mCameraP2P.setVideoClarity(i, businiseOk);
        }
        if (!openApiSetIVA) {
            setSdkEnableIVA(getEnableIVA());
        }
    }

    /**
     * 查询清晰度
     *
     * @param businiseOk 结果回调
     */
    @Override
    public void getVideoClarity(OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            mCameraP2P.getVideoClarity(businiseOk);
        }
    }

    /**
     * 设置静音模式
     * 调用 @{@link #setMute(ICameraP2P.PLAYMODE, int, OperationDelegateCallBack)} 传入播放模式
     *
     * @param mute       静音参数
     * @param businiseOk 结果回调
     */
    @Override
    public void setMute(int mute, OperationDelegateCallBack businiseOk) {
        // Defaults to live mode; setMute(PLAYMODE, …) does the work.
        setMute(ICameraP2P.PLAYMODE.LIVE, mute, businiseOk);
    }

    /**
     * 设置静音模式
     *
     * @param playMode 播放模式
     * @param mute     静音参数
     * @param businiseOk
     * @see ICameraP2P.PLAYMODE
     */
    @Override
    public void setMute(ICameraP2P.PLAYMODE playMode, int mute, OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {

            mCameraP2P.setMute(playMode, mute, createCallbackDelegate(businiseOk, "AvFeature", "Mute"));
        }
    }

    /**
     * 获取静音模式
     *
     * @return 1从未设置，跟随系统声音，对于App来说不静音；2设置静音 3 设置非静音
     */
    @Override
    public int getMute() {
        // Defaults to live mode.
        return getMute(ICameraP2P.PLAYMODE.LIVE);
    }

    /**
     * 获取静音模式
     *
     * @param playMode 播放模式
     * @return 1从未设置，跟随系统声音，对于App来说不静音；2设置静音 3 设置非静音
     * @see ICameraP2P.PLAYMODE
     */
    @Override
    public int getMute(ICameraP2P.PLAYMODE playMode) {
        if (mCameraP2P != null) {
            return mCameraP2P.getMute(playMode);
        }
        // With no provider object this returns 1, the "never set" value from the javadoc above.
        return 1;
    }

    /**
     * 开始本地录像
     *
     * @param path       文件夹路径，不是文件路径
     * @param context
     * @param busiseOk   结果回调
     */
    @Override
    public void startRecordLocalMp4(String path, Context context, int type, OperationDelegateCallBack busiseOk) {
        // The name is the current millisecond time followed by a random 0–99 with no separator,
        // for example 1234567890123 and 0.427 give "123456789012342"; names vary in length and are
        // not guaranteed unique.
        String sdName = String.valueOf(System.currentTimeMillis()) + (int) (Math.random() * 100);
        if (mCameraP2P != null) {
            mCameraP2P.startRecordLocalMp4(path, sdName, context, type, createCallbackDelegate(busiseOk, "AvFeature", "Record"));
        }
    }

    /**
     * 开始本地录像
     *
     * @param path     文件夹路径，不是文件路径
     * @param context
     * @param businiseOk 结果回调
     */
    @Override
    public void startRecordLocalMp4(String path, Context context, OperationDelegateCallBack businiseOk) {
        // Uses record type 0.
        startRecordLocalMp4(path, context, 0, businiseOk);
    }

    /**
     * 开始本地录像，相比 startRecordLocalMp4，这个方法添加了 fileName 参数，可以指定文件名称,此文件名称建议不要以 .mp4后缀
     *
     * @param path       文件夹路径，不是文件路径
     * @param fileName
     * @param context
     * @param callBack   结果回调
     */
    @Override
    public void startRecordLocalMp4(String path, String fileName, Context context, OperationDelegateCallBack callBack) {
        if (mCameraP2P != null) {
            // Uses startRecordWithFilePath with the caller's file name; no record type is passed
            // on this path.
            mCameraP2P.startRecordWithFilePath(path, fileName, createCallbackDelegate(callBack, "AvFeature", "Record"));
        }
    }

    /**
     * 结束本地录像
     *
     * @param busiseOk 结果回调
     */
    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack busiseOk) {
        //默认需要保存到相册
        IPCRecordConfig ipcRecordConfig = new IPCRecordConfig();
        // The one-argument stop always saves to the album; pass an IPCRecordConfig to change that.
        ipcRecordConfig.setSaveToAlbum(true);
        stopRecordLocalMp4(ipcRecordConfig, busiseOk);
    }

    /**
     * 结束本地录像
     *
     * @param ipcRecordConfig 录制配置信息
     * @param busiseOk         结果回调
     */
    @Override
    public void stopRecordLocalMp4(IPCRecordConfig ipcRecordConfig, OperationDelegateCallBack busiseOk) {
        if (mCameraP2P != null) {
            // RecordSaveCallback receives the record configuration and the unwrapped caller
            // callback. When there is no provider object, nothing is called back.
            RecordSaveCallback recordSaveCallback = new RecordSaveCallback(ipcRecordConfig, busiseOk);
            mCameraP2P.stopRecordLocalMp4(recordSaveCallback);
        }
    }

    /**
     * 是否正在录像
     *
     * @return true 正在录像 ，false 未录像
     */
    @Override
    public boolean isRecording() {
        // Returns false when no provider object exists.
        if (mCameraP2P != null) {
            return mCameraP2P.isRecording();
        }
        return false;
    }

    /**
     * 开始对讲
     *
     * @param businiseOk 结果回调
     */
    @Override
    public void startAudioTalk(OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            mCameraP2P.startAudioTalk(createCallbackDelegate(businiseOk, "PreView", "Talk"));
        }
    }

    /**
     * 发送对讲的pcm数据
     *
     * @param pcmData pcm数据
     * @param size    数据长度
     */
    @Override
    public void sendAudioTalkData(byte[] pcmData, int size) {
        if (mCameraP2P != null) {
            mCameraP2P.sendAudioTalkData(pcmData, size);
        }
    }

    /**
     * 停止对讲
     *
     * @param businiseOk 结果回调
     */
    @Override
    public void stopAudioTalk(OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            // Unlike startAudioTalk, the stop callback is passed unwrapped.
            mCameraP2P.stopAudioTalk(businiseOk);
        }
    }

    /**
     * 获取录像日月份key，即播放查询的 dayKey
     *
     * @return 返回 day型如"yyyyMMdd"
     */
    @Override
    public String getDayKey() {
        if (mCameraP2P != null) {
            return mCameraP2P.getDayKey();
        }
        // Both key getters return an empty string when there is no provider object.
        return "";
    }

    /**
     * 返回播放月份按天存储的Map
     *
     * @return 返回月型如"yyyyMM"
     */
    @Override
    public String getMonthKey() {
        if (mCameraP2P != null) {
            return mCameraP2P.getMonthKey();
        }
        return "";
    }

    public IThingIPCDpHelper getDpHelper() {
        return dpHelper;
    }

    /**
     * 获取日月 key
     *
     * @param year       年
     * @param month      月
     * @param businiseOk 结果回调
     */
    @Override
    public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            // Tagged PlayBack/LoadDate for the wrapper's logging.
            mCameraP2P.queryRecordDaysByMonth(year, month, createCallbackDelegate(businiseOk, "PlayBack", "LoadDate"));
        }
    }

    /**
     * 获取回放文件
     *
     * @param calendarYear        年
     * @param calendarMonth       月
     * @param calendarDay         日
     * @param timeIntervalMinutes 时间区间 ，分钟
     * @param businiseOk          结果回调
     */
    @Override
    public void queryRecordTimeSliceByDay(int calendarYear, int calendarMonth, int calendarDay, int timeIntervalMinutes, OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            // This overload passes the callback unwrapped; the three-date overload below wraps it
            // as LoadTimeline.
            mCameraP2P.queryRecordTimeSliceByDay(calendarYear, calendarMonth, calendarDay, timeIntervalMinutes, businiseOk);
        }
    }

    /**
     * 获取回放文件
     *
     * @param calendarYear  年
     * @param calendarMonth 月
     * @param calendarDay   日
     * @param businiseOk    结果回调
     */
    @Override
    public void queryRecordTimeSliceByDay(int calendarYear, int calendarMonth, int calendarDay, OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            mCameraP2P.queryRecordTimeSliceByDay(calendarYear, calendarMonth, calendarDay, createCallbackDelegate(businiseOk, "PlayBack", "LoadTimeline"));
        }
    }

    /**
     * 开始回放
     *
     * @param time            回放时间位置
     * @param dateIntervalDay 时间区间 天
     * @param businiseOk      结果回调
     */
    @Override
    public void startPlayBack(int time, int dateIntervalDay, String fromTime, OperationDelegateCallBack businiseOk, OperationDelegateCallBack callBack) {
        // Features are pushed before playback starts, as for preview; the second callback goes to
        // the provider unwrapped.
        setDeviceFeatures();
        if (mCameraP2P != null) {
            mCameraP2P.startPlayBack(time, dateIntervalDay, fromTime, createCallbackDelegate(businiseOk, "PlayBack", "Play"), callBack);
        }
    }

    /**
     * 开始回放
     *
     * @param time                回放时间位置
     * @param dateIntervalDay     时间区间 天
     * @param timeIntervalMinutes 时间区间 分钟
     * @param businiseOk          结果回调
     */
    @Override
    public void startPlayBack(int time, int dateIntervalDay, int timeIntervalMinutes, OperationDelegateCallBack businiseOk, OperationDelegateCallBack callBack) {
        setDeviceFeatures();
        if (mCameraP2P != null) {
            mCameraP2P.startPlayBack(time, dateIntervalDay, timeIntervalMinutes, createCallbackDelegate(businiseOk, "PlayBack", "Play"), callBack);
        }
    }

    /**
     * 暂停回放
     *
     * @param businiseOk 结果回调
     */
    @Override
    public void pausePlayBack(OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            mCameraP2P.pausePlayBack(createCallbackDelegate(businiseOk, "PlayBack", "Pause"));
        }
    }

    @Override
    public void setPlayBackSpeed(int value, OperationDelegateCallBack callBack) {
        // This call has no null check, so it requires a provider object, that is, before
        // destroyP2P or after a later createCameraP2P.
        mCameraP2P.setPlayBackSpeed(value, createCallbackDelegate(callBack, "PlayBack", "SetSpeed"));
    }

    /**
     * 恢复回放
     *
     * @param businiseOk 结果回调
     */
    @Override
    public void resumePlayBack(OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            mCameraP2P.resumePlayBack(createCallbackDelegate(businiseOk, "PlayBack", "Resume"));
        }
    }

    /**
     * 停止回放
     *
     * @param businiseOk 结果回调
     */
    @Override
    public void stopPlayBack(OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            mCameraP2P.stopPlayBack(createCallbackDelegate(businiseOk, "PlayBack", "Stop"));
        }
    }

    @Override
    public void startPlayBackDownload(int startTime, int stopTime, String folderPath, String fileName, OperationDelegateCallBack callBack,
            ProgressCallBack progressCallBack, OperationDelegateCallBack finishedCallBack) {
        // The playback download controls call the provider object directly, so they need it to
        // exist; their callbacks are passed unwrapped.
        mCameraP2P.startPlayBackDownload(startTime, stopTime, folderPath, fileName, callBack, progressCallBack, finishedCallBack);
    }

    @Override
    public void pausePlayBackDownload(OperationDelegateCallBack callBack) {
        mCameraP2P.pausePlayBackDownload(callBack);
    }

    @Override
    public void resumePlayBackDownload(OperationDelegateCallBack callBack) {
        mCameraP2P.resumePlayBackDownload(callBack);
    }

    @Override
    public void stopPlayBackDownload(OperationDelegateCallBack callBack) {
        mCameraP2P.stopPlayBackDownload(callBack);
    }

    @Override
    public void startDownloadAlbumFile(String albumName, String filePath, String jsonFiles, boolean thumbnail, OperationDelegateCallBack callBack,
            ProgressCallBack progressCallBack, FileDownLoadProgressCallBack fileProgressCallBack, FileDownloadFinishCallBack finishCallBack) {
        if (mCameraP2P != null) {
            // Album download, cancel, index, delete and event-slice queries forward unwrapped
            // callbacks and do nothing without a provider object.
            mCameraP2P.startDownloadAlbumFile(albumName, filePath, jsonFiles, thumbnail, callBack, progressCallBack, fileProgressCallBack, finishCallBack);
        }
    }

    @Override
    public void cancelDownloadAlbumFile(OperationDelegateCallBack callBack) {
        if (mCameraP2P != null) {
            mCameraP2P.cancelDownloadAlbumFile(callBack);
        }
    }

    /**
     * query albumFile
     *
     * @param pageNo     Page Index
     * @param busiseOk
     */
    @Override
    public void queryAlbumFileIndex(String pageNo, OperationDelegateCallBack busiseOk) {
        if (mCameraP2P != null) {
            mCameraP2P.queryAlbumFileIndex(pageNo, busiseOk);
        }
    }

    /**
     * @param fileID
     * @param groupId
     * @param callback
     * @param callbackAll
     */
    @Override
    public void deleteAlbumFile(String fileID, String groupId, OperationDelegateCallBack callback, OperationDelegateCallBack callbackAll) {
        if (mCameraP2P != null) {
            mCameraP2P.deleteAlbumFile(fileID, groupId, callback, callbackAll);
        }
    }

    /**
     * query album videos info - with events
     *
     * @param calendarYear        Year
     * @param calendarMonth       Month
     * @param calendarDay         Day
     * @param timeIntervalMinutes Time slice
     * @param callBack            OperationDelegateCallBack
     */
    @Override
    public void queryEventRecordTimeSliceByDay(int calendarYear, int calendarMonth, int calendarDay, int timeIntervalMinutes, OperationDelegateCallBack callBack) {
        if (mCameraP2P != null) {
            mCameraP2P.queryEventRecordTimeSliceByDay(calendarYear, calendarMonth, calendarDay, timeIntervalMinutes, callBack);
        }
    }

    /**
     * delete playback data
     *
     * @param day
     * @param callback
     * @param callbackAll
     */
    @Override
    public void deletePlaybackDataByDay(String day, OperationDelegateCallBack callback, OperationDelegateCallBack callbackAll) {
        // Called without a null check, so a provider object must exist.
        mCameraP2P.deletePlaybackDataByDay(day, callback, callbackAll);
    }

    /**
     * 生成摄像头渲染视图
     *
     * @param view 渲染视图对象
     */
    @Override
    public void generateCameraView(Object view) {
        if (mCameraP2P != null) {
            mCameraP2P.generateCameraView(view);
        }
    }

    @Override
    public void setCameraTag(Object tag) {
        // ICameraP2P.tag is an interface field and so static; the tag is shared by every camera
        // instance, and setting it here changes getCameraTag for all of them.
        ICameraP2P.tag.tag = tag;
    }

    @Override
    public Object getCameraTag() {
        return ICameraP2P.tag.tag;
    }

    @Override
    public double getVideoBitRateKbps() {
        if (mCameraP2P != null) {
            return mCameraP2P.getVideoBitRateKbps();
        }
        // Returns 0 kbps when no provider object exists.
        return 0;
    }

    @Override
    public void connectPlayback() {
        if (mCameraP2P != null) {
            mCameraP2P.connectPlayback();
        }
    }

    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener onP2PCameraListener) {
        if (mCameraP2P != null) {
            // A null listener is ignored, as in registerP2PCameraListener.
            if (onP2PCameraListener == null) {
                return;
            }
            mCameraP2P.registorOnP2PCameraListener(onP2PCameraListener);
        }
    }

    @Override
    public void registerSpeakerEchoProcessor(ISpeakerEchoProcessor processor) {
        if (mCameraP2P != null) {
            mCameraP2P.registerSpeakerEchoProcessor(processor);
        }
    }

    @Override
    public void unregisterSpeakerEchoProcessor() {
        if (mCameraP2P != null) {
            mCameraP2P.unregisterSpeakerEchoProcessor();
        }
    }

    @Override
    public void enableAudioNS(boolean isNsEnable, OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            // The noise-suppression, gain-control and echo-cancellation switches pass their
            // callbacks unwrapped.
            mCameraP2P.enableAudioNS(isNsEnable, businiseOk);
        }
    }

    @Override
    public void enableAudioAGC(boolean isAgcEnable, OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            mCameraP2P.enableAudioAGC(isAgcEnable, businiseOk);
        }
    }

    @Override
    public void enableAudioAEC(boolean isAecEnable, OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            mCameraP2P.enableAudioAEC(isAecEnable, businiseOk);
        }
    }

    @Override
    public void setAudioEffect(int iEffectType) {
        if (mCameraP2P != null) {
            mCameraP2P.setAudioEffect(iEffectType);
        }
    }

    @Override
    public void setHttpProxy(IHttpProxy httpProxy) {
        if (mCameraP2P != null) {
            mCameraP2P.setHttpProxy(httpProxy);
        }
    }

    @Override
    public void snapshot(String path, Context context, OperationDelegateCallBack businiseOk) {
        // Uses live mode and, through the next overloads, watermark mode 0.
        snapshot(path, context, ICameraP2P.PLAYMODE.LIVE, businiseOk);
    }

    @Override
    public void snapshot(String path, Context context, ICameraP2P.PLAYMODE playMode, int waterMarkMode, OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            // The only snapshot overload that passes a watermark mode; the others reach it with 0.
            mCameraP2P.snapshot(path, context, playMode, waterMarkMode, createCallbackDelegate(businiseOk, "AvFeature", "Screenshot"));
        }
    }

    /**
     * 截图
     *
     * @param path       截图文件夹路径,路径后面是/
     * @param context
     * @param playMode
     * @param businiseOk
     */
    @Override
    public void snapshot(String path, Context context, ICameraP2P.PLAYMODE playMode, OperationDelegateCallBack businiseOk) {
        snapshot(path, context, playMode, 0, businiseOk);
    }

    /**
     * 截图，可指定文件名称
     *
     * @param path       截图路径
     * @param fileName   文件名称
     * @param context
     * @param businiseOk
     */
    @Override
    public void snapshot(String path, String fileName, Context context, OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            mCameraP2P.snapshot(path, fileName, context, createCallbackDelegate(businiseOk, "AvFeature", "Screenshot"));
        }

    }

    /**
     * 无声截图
     *
     * @param path     截图路径
     * @param fileName 文件名称
     */
    @Override
    public void snapshotSilence(String path, String fileName) {
        // The silent snapshot is taken first; the resize below reads the file it wrote.
        if (mCameraP2P != null) {
            mCameraP2P.snapshotSilence(path, fileName);
        }

        if (AppContextUtils.isDebuggable()) {
            // Path and file name are joined with no separator, so path must end with one for the
            // file to be found.
            String f = path + fileName;
            float rv = PreferencesUtil.getFloat("ipc_test_snap_ratio");

            File file = new File(f);
            // Runs only in debuggable builds when the file already exists and the stored ratio is
            // positive. The height is fixed at 360 and the width is ratio × 360 truncated, for
            // example 1.7778 gives 640, so 640×360.
            if (file.exists() && rv > 0) {
                Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                int width = (int) (rv * 360);
                bm = Bitmap.createScaledBitmap(bm, width, 360, true);
                // Overwrites the same file as a JPEG at quality 100.
                try (FileOutputStream fos = new FileOutputStream(f)) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                L.i(TAG, "snapshotSilence resize:" + width + "/" + 360);
            }
        }
    }

    @Override
    public void snapshotWithConfig(Context context, IPCSnapshotConfig ipcSnapshotConfig, OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            // The configured snapshot passes its callback unwrapped.
            mCameraP2P.snapshotWithConfig(context, ipcSnapshotConfig, businiseOk);
        }
    }

    @Override
    public void setRecordMute(ICameraP2P.PLAYMODE playMode) {
        if (mCameraP2P != null) {
            mCameraP2P.setRecordMute(playMode);
        }
    }

    @Override
    public void setIgnoreAwaking(boolean isNeed) {

    }

    @Override
    public boolean isConnecting() {
        if (mCameraP2P != null) {
            return mCameraP2P.isConnecting();
        }
        return false;
    }

    @Override
    public boolean isTalking() {
        if (mCameraP2P != null) {
            return mCameraP2P.isTalking();
        }
        return false;
    }

    /**
     * 销毁与设备端的p2p对象
     */
    @Override
    public void destroyP2P() {
        // After this, mCameraP2P is null until createCameraP2P runs again, and the open-API flags
        // are cleared so the next session derives features and IVA automatically.
        if (mCameraP2P != null) {
            mCameraP2P.destroyP2P();
        }
        mCameraP2P = null;
        openApiSetIVA = false;
        enableIVA = false;
        openApiSetSmartRectFeatures = false;
        openApiSetDeviceFeatures = false;

        // The factory's static shared camera, whichever instance it is, is destroyed and cleared
        // as well.
        if (ThingSmartCameraP2PFactory.sharedCamera != null) {
            ThingSmartCameraP2PFactory.sharedCamera.destroyP2P();
            ThingSmartCameraP2PFactory.sharedCamera = null;
        }
        // The dp helper is shut down, but the field keeps the object and is not recreated until
        // init runs again.
        if (dpHelper != null) dpHelper.onDestroy();
    }

    /**
     * 设置扬声器状态
     *
     * @param openSpeaker 是否开启扬声器
     */
    @Override
    public void setLoudSpeakerStatus(boolean openSpeaker) {
        // Called without a null check, so a provider object must exist.
        mCameraP2P.setLoudSpeakerStatus(openSpeaker);
    }

    /**
     * switch channel
     *
     * @param channel
     * @param businiseOk
     */
    @Override
    public void switchChannel(int channel, OperationDelegateCallBack businiseOk) {
        if (mCameraP2P != null) {
            // The channel switch passes its callback unwrapped.
            mCameraP2P.switchChannel(channel, businiseOk);
        }
    }

    /**
     * 执行回调任务
     *
     * @param ability 要执行的任务
     */
    public abstract void execute(Runnable ability);

    final void saveIPCConfigInfo(String devId, String jsonString) {
        // Stored through the per-device preference helper and read back by getIPCConfigInfo.
        getSpUtil().setConfigInfoByDevice(devId, jsonString);
    }

    /**
     * Requires a device bean; the raw callback gets -1350 when there is none.
     */
    final void checkLanConnect(CameraInfoBean cameraInfoBean, boolean isWifi, OperationDelegateCallBack businiseOk) {
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            L.e(TAG, "connect deviceBean is null");
            if (businiseOk != null) {
                businiseOk.onFailure(0, 0, -1350);
            }
            return;
        }

        // LAN is used when the policy is 1 or the caller asked for it, and in both cases only if
        // the device is LAN-online; for example policy 0, isWifi true and online gives LAN, while
        // offline never does.
        boolean isLan = ( //判断传递进来的条件是否含有本地直连
                (cameraInfoBean.getP2pPolicy() == 1)
                        || isWifi) && deviceBean.getIsLocalOnline();

        String tid = StateServiceUtil.getClientTraceId(devId);
        String tid1 = StateServiceUtil.getConnectTraceId(devId);
        // The "begin" full-link log is sent here before processCameraInfo runs.
        StateServiceUtil.sendConnectFullLinkLog(devId, "begin", tid1, "start", tid);
        processCameraInfo(devId, tid, tid1, cameraInfoBean, isLan, businiseOk);
    }

    /**
     * tid1 is the client trace id and tid2 the connect trace id. Both the interception check and
     * the missing-device check stop the connect before anything is created.
     */
    final void processCameraInfo(String devId, String tid1, String tid2, CameraInfoBean cameraInfoBean, boolean isLan, OperationDelegateCallBack callBack) {
        OperationDelegateCallBack callBack_api = createCallbackDelegate(callBack, "P2P", "Connect");
        //接入统一判断,并回调失败
        if (isIntercept(callBack_api)) {
            callBack_api.onFailure(0, 0, -1321);
            return;
        }

        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            L.e(TAG, "deviceBean is null :" + devId);
            if (callBack != null) {
                callBack.onFailure(0, 0, -1350);
            }
            return;
        }
        // Caches audio, clarity and storage details from this configuration before any device
        // object is built.
        setLocalCallMode(devId, cameraInfoBean);
        // For provider 1 only the P2P id, local key and password are used, with P2P type 1 and LAN
        // always off; devId, trace ids and the JSON configuration are not set on this path.
        if (sdkProvider == 1) { //tutk
            if (cameraInfoBean.getP2pId() != null) {
                ConfigCameraBean configCameraBean = new ConfigCameraBean();
                configCameraBean.setP2pId(cameraInfoBean.getP2pId());
                configCameraBean.setLocalKey(deviceBean.getLocalKey());
                configCameraBean.setPassword(cameraInfoBean.getPassword());
                configCameraBean.setP2pType(1);
                configCameraBean.setLan(false);
                createDeviceIPC(callBack, configCameraBean);
            } else {
                callBack_api.onFailure(0, 0, -1303);
                L.e(TAG, "TUTK p2pId is null :-1303");
            }
        } else {  // default thing
            if (cameraInfoBean.getP2pConfig() != null) {
                ConfigCameraBean configCameraBean = new ConfigCameraBean();
                // The configuration's specified type picks the fields: 4 uses the bean id, a token
                // and the skill; 2 uses the P2P id and an init string; any other type sets neither
                // id nor init string.
                int p2pType = cameraInfoBean.getP2pSpecifiedType();
                configCameraBean.setP2pType(p2pType);
               if (4 == p2pType) { //skill p2p
                    configCameraBean.setP2pId(cameraInfoBean.getId());
                    if (cameraInfoBean.getP2pConfig() != null) {
                        configCameraBean.setToken(cameraInfoBean.getP2PConfigStr());
                    }
                    configCameraBean.setSkill(cameraInfoBean.getSkill());
                } else if (2 == p2pType) {
                    if (cameraInfoBean.getP2pId() != null) {
                        // Only the first comma-separated id is used, for example "abc,def" gives
                        // "abc".
                        configCameraBean.setP2pId(cameraInfoBean.getP2pId().split(",")[0]);
                    }
                    // The init string is initStr, a colon, then p2pKey.
                    configCameraBean.setInitString(cameraInfoBean.getP2pConfig().getInitStr() + ":" + cameraInfoBean.getP2pConfig().getP2pKey());
                }
                if (ThingIPCSdk.getHomeProxy().getUserInstance().getUser() != null) {
                    // The local id is the logged-in user's uid; with no user it stays unset.
                    configCameraBean.setLocalId(ThingIPCSdk.getHomeProxy().getUserInstance().getUser().getUid());
                }
                configCameraBean.setLan(isLan);
                String localKey = deviceBean.getLocalKey();
                configCameraBean.setLocalKey(localKey);
                String password = cameraInfoBean.getPassword();
                L.i(TAG, "getP2pConfig P:" + MD5Utils.md5AsBase64(password) + " - localK:" + MD5Utils.md5AsBase64(localKey));
                configCameraBean.setPassword(password);
                configCameraBean.setDevId(devId);
                configCameraBean.setClientTraceId(tid1);
                configCameraBean.setConnectTraceId(tid2);
                // The whole configuration is also passed as JSON alongside the individual fields.
                configCameraBean.setConfigJson(JSONObject.toJSONString(cameraInfoBean));

                String splitVideo = "";
                try {
                    // The split-video info is read from the product's ipc_video_split meta; a
                    // missing product reference, a missing or non-string meta, or JSON without the
                    // key ends in the catch, and the connect continues without it.
                    splitVideo = (String) deviceBean.getProductRefBean().getConfigMetas().get("ipc_video_split");
                    configCameraBean.setSplitVideoInfo(JSON.parseObject(splitVideo).getString("ipc_split_video_info"));
                } catch (Exception e) {
                    L.e(TAG, "ipc_video_split_info" + splitVideo);
                    e.printStackTrace();
                }

                log("P2P", "GetConfig", String.valueOf(0));
                // The raw callback is passed on; createDeviceIPC wraps it itself.
                createDeviceIPC(callBack, configCameraBean);
            } else {
                // Without a P2P configuration the connect fails with -1303.
                callBack_api.onFailure(0, 0, -1303);
            }
        }
    }

    private SDKSharePreferencesUtil sharedPreferencesUtil;

    private OnDeviceChangedListener getOnDeviceChangedListener() {
        // Created once and reused, so add and remove in init and destroyCameraBusiness act on the
        // same object.
        if (deviceChangedListener == null) {
            DefaultImplDeviceChangedListener defaultImplDeviceChangedListener = new DefaultImplDeviceChangedListener() {
                @Override
                public void onDeviceDpUpdate(String key) {
                    if (TextUtils.isEmpty(key)) {
                        return;
                    }
                    // Only a change of ipc_player_flip reacts, and it reruns setDeviceFeatures()
                    // in full, so the smart-rectangle JSON is rebuilt and sent too.
                    if (key.equals("ipc_player_flip")) {
                        setDeviceFeatures();
                    }
                }
            };
            // The inner listener is wrapped in WeakDeviceChangedListener together with this
            // object.
            deviceChangedListener = new WeakDeviceChangedListener(this, defaultImplDeviceChangedListener);
        }
        return deviceChangedListener;
    }

    private OnDeviceChangedListener deviceChangedListener;

    final void removeBusiness(ICameraBusiness business) {
        if (mCameraBusinessList == null) {
            return;
        }
        // Removes by equals; the request callbacks call this once their cloud request has
        // answered.
        mCameraBusinessList.remove(business);
    }

    private void addBusiness(ICameraBusiness business) {
        if (mCameraBusinessList == null) {
            return;
        }
        mCameraBusinessList.add(business);
    }

    @Deprecated
    public void requestCameraSessionInit(String devId, AbsConnectCallBack businiseOk) {
        // The caller's AbsConnectCallBack is checked directly here, not a wrapper.
        if (businiseOk != null && businiseOk.isIntercept()) {
            businiseOk.onFailure(0, 0, -1321);
            return;
        }

        String tid = StateServiceUtil.getClientTraceId(devId);
        String tid1 = StateServiceUtil.getConnectTraceId(devId);
        StateServiceUtil.sendConnectFullLinkLog(devId, "begin", tid1, "start", tid);
        CameraBusiness mCameraBusiness = new CameraBusiness();
        addBusiness(mCameraBusiness);
        // The connect trace id goes in as the task's linkId and the client trace id as its
        // connectCallback; both outcomes then run through execute.
        mCameraBusiness.requestCameraSessionInit(devId, tid, new SessionFailureTask(this, mCameraBusiness, businiseOk, devId, tid1, tid));
    }

    private void connectIPC(OperationDelegateCallBack businise) {
        // The non-LAN connect makes one attempt with no refetch; its result goes straight to the
        // wrapped callback.
        OperationDelegateCallBack callBack = createCallbackDelegate(businise, "P2P", "Connect");
        //接入统一判断,并回调失败
        if (isIntercept(callBack)) {
            callBack.onFailure(0, 0, -1321);
            return;
        }
        if (mCameraP2P != null) {
            mCameraP2P.connect(callBack);
        }
    }

    /**
     * 判断本地连接的p2p模式
     *
     * @param devId
     * @return
     */
    private boolean isLocalP2P(String devId) {
        // True only when a cached configuration parses, the device bean exists and is LAN-online,
        // and the policy is 1; any parse exception gives false.
        String ipcConfigInfo = getIPCConfigInfo(devId);
        if (!TextUtils.isEmpty(ipcConfigInfo)) {
            try {
                CameraInfoBean cameraInfoBean = JSONObject.parseObject(ipcConfigInfo, CameraInfoBean.class);
                DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
                if (deviceBean != null && deviceBean.getIsLocalOnline() && cameraInfoBean != null) {
                    if (cameraInfoBean.getP2pPolicy() == 1) {
                        return true;
                    }
                }

            } catch (Exception e) {

            }
        }

        return false;
    }

    /**
     * Needs the device bean and LAN-online state; then any schema entry whose code is ipc_ap_mode
     * is enough.
     */
    private boolean isSupportApMode(String devId) {
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return false;
        }
        if (deviceBean.getIsLocalOnline()) {
            for (SchemaBean bean : deviceBean.getSchemaMap().values()) {
                if (bean != null && bean.code.equals(AP_MODE_CODE)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String getIPCConfigInfo(String devId) {
        // Reads the configuration saved by saveIPCConfigInfo; with none saved, the caller's parse
        // yields null.
        return getSpUtil().getConfigInFoByDevice(devId);
    }

    private boolean isIntercept(OperationDelegateCallBack businise) {
        // Only an AbsConnectCallBack can intercept; any other callback, including null, never
        // does.
        if (businise instanceof AbsConnectCallBack) {
            return ((AbsConnectCallBack) businise).isIntercept();
        } else {
            return false;
        }
    }

    //CameraId create
    private void createDeviceIPC(OperationDelegateCallBack businise, ConfigCameraBean bean) {
        //接入统一判断,并回调失败
        OperationDelegateCallBack callBack = createCallbackDelegate(businise, "P2P", "Connect");
        if (isIntercept(callBack)) {
            callBack.onFailure(0, 0, -1321);
            return;
        }

        // On success the features are pushed before connecting, and onRealConnect receives the raw
        // callback so the connect step wraps it anew; creation failures go to the wrapped
        // callback. Without a provider object nothing is called back.
        if (mCameraP2P != null) {
            mCameraP2P.createDevice(new AbsConnectCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    setDeviceFeatures();
                    onRealConnect(businise, bean);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    callBack.onFailure(sessionId, requestId, errCode);
                    L.e(TAG, "createDeviceIPC failure:" + errCode);
                }
            }, bean);
        }
    }

    public void onRealConnect(OperationDelegateCallBack businise, ConfigCameraBean bean) {

        // The LAN flag set in processCameraInfo picks the connect variant that may refetch the
        // configuration once.
        if (bean.isLan()) {
            connectIPC(businise, bean.getDevId());
        } else {
            connectIPC(businise);
        }
    }

    //lan connect
    private void connectIPC(OperationDelegateCallBack businise, String devId) {
        // The devId argument is used only on failure, to reread the device bean and to refetch the
        // configuration.
        OperationDelegateCallBack callBack = createCallbackDelegate(businise, "P2P", "Connect");
        //接入统一判断,并回调失败
        if (isIntercept(callBack)) {
            callBack.onFailure(0, 0, -1321);
            return;
        }

        if (mCameraP2P != null) {
            mCameraP2P.connect(new AbsConnectCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    callBack.onSuccess(sessionId, requestId, data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
                    // Devices without skills that are local, the AP-direct kind, fail immediately
                    // with no refetch and the counter cleared.
                    if (null != deviceBean && null == deviceBean.getSkills() && deviceBean.isLocalDevice()) {
                        connectCount = 0;
                        callBack.onFailure(sessionId, requestId, errCode);
                        return;
                    }
                    // First LAN failure: the counter goes from 0 to 1 and the configuration is
                    // refetched, which leads to a fresh connect. A second LAN failure finds 1,
                    // resets to 0 and reports the error. If the retry instead succeeds, the
                    // counter stays 1 until disconnect.
                    if (connectCount >= 1) {
                        connectCount = 0;
                        callBack.onFailure(sessionId, requestId, errCode);
                        return;
                    }
                    // 局域网连接失败时重新拉取一次配置
                    connectCount++;
                    requestCameraConfig(devId, businise);
                }
            });
        }
    }

    /**
     * 拉取设备配置信息
     *
     * @param devId
     * @param billBack 结果回调
     */

    private void requestCameraConfig(String devId, OperationDelegateCallBack billBack) {
        // Every connect path that needs a cloud configuration passes through here; the result goes
        // to SessionSuccessTask, which runs follow-up work through execute.
        OperationDelegateCallBack callBack = createCallbackDelegate(billBack, "P2P", "Connect");
        if (isIntercept(callBack)) {
            callBack.onFailure(0, 0, -1321);
            return;
        }

        String trace = StateServiceUtil.getClientTraceId(devId);
        String connectTraceId = StateServiceUtil.getConnectTraceId(devId);
        // The "begin" full-link log is sent before the request, as in checkLanConnect.
        StateServiceUtil.sendConnectFullLinkLog(devId, "begin", connectTraceId, "start", trace);
        CameraBusiness mCameraBusiness = new CameraBusiness();
        addBusiness(mCameraBusiness);
        mCameraBusiness.requestCameraInfo(devId, trace, new SessionSuccessTask(this, mCameraBusiness, callBack, devId, connectTraceId, trace));
    }

    /**
     * Gives callers the raw cloud configuration; the business is removed from the pending list on
     * either outcome before the listener, which may be null, is called.
     */
    @Override
    public void requestCameraInfo(String devId, Business.ResultListener resultListener) {
        CameraBusiness mCameraBusiness = new CameraBusiness();
        addBusiness(mCameraBusiness);
        mCameraBusiness.requestCameraInfo(devId, StateServiceUtil.getClientTraceId(devId), new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CameraInfoBean bean, String s) {
                removeBusiness(mCameraBusiness);
                if (resultListener != null) {
                    resultListener.onFailure(businessResponse, bean, s);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CameraInfoBean bean, String s) {
                removeBusiness(mCameraBusiness);
                if (resultListener != null) {
                    resultListener.onSuccess(businessResponse, bean, s);
                }
            }
        });
    }

    //======================================高级用法提取连接操作
    @Override
    public void requestCameraInfo(String devId, ICameraConfig config) {
        // Invalid arguments are only logged and config is never called.
        if (TextUtils.isEmpty(devId) || config == null) {
            L.e(TAG, "invalid param error:-1310");
            return;
        }

        // Builds a ConfigCameraBean like processCameraInfo but without trace ids, JSON
        // configuration or split-video info, and also handles type 1 with LAN off;
        // config.onSuccess runs only when the device bean is found.
        CameraBusiness mCameraBusiness = new CameraBusiness();
        addBusiness(mCameraBusiness);
        mCameraBusiness.requestCameraInfo(devId, new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CameraInfoBean bean, String s) {
                removeBusiness(mCameraBusiness);
                config.onFailure(businessResponse, null, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String s) {
                removeBusiness(mCameraBusiness);
                ConfigCameraBean configCameraBean = new ConfigCameraBean();
                int p2pType = cameraInfoBean.getP2pSpecifiedType();
                configCameraBean.setP2pType(p2pType);
               if (2 == p2pType) {
                    if (cameraInfoBean.getP2pId() != null) {
                        // As in processCameraInfo, only the first comma-separated id is used, and
                        // the init string is initStr, a colon, then p2pKey.
                        configCameraBean.setP2pId(cameraInfoBean.getP2pId().split(",")[0]);
                    }
                    configCameraBean.setInitString(cameraInfoBean.getP2pConfig().getInitStr() + ":" + cameraInfoBean.getP2pConfig().getP2pKey());

                } else if (4 == p2pType) { // skill p2p
                    configCameraBean.setP2pId(cameraInfoBean.getId());
                    if (cameraInfoBean.getP2pConfig() != null) {
                        configCameraBean.setToken(cameraInfoBean.getP2PConfigStr());
                    }
                } else if (1 == p2pType) {
                    if (cameraInfoBean.getP2pId() != null) {
                        configCameraBean.setP2pId(cameraInfoBean.getP2pId());
                    }
                    configCameraBean.setLan(false);
                }
                DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
                if (deviceBean != null) {
                    configCameraBean.setDevId(devId);
                    configCameraBean.setLocalKey(deviceBean.getLocalKey());
                    if (ThingIPCSdk.getHomeProxy().getUserInstance().getUser() != null) {
                        configCameraBean.setLocalId(ThingIPCSdk.getHomeProxy().getUserInstance().getUser().getUid());
                    }
                    configCameraBean.setPassword(cameraInfoBean.getPassword());
                    config.onSuccess(businessResponse, configCameraBean, s);
                }
            }
        });
    }

    //转换为统一的回调包装
    private OperationDelegateCallBack createCallbackDelegate(OperationDelegateCallBack api, String tags, String event) {
        // Already-wrapped callbacks come back unchanged, so nested steps do not wrap twice, while
        // each raw callback gets a new wrapper with that step's tags; null is wrapped too.
        if (api instanceof CameraP2PConnectCallback) { //已包装过的直接返回
            return api;
        }
        return new CameraP2PConnectCallback(api, tags, event, devId);
    }

    private void log(String bizCode, String bizScene, String bizDesc) {
        // The device id is logged with a devId_ prefix.
        ThingCameraL.i(TAG, bizCode, bizScene, bizDesc, "devId_" + devId);
    }

    /**
     * Sends a skill_query LAN command on the FRM_LAN_EXT_STREAM frame type; the reply is expected
     * through the dispatcher, which forwards it to the registered SkillResponseListener. Without
     * the device plugin the callback gets -1320.
     */
    private void prepareApDirectlyInfo(OperationDelegateCallBack back) {
        IThingDevicePlugin loader = PluginManager.service(IThingDevicePlugin.class);
        if (null != loader) {
            JSONObject lanJson = new JSONObject();
            lanJson.put("reqType", "skill_query");
            // A new listener is created for each request, replacing the previous one, and kept in
            // a strong field, because the dispatcher holds it only through a WeakReference; without
            // the field it could be collected before the LAN reply arrives.
            if (null != weakReferenceListener) {
                DeviceHardwareDispatcher.Holder.INSTANCE.getObservers(FrameTypeEnum.FRM_LAN_EXT_STREAM.getType()).remove(weakReferenceListener);
            }
            listener = new SkillResponseListener(this, back);
            weakReferenceListener = new WeakReference<>(listener);
            DeviceHardwareDispatcher dispatcher = DeviceHardwareDispatcher.Holder.INSTANCE;
            int type = FrameTypeEnum.FRM_LAN_EXT_STREAM.getType();
            PluginManager.service(IThingDevicePlugin.class).getThingSmartDeviceInstance()
                    .registerDeviceHardwareResponseListener(type, dispatcher.listener);
            dispatcher.getObservers(type).add(weakReferenceListener);
            loader.getThingSmartDeviceInstance().lanControl(devId, lanJson, FrameTypeEnum.FRM_LAN_EXT_STREAM.getType(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // On a send error the observer is removed and the callback gets -1392;
                    // onSuccess only logs, because the result arrives through the listener.
                    L.e(TAG, "AP directly send lan control error " + error);
                    DeviceHardwareDispatcher.Holder.INSTANCE.getObservers(FrameTypeEnum.FRM_LAN_EXT_STREAM.getType()).remove(weakReferenceListener);
                    if (null != back) {
                        back.onFailure(0, 0, -1392);
                    }
                }

                @Override
                public void onSuccess() {
                    L.i(TAG, "AP directly send lan control success");
                }
            });
        } else {
            if (back != null) {
                back.onFailure(0, 0, -1320);
            }
        }
    }

    /**
     * Call mode and hardware capability are cached only while the callmode preference is still -1,
     * taking the first element and the list size; for example call modes [2, 1] store 2 and 2.
     */
    private void setLocalCallMode(String devId, CameraInfoBean cameraInfoBean) {
        if (null == cameraInfoBean) {
            return;
        }
        if (getSpUtil().getIntValue("callmode", -1) == -1) {

            if (cameraInfoBean.getAudioAttributes() != null &&
                    cameraInfoBean.getAudioAttributes().getCallMode() != null) {
                int callMode = -1;
                int callModeCount = -1;

                // An empty call-mode list stores -1 and -1, so the callmode preference stays -1
                // and this block runs again on the next connect.
                if (cameraInfoBean.getAudioAttributes().getCallMode().size() > 0) {
                    callMode = cameraInfoBean.getAudioAttributes().getCallMode().get(0);
                    callModeCount = cameraInfoBean.getAudioAttributes().getCallMode().size();
                }

                int hardwareCapability = -1;
                int hardwareCapabilityCount = -1;
                // The hardware capability list is checked for null, like the call-mode list.
                if (cameraInfoBean.getAudioAttributes().getHardwareCapability() != null
                        && cameraInfoBean.getAudioAttributes().getHardwareCapability().size() > 0) {
                    hardwareCapabilityCount = cameraInfoBean.getAudioAttributes().getHardwareCapability().size();
                    hardwareCapability = cameraInfoBean.getAudioAttributes().getHardwareCapability().get(0);
                }
                getSpUtil().putIntValue("callmode", callMode);
                getSpUtil().putIntValue("callmode_count", callModeCount);
                getSpUtil().putIntValue("hardwareCapability", hardwareCapability);
                getSpUtil().putIntValue("hardwareCapability_count", hardwareCapabilityCount);
            }
        }
        // Clarity is written only the first time; video count, local storage and the JSON
        // configuration below are overwritten on every connect.
        if (getSpUtil().getIntValue("camera_video_clarity", -1) == -1) {
            getSpUtil().putIntValue("camera_video_clarity", cameraInfoBean.getVedioClarity());
        }
        int videoNum = cameraInfoBean.getVideoNum();
        getSpUtil().putIntValue("video_num", videoNum);

        int localStorage = cameraInfoBean.getLocalStorage();
        getSpUtil().putIntValue("localStorage", localStorage);

        getSpUtil().putStringValue("camera_config_info", JSONObject.toJSONString(cameraInfoBean));
    }

    /**
     * 设备局域网在线且 mqtt 未连接时，通过 dp 同步当前时间
     *
     */
    private void setAPSyncTime(String devId) {
        // The time is sent only when the device is LAN-online and MQTT is not connected, as Unix
        // seconds in a string, for example 1234567890123 ms gives "1234567890"; no callback is
        // given.
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean != null && deviceBean.getIsLocalOnline() && !P2PMQTTServiceManager.newInstance().isMqttConnected()) {
            if (dpHelper != null) {
                dpHelper.publishDps(AP_SYNC_TIME_CODE, String.valueOf(System.currentTimeMillis() / 1000), null);
            }
        }
    }

    /**
     * The answer to the camera configuration request of a connect: on success the configuration
     * goes on to processCameraInfo (ConfigSuccessTask), on failure the caller gets the cloud's code
     * (SessionInitFailureTask). linkContext is the connect trace id, linkId the client trace id.
     */
    static final class SessionSuccessTask implements Business.ResultListener<CameraInfoBean> {
        /**
         * Keeps the request's context so follow-up tasks can reach this object, its business
         * entry, the caller's callback and both trace ids.
         */
        final ThingSmartCameraP2PSync sync;
        final ICameraBusiness business;
        final OperationDelegateCallBack callback;
        final String devId;
        final String linkContext;
        final String linkId;

        SessionSuccessTask(ThingSmartCameraP2PSync sync, ICameraBusiness business, OperationDelegateCallBack callback,
                           String devId, String linkContext, String linkId) {
            this.sync = sync;
            this.business = business;
            this.callback = callback;
            this.devId = devId;
            this.linkContext = linkContext;
            this.linkId = linkId;
        }

        /**
         * Neither outcome is handled on the network callback thread itself; both go through
         * sync.execute, so the subclass decides where the follow-up task runs.
         */
        @Override
        public void onFailure(BusinessResponse businessResponse, CameraInfoBean bean, String s) {
            sync.execute(new SessionInitFailureTask(this, businessResponse));
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String s) {
            sync.execute(new ConfigSuccessTask(this, businessResponse, cameraInfoBean));
        }
    }

    /**
     * The answer to the (older) session set-up request: on success the configuration goes on to
     * processCameraInfo (CameraConfigTask), on failure the caller gets the cloud's code
     * (CameraInfoFailureTask). linkId is the connect trace id, connectCallback the client trace id.
     */
    static final class SessionFailureTask implements Business.ResultListener<CameraInfoBean> {
        /**
         * Holds the same context as SessionSuccessTask, with the caller's callback typed as
         * AbsConnectCallBack.
         */
        final ThingSmartCameraP2PSync sync;
        final ICameraBusiness business;
        final AbsConnectCallBack callback;
        final OperationDelegateCallBack linkContext;
        final String devId;
        final String linkId;
        final String connectCallback;

        SessionFailureTask(ThingSmartCameraP2PSync sync, ICameraBusiness business, AbsConnectCallBack callback,
                           String devId, String linkId, String connectCallback) {
            this.sync = sync;
            this.business = business;
            this.callback = callback;
            // linkContext is the same callback object, kept again under the wider
            // OperationDelegateCallBack type.
            this.linkContext = callback;
            this.devId = devId;
            this.linkId = linkId;
            this.connectCallback = connectCallback;
        }

        @Override
        public void onFailure(BusinessResponse businessResponse, CameraInfoBean bean, String s) {
            // Like SessionSuccessTask, both outcomes are posted through sync.execute and nothing
            // else is done here.
            sync.execute(new CameraInfoFailureTask(this, businessResponse));
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String s) {
            sync.execute(new CameraConfigTask(this, businessResponse, cameraInfoBean));
        }
    }
}
