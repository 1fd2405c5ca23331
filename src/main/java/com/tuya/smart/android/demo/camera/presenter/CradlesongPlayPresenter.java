/*
 * Drives lullaby playback on one device and pushes the resulting state to an ICradlesongView.
 * Commands for track index, play state, loop mode and timer mode go out through publishDps as
 * one-entry JSON maps, and send failures are shown as an operation-failure message. The fields
 * nursery and mPlayState act as a shared cache. getPlayCradlesong fills them from the home detail,
 * the device listener fills them from live updates once registerDeviceListener has run, and
 * successful track writes set nursery. getState and the view syncs read from this cache.
 * unRegisterDevListener is the counterpart of registerDeviceListener.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.util.Log;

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
import com.tuya.smart.android.demo.camera.MusicPanelActivityBack;
import com.tuya.smart.android.demo.camera.bean.MusicStateBean;
import com.tuya.smart.android.demo.camera.view.ICradlesongView;
import com.tuya.smart.android.demo.family.FamilyManager;

import java.util.HashMap;
import java.util.Map;

public class CradlesongPlayPresenter extends BasePresenter {
    public static final String TAG = "meggie";
    //音乐播放控制
    public static final String PLAY_LILLABY = "235";
    //摇篮曲名称
    public static final String NURSERY_VOICE = "248";
    //摇篮曲名称
    public static final String NURSERY_VOICE_NAME = "nursery_rhyme";
    //摇篮曲播放控制
    public static final String PLAY_LILLABY_NAME = "start_stop_lullaby";
    //摇篮曲循环模式
    public static final String SONG_LOOP_MODE_NAME = "song_cycle_mode";
    /**
     * Outgoing writes and the home-detail read key data points by the numeric ids. Live updates in
     * onDpUpdate are keyed by the name constants, so each id and its name must stay paired.
     */
    public static final String SONG_LOOP_MODE = "251";
    //摇篮曲定时模式
    public static final String SONG_TIMER_MODE = "252";
    public static final String SONG_TIMER_MODE_NAME = "song_timer_mode";

    private ICradlesongView iView;
    String devId;
    IThingDevice device;
    /**
     * Stays -1 until a track index is known from the device or from a successful write.
     */
    int nursery = -1;
    int mPlayState;
    /**
     * Passed into every MusicStateBean this class builds. The shown methods do not assign it, so
     * it keeps the int default 0 unless set elsewhere in the package.
     */
    int type;

    public CradlesongPlayPresenter(ICradlesongView iView,String devId,IThingDevice device) {
        super(iView.getContext());
        this.iView = iView;
        this.device = device;
        this.devId = devId;
    }

    public void registerDeviceListener(){
        device.registerDeviceListener(iDeviceListener);
    }

    public void unRegisterDevListener(){
        device.unRegisterDevListener();
    }

    /**
     * Snapshot of the cached fields. The last bean argument is always 0.
     */
    public MusicStateBean getState() {
        return new MusicStateBean(nursery, mPlayState, type,0);
    }

    /**
     * Any exception while reading the bean or sending is shown as an operation failure rather than
     * propagated; a null data is one example.
     */
    public void setMusicData(MusicStateBean data){
        try {
            setMusicData(data.getIndex(), data.getPlayState(), data.getPlayType());
        } catch (Exception e) {
            iView.showResult("0", TuyaSmartApp.getAppContext().getString(R.string.error_description_operation_failure));
        }
    }

    /**
     * Sends the track index and the play state as two separate writes. playType is not sent here.
     */
    public void setMusicData(int index, int playState, int playType) {
        playMusicIndex(index);
        setPlaytype(playState);
    }

    /**
     * Fetches the current home's detail, stores it as the current home, and syncs the view from
     * the first device whose id equals devId. Nothing happens on error or when the device is not
     * in the list.
     */
    public void getPlayCradlesong() {
        ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHome().getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                FamilyManager.getInstance().setCurrentHome(bean);
                for (DeviceBean deviceBean : bean.getDeviceList()) {
                    if(deviceBean.getDevId().equals(devId)){
                        Map<String, Object> dps = deviceBean.getDps();
                        if (dps.get(PLAY_LILLABY) != null) {
                            mPlayState = (int) dps.get(PLAY_LILLABY);
                            // A play state above 90 is cached as 0. For example 95 becomes 0,
                            // while 4 is kept.
                            if (mPlayState > 90) {
                                mPlayState = 0;
                            }
                        }
                        // A missing data point leaves the previously cached value in place.
                        if (dps.get(NURSERY_VOICE) != null) {
                            nursery = (int) dps.get(NURSERY_VOICE);
                        }
                        iView.synCradlesongPlaying(new MusicStateBean(nursery, mPlayState, type,0));
                        break;
                    }
                }
            }

            @Override
            public void onError(String s, String s1) {

            }
        });
    }

    /**
     * On success the index is cached. If the cached state is 2, 3 or 4, the view is only resynced
     * with the new index and the state is left alone; otherwise playType is written as the new
     * play state. For example, with mPlayState 3 the view gets (index, 3), and with mPlayState 1 a
     * second write of playType follows.
     */
    public void playMusicIndex(int index, int playType) {
        try {
            Log.d(TAG, "OnItemViewClick:" + index);
            HashMap<String, Integer> map = new HashMap<>();
            map.put(NURSERY_VOICE, index);
            device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    iView.showResult("0",TuyaSmartApp.getAppContext().getString(R.string.error_description_operation_failure));
                }

                @Override
                public void onSuccess() {
                    nursery = index;
                    if(mPlayState==2||mPlayState==3||mPlayState==4) {
                        iView.synCradlesongPlaying(new MusicStateBean(nursery, mPlayState, type,0));
                        return;
                    }
                    setPlaytype(playType);
                }
            });
        } catch (Exception e) {
            iView.showResult("0", TuyaSmartApp.getAppContext().getString(R.string.error_description_operation_failure));
        }
    }

    /**
     * Caches the index only after the device accepts the write, so a failed write keeps the old
     * nursery.
     */
    public void playMusicIndex(int index) {
        try {
            HashMap<String, Integer> map = new HashMap<>();
            map.put(NURSERY_VOICE, index);
            device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    iView.showResult("0",TuyaSmartApp.getAppContext().getString(R.string.error_description_operation_failure));
                }

                @Override
                public void onSuccess() {
                    nursery = index;
                }
            });
        } catch (Exception e) {
            iView.showResult("0", TuyaSmartApp.getAppContext().getString(R.string.error_description_operation_failure));
        }
    }

    /**
     * Writes the value 1 only when the cached state is 2, 3 or 4; any other state sends nothing.
     * mPlayState is not changed here; it follows later device reports.
     */
    public void stopMusic() {
        if (mPlayState == 2 || mPlayState == 3 || mPlayState == 4) {
            setPlaytype(1);
        }
    }

    /**
     * Success does not touch mPlayState. That field is updated only from device reports or the
     * home detail.
     */
    public void setPlaytype(int index) {
        try {
            HashMap<String, Integer> map = new HashMap<>();
            map.put(PLAY_LILLABY, index);
            device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    iView.showResult("0",TuyaSmartApp.getAppContext().getString(R.string.error_description_operation_failure));
                }

                @Override
                public void onSuccess() {
                }
            });
        } catch (Exception e) {
            iView.showResult("0", TuyaSmartApp.getAppContext().getString(R.string.error_description_operation_failure));
        }
    }


    /**
     * The success log prints the static MusicPanelActivityBack.timerMode, not the timerMode
     * argument.
     */
    public void setTimer(int timerMode) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put(SONG_TIMER_MODE, timerMode);
            device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    iView.showResult("0",TuyaSmartApp.getAppContext().getString(R.string.error_description_operation_failure));
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG,"" + MusicPanelActivityBack.timerMode);
                }
            });
        } catch (Exception e) {
            iView.showResult("0", TuyaSmartApp.getAppContext().getString(R.string.error_description_operation_failure));
        }
    }

    /**
     * Unlike the other writes, failures here are reported with code "1" instead of "0".
     */
    public void setLoopMode(int mode) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put(SONG_LOOP_MODE, mode);
            device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    iView.showResult("1",TuyaSmartApp.getAppContext().getString(R.string.error_description_operation_failure));
                }

                @Override
                public void onSuccess() {

                }
            });
        } catch (Exception e) {
            iView.showResult("1", TuyaSmartApp.getAppContext().getString(R.string.error_description_operation_failure));
        }
    }

    /**
     * Merges name-keyed updates into the cache and syncs the view only when the track key or the
     * play-state key is present. Updates touching only other data points produce no view call.
     * Values are cast to int, so they must arrive as Integer. The above-90 reset used in
     * getPlayCradlesong is not applied to live states.
     */
    IDeviceListener iDeviceListener = new IDeviceListener() {
        @Override
        public void onDpUpdate(String s, Map<String, Object> dpStr) {
            Log.d(TAG, "onDpUpdate:" + JSONObject.toJSONString(dpStr));
            boolean isSyn = false;
            if (dpStr.containsKey(NURSERY_VOICE_NAME)) {
                nursery = (int) dpStr.get(NURSERY_VOICE_NAME);
                isSyn = true;
            }
            if (dpStr.containsKey(PLAY_LILLABY_NAME)) {
                mPlayState = (int) dpStr.get(PLAY_LILLABY_NAME);
                isSyn = true;
            }

            if (isSyn) {
                iView.synCradlesongPlaying(new MusicStateBean(nursery, mPlayState, type,0));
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

}
