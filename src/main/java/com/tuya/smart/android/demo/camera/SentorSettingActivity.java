/*
 * Shows and edits the sensor settings of one device, whose id arrives as the "devId" intent extra.
 * onCreate binds the views and creates a device instance with a listener that pushes live data
 * point updates into the text views and switches. It then loads the current values once from the
 * home detail. Each switch click publishes its new boolean state keyed by a numeric data point id;
 * a failed publish flips the switch back and a successful one shows a toast. The perm area row
 * opens an area editor for the same device, and onDestroy releases the bindings and the device
 * instance.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
import com.tuya.smart.android.demo.base.widget.AlertSelectDialog;
import com.tuya.smart.android.demo.family.FamilyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SentorSettingActivity extends BaseActivity {

    public static final String TAG = SentorSettingActivity.class.getSimpleName();

    /**
     * Intent extra key for the device id, read in initDeviceControl and passed on to
     * EditAreaActivity under the same name.
     */
    public static final String DEV_ID = "devId";
    /**
     * The numeric ids are the keys read from DeviceBean.getDps in getDPS and sent by
     * setBooleanDPS, while the matching *_KEY names are the keys looked up in the live maps given
     * to onDpUpdate.
     */
    public static final String TEMPERATURE_SENSOR = "142"; //温湿度传感器
    public static final String TEMPERATURE_SENSOR_KEY = "sensor_temperature";
    public static final String HUMIDITY_SENSOR = "143"; //温湿度传感器
    public static final String HUMIDITY_SENSOR_KEY = "sensor_humidity";
    public static final String BREATHING_LIGHT = "138"; //呼吸灯
    public static final String BREATHING_LIGHT_KEY = "floodlight_switch";
    public static final String SMILE_CAPTURE = "240"; //微笑抓拍
    public static final String SMILE_CAPTURE_KEY = "smile_shot_onoff";
    public static final String TH_ALARM = "244"; //温湿度报警
    public static final String TH_ALARM_KEY = "TH_alarm_onoff";
    public static final String COVER_FACE = "241"; //遮脸告警
    public static final String COVER_FACE_KEY = "cover_face_onoff";
    public static final String PERM_SWITCH = "242"; //周界检测
    public static final String PERM_SWITCH_KEY = "perm_onoff";
    private IThingIPCDpHelper mTuyaCameraDevice;

    @BindView(R.id.switch_breathing_light)
    Switch switch_breathing_light;
    @BindView(R.id.switch_smile_capture)
    Switch switch_smile_capture;
    @BindView(R.id.switch_th_alarm)
    Switch switch_th_alarm;
    @BindView(R.id.switch_cover_face)
    Switch switch_cover_face;
    @BindView(R.id.switch_perm)
    Switch switch_perm;
    @BindView(R.id.tv_temperaturn)
    TextView tv_temperaturn;
    @BindView(R.id.tv_humidity)
    TextView tv_humidity;
    @BindView(R.id.ll_perm_area)
    LinearLayout ll_perm_area;

    /**
     * Set once in initDeviceControl and then used by the listener, the initial load and the extra
     * given to the area editor.
     */
    private String devId;

    private Unbinder unbinder;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            super.handleMessage(msg);
        }
    };

    private Timer timer;
    private TimerTask timerTask;

    private AlertDialog myDialog;
    private AlertSelectDialog videoModeDialog;

    /**
     * Device handle that receives live updates and publishes switch changes; it is released in
     * onDestroy.
     */
    private IThingDevice iTuyaDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before initDeviceControl and initView, because the listener and getDPS
        // write to the bound views. initDeviceControl must run before initView, because getDPS
        // needs devId and the switch handlers need iTuyaDevice.
        setContentView(R.layout.activity_sensor_setting);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initDeviceControl();
        initView();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_sensor_set));
        mToolBar.setTitleTextColor(Color.WHITE);
    }

    private void initDeviceControl() {
        devId = getIntent().getStringExtra(DEV_ID);
        mTuyaCameraDevice = ThingIPCSdk.createIPCDpHelper(devId);
        //初始化设备实例
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        //向SDK设置设备监听
        iTuyaDevice.registerDeviceListener(new IDeviceListener() {
            @Override
            public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                String temperature;
                String humidity;
                if (dpStr.containsKey(TEMPERATURE_SENSOR_KEY)) {
                    // The value is turned into a string and parsed as an int, so an Integer and a
                    // numeric String both work. The raw value is in tenths: 235 shows as 23.5.
                    temperature = dpStr.get(TEMPERATURE_SENSOR_KEY) + "";
                    int temp_integer = Integer.parseInt(temperature);
                    float temp_float = temp_integer / 10.0f;
                    tv_temperaturn.setText(Float.toString(temp_float));
                }

                if (dpStr.containsKey(HUMIDITY_SENSOR_KEY)) {
                    humidity = dpStr.get(HUMIDITY_SENSOR_KEY) + "";
                    int hum_integer = Integer.parseInt(humidity);
                    float hum_float = hum_integer / 10.0f;
                    tv_humidity.setText(Float.toString(hum_float));
                }

                if (dpStr.containsKey(BREATHING_LIGHT_KEY)) {
                    String onOff = dpStr.get(BREATHING_LIGHT_KEY) + "";
                    // Boolean.parseBoolean gives true only for the text "true" in any letter case,
                    // so any other value, including a null that became "null", unchecks the
                    // switch. setChecked does not fire the click listener, so this update is not
                    // published back.
                    switch_breathing_light.setChecked(Boolean.parseBoolean(onOff));
                }

                if (dpStr.containsKey(SMILE_CAPTURE_KEY)) {
                    String onOff = dpStr.get(SMILE_CAPTURE_KEY) + "";
                    switch_smile_capture.setChecked(Boolean.parseBoolean(onOff));
                }

                if (dpStr.containsKey(TH_ALARM_KEY)) {
                    String onOff = dpStr.get(TH_ALARM_KEY) + "";
                    switch_th_alarm.setChecked(Boolean.parseBoolean(onOff));
                }

                if (dpStr.containsKey(COVER_FACE_KEY)) {
                    String onOff = dpStr.get(COVER_FACE_KEY) + "";
                    switch_cover_face.setChecked(Boolean.parseBoolean(onOff));
                }

                if (dpStr.containsKey(PERM_SWITCH_KEY)) {
                    String onOff = dpStr.get(PERM_SWITCH_KEY) + "";
                    switch_perm.setChecked(Boolean.parseBoolean(onOff));
                }
            }

            // The remaining callbacks are empty, so removal, going offline or network changes
            // leave the screen as it is.
            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
    }

    private void initView() {
        // Requests the stored values first; the switches keep their layout defaults until the home
        // detail returns.
        getDPS(devId);
        switch_breathing_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the switch has already toggled, so isChecked() is the
                // requested new state; setBooleanDPS reverts it if the publish fails.
                setBooleanDPS(BREATHING_LIGHT, switch_breathing_light.isChecked());
            }
        });
        switch_smile_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBooleanDPS(SMILE_CAPTURE, switch_smile_capture.isChecked());
            }
        });
        switch_th_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBooleanDPS(TH_ALARM, switch_th_alarm.isChecked());
            }
        });
        switch_cover_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBooleanDPS(COVER_FACE, switch_cover_face.isChecked());
            }
        });
        switch_perm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBooleanDPS(PERM_SWITCH, switch_perm.isChecked());
            }
        });
        ll_perm_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SentorSettingActivity.this, EditAreaActivity.class);
                // CLEAR_TOP together with SINGLE_TOP reuses an EditAreaActivity already on the
                // back stack and closes the activities above it instead of stacking a second copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.putExtra(DEV_ID, devId);
                ActivityUtils.startActivity(SentorSettingActivity.this, i, ActivityUtils.ANIMATE_FORWARD, false);
            }
        });
    }



    /**
     * Fetches the current home's detail, stores it back as the current home and applies the stored
     * values of the device whose id equals the argument. If no device matches, or the request
     * fails, nothing is applied.
     */
    public void getDPS(String devId) {
        // Requires a current home in FamilyManager; its id selects the home whose detail is
        // requested.
        Long homeId = FamilyManager.getInstance().getCurrentHome().getHomeId();
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // Replaces the current home held by FamilyManager with the freshly fetched detail
                // before the device list is scanned.
                FamilyManager.getInstance().setCurrentHome(bean);

                List<DeviceBean> deviceBeans = bean.getDeviceList();
                Log.d(TAG,"deviceBeans: " + deviceBeans.size());
                for(final DeviceBean deviceBean: deviceBeans){
                    Log.d(TAG,"deviceBean: " + deviceBean.getDevId());
                    Log.d(TAG,"devId: " + devId);
                    if (deviceBean.getDevId().equals(devId)) {
                        Map<String, Object> dps = deviceBean.getDps();
                        if (dps.containsKey(TEMPERATURE_SENSOR)){
                            try{
                                // The cast needs an Integer; a value of another type throws
                                // ClassCastException, which is only logged, so the remaining data
                                // points are still applied. The scaling in tenths matches the live
                                // path: 235 shows as 23.5.
                                float temp_float = ((Integer) dps.get(TEMPERATURE_SENSOR)) / 10.0f;
                                tv_temperaturn.setText(Float.toString(temp_float));
                            } catch (Exception ex) {
                                Log.e(TAG, ex.getMessage());
                            }
                        }
                        if (dps.containsKey(HUMIDITY_SENSOR)){
                            try{
                                float hum_float = ((Integer) dps.get(HUMIDITY_SENSOR)) / 10.0f;
                                tv_humidity.setText(Float.toString(hum_float));
                            } catch (Exception ex){
                                Log.e(TAG, ex.getMessage());
                            }
                        }

                        if (dps.containsKey(BREATHING_LIGHT)) {
                            try {
                                // Unboxing needs a non-null Boolean; a null or another type throws
                                // and is caught, which leaves this switch unchanged.
                                boolean isOpen = (Boolean) dps.get(BREATHING_LIGHT);
                                switch_breathing_light.setChecked(isOpen);
                            } catch (Exception ex) {
                                Log.e(TAG, ex.getMessage());
                            }
                        }
                        if (dps.containsKey(SMILE_CAPTURE)) {
                            try {
                                boolean isOpen = (Boolean) dps.get(SMILE_CAPTURE);
                                switch_smile_capture.setChecked(isOpen);
                            } catch (Exception ex) {
                                Log.e(TAG, ex.getMessage());
                            }
                        }
                        if (dps.containsKey(TH_ALARM)) {
                            try {
                                boolean isOpen = (Boolean) dps.get(TH_ALARM);
                                switch_th_alarm.setChecked(isOpen);
                            } catch (Exception ex) {
                                Log.e(TAG, ex.getMessage());
                            }
                        }
                        if (dps.containsKey(COVER_FACE)) {
                            try {
                                boolean isOpen = (Boolean) dps.get(COVER_FACE);
                                switch_cover_face.setChecked(isOpen);
                            } catch (Exception ex) {
                                Log.e(TAG, ex.getMessage());
                            }
                        }
                        if (dps.containsKey(PERM_SWITCH)) {
                            try {
                                boolean isOpen = (Boolean) dps.get(PERM_SWITCH);
                                switch_perm.setChecked(isOpen);
                            } catch (Exception ex) {
                                Log.e(TAG, ex.getMessage());
                            }
                        }
                    }
                }
            }
            // Errors are ignored, so the views keep whatever they showed before.
            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Publishes one data point as JSON: dpID "138" with true gives {"138":true}.
     */
    public synchronized void setBooleanDPS(final String dpID, boolean isOn) {
        Map<String, Object> map = new HashMap();
        map.put(dpID, isOn);
        Log.d(TAG, JSONObject.toJSONString(map));
        iTuyaDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // On failure the matching switch is toggled back, undoing the click that already
                // changed it. setChecked does not fire the click listener, so this does not
                // publish again. A dpID other than the five switch ids is ignored.
                if (dpID.equals(BREATHING_LIGHT)) {
                    switch_breathing_light.setChecked(!switch_breathing_light.isChecked());
                }
                else if (dpID.equals(TH_ALARM)) {
                    switch_th_alarm.setChecked(!switch_th_alarm.isChecked());
                }
                else if (dpID.equals(SMILE_CAPTURE)) {
                    switch_smile_capture.setChecked(!switch_smile_capture.isChecked());
                }
                else if (dpID.equals(COVER_FACE)) {
                    switch_cover_face.setChecked(!switch_cover_face.isChecked());
                }
                else if (dpID.equals(PERM_SWITCH)) {
                    switch_perm.setChecked(!switch_perm.isChecked());
                }
            }

            @Override
            public void onSuccess() {
                // The toast text is chosen by dpID; an id outside the five switches shows no
                // toast.
                if (dpID.equals(BREATHING_LIGHT))
                    ToastUtil.shortToast(SentorSettingActivity.this, "呼吸灯设置成功");
                else if (dpID.equals(TH_ALARM))
                    ToastUtil.shortToast(SentorSettingActivity.this, "温湿度告警设置成功");
                else if (dpID.equals(SMILE_CAPTURE))
                    ToastUtil.shortToast(SentorSettingActivity.this, "微笑抓拍设置成功");
                else if (dpID.equals(COVER_FACE))
                    ToastUtil.shortToast(SentorSettingActivity.this, "遮脸告警设置成功");
                else if (dpID.equals(PERM_SWITCH))
                    ToastUtil.shortToast(SentorSettingActivity.this, "周界检测设置成功");

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife field references; the null check skips this when onCreate never
        // reached bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Releases the device instance whose listener was registered in initDeviceControl.
        if (iTuyaDevice != null)
            iTuyaDevice.onDestroy();
    }
}
