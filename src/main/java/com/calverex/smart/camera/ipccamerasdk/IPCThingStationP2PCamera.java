/*
 * Camera for a sub-device that sits behind a parent station. createDevice must succeed before
 * connect or linkToNvr can work, because it sets up the state both depend on. createDevice
 * resolves the sub-device and its parent from home data, takes the product id and local key from
 * the parent, creates the native camera and registers it with CameraRecycler. connect mixes the
 * bean password with that local key and opens a session whose form depends on the P2P type.
 * isLinked follows the NVR link state; unlinking, disconnecting or any session status change
 * clears it.
 */
package com.calverex.smart.camera.ipccamerasdk;

import android.text.TextUtils;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.ThingCamera;
import com.calverex.smart.camera.ThingCameraEngine;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.calverex.smart.camera.middleware.CameraRecycler;
import com.calverex.smart.camera.middleware.CameraResInfo;
import com.calverex.smart.camera.middleware.CameraLogHelper;
import com.calverex.smart.camera.middleware.NetworkTypeUtil;
import com.calverex.smart.camera.middleware.WeakCameraListener;
import com.calverex.smart.camera.utils.chaos.L;
import com.tuya.smart.camera.utils.chaos.MD5Utils;
import com.calverex.smart.camera.utils.chaos.SHA256Utils;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

public class IPCThingStationP2PCamera extends IPCThingP2PCamera {

    private static final String TAG = "IPCThingStationP2PCamera";

    /**
     * Node id of the sub-device, passed with the parent id when the camera is created.
     */
    private String nodeId;
    private String parentDid;

    /**
     * Set only by the linkToNvr callback or its immediate failure path; read by getLinkedToNvr.
     */
    private boolean isLinked;

    @Override
    public void createDevice(final OperationDelegateCallBack operationDelegateCallBack, final ConfigCameraBean config) {

        // The bean is stored before the null check, so a null config also clears any earlier bean,
        // and connect then fails with -1310.
        mBean = config;
        if (null == config) {
            L.i(TAG, "ConfigCameraBean is null.");
            if (null != operationDelegateCallBack) {
                operationDelegateCallBack.onFailure(0, 0, -1310);
            }
            return;
        }
        mDid = config.getP2pId();
        mDevID = config.getDevId();

        // A devId missing from home data fails with -1350, as a missing parent does below.
        DeviceBean device = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevID);
        if (device == null) {
            L.i(TAG, "subDeviceBean is null.");
            if (null != operationDelegateCallBack) {
                operationDelegateCallBack.onFailure(0, 0, -1350);
            }
            return;
        }

        // A device without a parent id cannot be reached through a station, so it fails with
        // -1310.
        parentDid = device.getParentDevId();
        if (parentDid == null) {
            L.i(TAG, " parentDid is not null, please review your code  !!! ");
            if (null != operationDelegateCallBack) {
                operationDelegateCallBack.onFailure(0, 0, -1310);
            }
            return;
        }
        nodeId = device.getNodeId();

        DeviceBean parentDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(parentDid);
        if (null == parentDeviceBean) {
            L.i(TAG, " ParentDevice is not null, please review your code  !!! ");
            if (null != operationDelegateCallBack) {
                operationDelegateCallBack.onFailure(0, 0, -1350);
            }
            return;
        }
        // Product id and local key come from the parent, not the sub-device; connect later appends
        // this local key to the password.
        mPid = parentDeviceBean.getProductId();
        mLocalkey = parentDeviceBean.getLocalKey();

        mInitString = config.getInitString();
        mP2PType = config.getP2pType();
        localId = config.getLocalId();

        initNativeOnce(mInitString, mP2PType, localId);
        L.i(TAG, "createDevice " + System.identityHashCode(this) + " " + "Thread " + Thread.currentThread().getName());
        // An existing camera is reused. A new one is keyed by this device's P2P id plus the parent
        // id and node id.
        if (null == thingCamera) {
            thingCamera = ThingCamera.createCamera(mDid, parentDid, nodeId, ThingCameraConstants.P2PType.intToEnum(mP2PType), mPid, new WeakCameraListener(this));
        }
        CameraRecycler instance = CameraRecycler.getInstance();
        String did = mDid;
        ThingCameraInterface camera = thingCamera;
        // Records this instance's did and camera in its CameraRecycler resource entry.
        CameraResInfo resInfo = instance.getCameraResInfo(this);
        resInfo.did = did;
        resInfo.camera = camera;

        if (null != operationDelegateCallBack) {
            operationDelegateCallBack.onSuccess(0, 0, "");
        }
    }

    @Override
    public void linkToNvr(String sourceId, String nvrId, int channelIndex, int sessionId, String cameraPwd, String englishName, final OperationDelegateCallBack operationDelegateCallback) {
        super.linkToNvr(sourceId, nvrId, channelIndex, sessionId, cameraPwd, englishName, operationDelegateCallback);
        L.d(TAG, "linkToNvr   nvrDid:" + nvrId + "  SubDid:" + sourceId + " sessionId:" + sessionId + " index:" + channelIndex);

        if (!isCameraCreated("linkToNvr", operationDelegateCallback))
            return;

        // The password is formed as password:englishName and hashed with sourceId, so password
        // "123" and name "cam" hash "123:cam".
        String encriptPwd = SHA256Utils.sha256AsBase64(cameraPwd + ":" + englishName, sourceId);
        // The result arrives asynchronously. A non-negative errorCode marks the link and then
        // fetches audio parameters.
        int ret = thingCamera.linkToNvr(channelIndex, sessionId, sourceId, encriptPwd, (s, errorCode) -> {
            if (null != operationDelegateCallback) {
                if (errorCode >= 0) {
                    isLinked = true;
                    operationDelegateCallback.onSuccess(sessionId, 0, s);

                    getAudioParams();

                } else {
                    isLinked = false;
                    operationDelegateCallback.onFailure(sessionId, 0, errorCode);
                }
            }
        });

        // A negative immediate return is reported as a failure, with ret as the error code.
        if (ret < 0) {
            if (null != operationDelegateCallback) {
                isLinked = false;
                operationDelegateCallback.onFailure(sessionId, 0, ret);
            }
        }
    }

    @Override
    public void unLinkToNvr() {
        super.unLinkToNvr();

        L.d(TAG, "unLinkToNvr :" + mDevID);

        // The flag is cleared even when no camera exists.
        isLinked = false;

        ThingCameraInterface cameraInterface = this.thingCamera;
        if (null == cameraInterface) {
            return;
        }
        // The camera is destroyed and dropped, so connect fails with -1310 until createDevice runs
        // again.
        cameraInterface.destroy();
        this.thingCamera = null;
    }

    @Override
    public void destroyP2P() {
        super.destroyP2P();
    }

    @Override
    public void onSessionStatusChanged(int sessionId, int sessionStatus) {
        super.onSessionStatusChanged(sessionId, sessionStatus);
        // Any status value clears the link flag, not only a disconnect.
        isLinked = false;
    }

    @Override
    public boolean getLinkedToNvr() {
        return isLinked;
    }

    @Override
    public void disconnect(OperationDelegateCallBack operationDelegateCallBack) {
        super.disconnect(operationDelegateCallBack);
        isLinked = false;
    }

    @Override
    public void connect(OperationDelegateCallBack operationDelegateCallBack) {
        // bean and camera are only set once createDevice has succeeded
        if (null == mBean || null == thingCamera) {
            if (null != operationDelegateCallBack) {
                operationDelegateCallBack.onFailure(sessionId, 0, -1310);
            }
            return;
        }
        isStartConnect = true;
        mPwd = mBean.getPassword();
        mP2PType = mBean.getP2pType();
        token = mBean.getToken();
        isLan = mBean.isLan();
        // For example, password "abc" and local key "k1" give "abc||k1", which is then MD5-hashed
        // and Base64-encoded.
        mPwd = mPwd + "||" + mLocalkey;

        String encriptPwd = MD5Utils.md5AsBase64(mPwd);
        mPwd = encriptPwd;

        clientTraceId = mBean.getClientTraceId();
        skills = mBean.getSkill();

        // The engine's network type is refreshed from the device's current network before each
        // attempt.
        ThingCameraEngine.getInstance().setNetWorkType(ThingCameraConstants.NetWorkType.intToEnum(NetworkTypeUtil.getNetworkType(ThingSdk.getApplication())));

        L.d(TAG, "connect " + System.identityHashCode(this) + " " + "Thread " + Thread.currentThread().getName());

        // This return and the busy return below happen without invoking the callback, and
        // isStartConnect stays true.
        if (null == mDid) {
            return;
        }
        if (isConnecting) {
            return;
        }
        isConnecting = true;
        // An empty or null trace id is sent as "invalid".
        if (TextUtils.isEmpty(clientTraceId)) {
            clientTraceId = "invalid";
        }
        cameraConfig = mBean.getConfigJson();
        // The config is pushed only when non-empty, and its result is only logged.
        if (!TextUtils.isEmpty(cameraConfig)) {
            CameraLogHelper.logResult("setCameraConfig ", thingCamera.setCameraConfig(cameraConfig), TAG);
        }

        // Type 2 connects with the init string, and type 4 with token, skills and the LAN flag.
        // Any other type leaves sessionId at its previous value.
        if (2 == mP2PType) {
            sessionId = thingCamera.connect("admin", mPwd, mInitString, clientTraceId);
        } else if (4 == mP2PType) {
            sessionId = thingCamera.connect("admin", mPwd, token, skills, clientTraceId, isLan);
            L.i(TAG, mDevID + " station connect isLan: " + isLan);
        }
        isConnecting = false;
        // A negative sessionId is passed both as the session and as the error code.
        if (sessionId >= 0) {
            getAudioParams();
            L.i(TAG, "connect success ... " + sessionId);
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onSuccess(sessionId, 0, "connect success");
            }
        } else {
            L.i(TAG, "connect failure ... " + sessionId);
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onFailure(sessionId, 0, sessionId);
            }
        }
    }

}
