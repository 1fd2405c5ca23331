/*
 * Keeps a local copy of playback state (index, play state, type and status) and mirrors each
 * change to the ICradlesongView through synCradlesongPlaying. State enters in three ways: live
 * reports through the registered listener, a one-off read of the home's device list in
 * getPlayCradlesong, and the confirmed result of a setMusicData publish. Call
 * registerDeviceListener before expecting live updates, and unRegisterDevListener when they are no
 * longer wanted. Every update path builds a fresh MusicStateBean from the cached fields.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.camera.bean.MusicStateBean;
import com.tuya.smart.android.demo.camera.view.ICradlesongView;
import com.tuya.smart.android.demo.family.FamilyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for lullaby playback; it sends commands on DP "238" and reads state from the
 * "deal_with_song" key of live reports, or from DP "238" of the home's devices.
 */
public class MusicPresenter extends BasePresenter {

    IThingDevice device;
    private ICradlesongView iView;
    public static final String TAG = "meggie";
    public static final String NURSERY_VOICE = "238";
    /**
     * The index stays -1 until a state has been read or confirmed, so getState before then reports
     * index -1; the other state fields start at 0.
     */
    int nursery = -1;
    public static final String NURSERY_VOICE_NAME = "deal_with_song";
    String devId;
    int status;
    int type;
    int mPlayState;
    /**
     * Only reports that contain the "deal_with_song" key are handled; other keys and the remaining
     * listener events are ignored.
     */
    IDeviceListener iDeviceListener = new IDeviceListener() {
        @Override
        public void onDpUpdate(String devId, Map<String, Object> map) {

            Log.d(TAG, JSONObject.toJSONString(map));
            if (map.containsKey(NURSERY_VOICE_NAME)) {
                // The value is cast to String and parsed with fastjson, and getIntValue yields 0
                // for a missing key, so a report without "status" sets status to 0.
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject((String) map.get(NURSERY_VOICE_NAME));

                nursery = jsonObject.getIntValue("index");
                mPlayState = jsonObject.getIntValue("state");
                type = jsonObject.getIntValue("type");
                status = jsonObject.getIntValue("status");

                // Unlike the other update paths, this one forwards the reported status instead of
                // 0.
                iView.synCradlesongPlaying(new MusicStateBean(nursery,mPlayState,type,status));


            }

        }

        @Override
        public void onRemoved(String s) {

        }

        @Override
        public void onStatusChanged(String s, boolean b) {

        }

        @Override
        public void onNetworkStatusChanged(String s, boolean b) {

        }


        @Override
        public void onDevInfoUpdate(String s) {

        }
    };


    public MusicPresenter(ICradlesongView iView, String devId, IThingDevice device) {
        super(iView.getContext());
        this.iView = iView;
        this.device = device;
        this.devId = devId;

    }


    public void registerDeviceListener() {
        device.registerDeviceListener(iDeviceListener);
    }

    /**
     * Takes no listener argument and undoes registerDeviceListener for this device handle.
     */
    public void unRegisterDevListener() {
        device.unRegisterDevListener();
    }

    /**
     * Builds a snapshot from the cached fields; status is always 0 here, even when a live report
     * carried another value.
     */
    public MusicStateBean getState(){
        return new MusicStateBean(nursery,mPlayState,type,0);
    }

    public void getPlayCradlesong() {
        // Fetches the full home detail and also stores it back as FamilyManager's current home, so
        // the refreshed device list replaces the old one there.
        ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHome().getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                FamilyManager.getInstance().setCurrentHome(bean);
                for (DeviceBean device : bean.getDeviceList()) {
                    // Stops at the first device whose id matches. If none matches, or DP 238 is
                    // absent, the view is not updated and the cached state stays as it was.
                    if (device.getDevId().equals(devId)) {
                        Map<String, Object> dps = device.getDps();
                        if (dps.get(NURSERY_VOICE) != null) {
                            // The home's dps are keyed by dp id: DP 238 holds the song state as the
                            // JSON string that setMusicData sends.
                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject((String) dps.get(NURSERY_VOICE));

                            nursery= jsonObject.getIntValue("index");
                            mPlayState = jsonObject.getIntValue("state");
                            type = jsonObject.getIntValue("type");

                            iView.synCradlesongPlaying(new MusicStateBean(nursery,mPlayState,type,0));


                        }
                        break;
                    }
                }
            }

            // Errors are ignored, which leaves the cached state unchanged.
            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });


    }



    /**
     * Publishes DP 238 as a JSON string holding index, state and type. For example, (2, 1, 0)
     * gives {"238":"{\"index\":2,\"state\":1,\"type\":0}"}, though HashMap may order the keys
     * differently.
     */
    public void setMusicData(int index, int playState, int playType) {


        try {
            Map<String, Object> dpsItem = new HashMap<>();
            Map<String, Object> ts = new HashMap<>();
            ts.put("index", index);
            ts.put("state", playState);
            ts.put("type", playType);
            dpsItem.put(MusicPresenter.NURSERY_VOICE, JSONObject.toJSONString(ts));
            Log.d(TAG, JSONObject.toJSONString(dpsItem));

            IThingDevice cameraInstance = device;
            cameraInstance.publishDps(JSONObject.toJSONString(dpsItem), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // A failed publish leaves the cached state untouched and shows a generic
                    // localised failure message under key "0".
                    iView.showResult("0", TuyaSmartApp.getAppContext().getString(R.string.error_description_operation_failure));
                }

                @Override
                public void onSuccess() {
                    // The cache changes only after the publish reports success, so this path shows
                    // only a state that the device accepted.
                    nursery = index;
                    mPlayState = playState;
                    type = playType;
                    iView.synCradlesongPlaying(new MusicStateBean(nursery,mPlayState,type,0));

                }
            });

        } catch (Exception e) {
            // Catches exceptions thrown while building or starting the publish; failures reported
            // by the callback arrive through onError instead.
            iView.showResult("0", TuyaSmartApp.getAppContext().getString(R.string.error_description_operation_failure));

        }
    }


    /**
     * Unpacks the bean and delegates to the three-argument overload, so the bean's status is not
     * sent.
     */
    public void setMusicData(MusicStateBean musicStateBean) {

        try {
            setMusicData(musicStateBean.getIndex(),musicStateBean.getPlayState(),musicStateBean.getPlayType());
        } catch (Exception e) {
            iView.showResult("0", TuyaSmartApp.getAppContext().getString(R.string.error_description_operation_failure));

        }
    }

}
