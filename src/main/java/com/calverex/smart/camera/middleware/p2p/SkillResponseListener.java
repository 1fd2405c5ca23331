/*
 * Handles a device hardware response: it builds a CameraInfoBean from a fixed JSON template plus
 * the reply's skill and the signed-in user's uid, then queues a LanConnectTask on the sync
 * object's executor. Any error reports failure code -1391 to the callback. Afterwards the listener
 * is removed from the dispatcher's FRM_LAN_EXT_STREAM observers, so it acts only once.
 */
package com.calverex.smart.camera.middleware.p2p;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.calverex.smart.camera.middleware.DeviceHardwareDispatcher;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.interior.device.IDeviceHardwareResponseListener;
import com.calverex.smart.interior.enums.FrameTypeEnum;

public final class SkillResponseListener implements IDeviceHardwareResponseListener {
    public final OperationDelegateCallBack callback;
    public final ThingSmartCameraP2PSync sync;

    public SkillResponseListener(ThingSmartCameraP2PSync thingSmartCameraP2PSync, OperationDelegateCallBack operationDelegateCallBack) {
        this.sync = thingSmartCameraP2PSync;
        this.callback = operationDelegateCallBack;
    }

    @Override
    public final void onResponse(String devId, int type, boolean flag, byte[] data) {
        try {
            // Responses for other devices are ignored and leave the listener registered, because
            // this return skips the removal at the end of the method.
            if (!sync.devId.equals(devId)) {
                return;
            }
            // Bytes are decoded with the platform default charset; an empty string also returns
            // early without removing the listener.
            String jsonStr = new String(data);
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }
            JSONObject json = JSONObject.parseObject(jsonStr);
            JSONObject dataJSON = json.getJSONObject("data");
            String skill = dataJSON.getString("skill");
            String p2pId = ThingIPCSdk.getHomeProxy().getUserInstance().getUser().getUid();

            // Build a mock camera info for the LAN connection from a fixed template
            CameraInfoBean cameraInfoBean = JSONObject.parseObject("{\"p2pConfig\":{\"session\":{\"icePassword\":\"xxx\",\"iceUfrag\":\"xxx\",\"aesKey\":\"xxx\",\"sessionId\":\"xxx\"},\"ices\":[{\"urls\":\"stun:127.0.0.1:3478\"}]},\"p2pSpecifiedType\":4,\"p2pPolicy\":1,\"audioAttributes\":{\"hardwareCapability\":[1,2],\"callMode\":[1,2]},\"password\":\"<PASSWORD>\"}",
                    CameraInfoBean.class);
            cameraInfoBean.setId(devId);
            cameraInfoBean.setP2pId(p2pId);
            cameraInfoBean.setSkill(skill);

            // The session object is filled in before serialization, so the JSON that
            // LanConnectTask saves includes devId and uid.
            final JSONObject session = (JSONObject) cameraInfoBean.getP2pConfig().getSession();
            session.put("devId", devId);
            session.put("uid", p2pId);

            final String cameraInfoJson = JSONObject.toJSONString(cameraInfoBean);
            sync.execute(new LanConnectTask(this, cameraInfoJson, devId, cameraInfoBean));
        } catch (Exception e) {
            // Malformed JSON or a reply without a data object ends up here and is reported with
            // sessionId 0 and requestId 0.
            L.e("ThingSmartCameraP2P", "mock CameraInfoBean error");
            OperationDelegateCallBack operationDelegateCallBack = callback;
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onFailure(0, 0, -1391);
            }
        }
        DeviceHardwareDispatcher.Holder.INSTANCE.getObservers(FrameTypeEnum.FRM_LAN_EXT_STREAM.getType()).remove(sync.weakReferenceListener);
    }
}
