/*
 * Shows and controls a camera's SD-card settings: capacity and usage, recording on or off,
 * recording mode, and formatting with a progress overlay. Values arrive two ways: getDPS reads the
 * SDK's cached data-point map on every resume, and the listener registered in initDeviceControl
 * applies pushed updates as they come. User actions go out through StorageSettingPresenter on new
 * worker threads, and the results come back as later data-point updates that the listener turns
 * into view state. The fields isRecord and isFormat carry state between these paths; isFormat
 * decides whether storage figures fill the main screen or the format overlay.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
import com.tuya.smart.android.demo.base.widget.AlertSelectDialog;
import com.tuya.smart.android.demo.camera.presenter.StorageSettingPresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StorageSettingActivity extends BaseActivity implements ISettingView, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = StorageSettingActivity.class.getSimpleName();
    /**
     * Compared with the type passed to showResult(String, boolean); no other type is acted on
     * there.
     */
    public static final String UN_MOUNT_STORAGE = "112";
    private static final String DP_SD_STATUS = "sd_status";
    public static final String PERCENT = "%";
    private static final String DP_SD_STORAGE = "sd_storge";
    private static final String DP_RECORD_SWITCH = "record_switch";
    private static final String DP_RECORD_MODE = "record_mode";
    private static final String DP_SD_FORMAT = "sd_format";
    private static final String DP_SD_FORMAT_STATE = "sd_format_state";
    /**
     * Created in initDeviceControl, handed to the presenter, and released in onDestroy.
     */
    private IThingDevice iTuyaDevice;
    private Unbinder unbinder;
    private String devId;
    /**
     * Formatted free space with its unit, for example "9.00GB", shown in the format overlay.
     */
    private String unUsed;
    private StorageSettingPresenter storageSettingPresenter;
    @BindView(R.id.tv_storage_total)
    TextView tv_storage_total;
    @BindView(R.id.tv_storage_used)
    TextView tv_storage_used;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.rl_storage_format)
    RelativeLayout rl_storage_format;
    @BindView(R.id.switch_video_switch)
    Switch switch_video_switch;
    @BindView(R.id.rl_format)
    RelativeLayout rl_format;
    @BindView(R.id.rl_format_back)
    RelativeLayout rl_format_back;
    @BindView(R.id.ll_video_mode)
    LinearLayout ll_video_mode;
    @BindView(R.id.format_progress)
    TextView format_progress;
    @BindView(R.id.tv_format_msg)
    TextView tv_format_msg;
    @BindView(R.id.tv_video_mode)
    TextView tv_video_mode;
    @BindView(R.id.storage_progressbar)
    ProgressBar storage_progressbar;
    @BindView(R.id.format_progressbar)
    ProgressBar format_progressbar;
    @BindView(R.id.format_unused)
    TextView format_unused;
    @BindView(R.id.format_total)
    TextView format_total;
    private AlertDialog myDialog;
    /**
     * Last record-switch value read from the device, either in getDPS or in the listener.
     */
    boolean isRecord;
    private AlertSelectDialog videoModeDialog;
    /**
     * True from the moment the user confirms a format until the reported progress reaches 100.
     * While true, storage updates fill the overlay and sd_format updates show it.
     */
    private boolean isFormat;
    /**
     * The no-argument Handler uses the looper of the creating thread, here the main thread, so
     * message 2016 runs on the UI thread; it hides the format overlay and re-enables the three
     * controls.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2016:
                    rl_format.setVisibility(View.GONE);
                    rl_format_back.setVisibility(View.GONE);
                    switch_video_switch.setEnabled(true);
                    rl_storage_format.setEnabled(true);
                    ll_video_mode.setEnabled(true);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_storage_setting);
        // Views are bound before initView and the listener touch them, and initDeviceControl runs
        // before initPresenter because the presenter is handed iTuyaDevice.
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initDeviceControl();
        initPresenter();
        initView();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_storage_set));
        mToolBar.setTitleTextColor(Color.WHITE);
    }

    private void initDeviceControl() {
        devId = getIntent().getStringExtra("devId");
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        iTuyaDevice.registerDeviceListener(new IDeviceListener() {
            @Override
            public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                Log.d(TAG, "onDpUpdate: " + dpStr.toString());
                if (dpStr.containsKey(DP_RECORD_SWITCH)) {
                    isRecord = (boolean) dpStr.get(DP_RECORD_SWITCH);
                    if (isRecord) {
                        ll_video_mode.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    } else {
                        ll_video_mode.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                    switch_video_switch.setChecked(isRecord);
                } else if (dpStr.containsKey(DP_RECORD_MODE)) {
                    String string = (String) dpStr.get(DP_RECORD_MODE);
                    // Only the last character matters: "1" picks the first entry of
                    // ipc_video_modes, "2" the second, and any other ending leaves the text
                    // unchanged.
                    if (string.endsWith("1")) {
                        tv_video_mode.setText(getResources().getStringArray(R.array.ipc_video_modes)[0]);
                    } else if (string.endsWith("2")) {
                        tv_video_mode.setText(getResources().getStringArray(R.array.ipc_video_modes)[1]);
                    }
                } else if (dpStr.containsKey(DP_SD_STATUS)) {
                    String sdStatus = (String) dpStr.get(DP_SD_STATUS);
                    if (sdStatus.equals("5")) {
                        showToast(R.string.ipc_no_sdcard);
                        finishActivity();
                    }
                } else if (dpStr.containsKey(DP_SD_STORAGE)) {
                    String storageCurrent = (String) dpStr.get(DP_SD_STORAGE);
                    Log.d(TAG, "storageCurrent: " + storageCurrent);
                    // Part 0 feeds the total, part 1 the used figure and part 2 the free figure.
                    // For example, "12582912|3145728|9437184" gives total "12.00GB", used "3.00"
                    // and free "9.00GB".
                    String[] storageStrs = storageCurrent.split("[|]");
                    Log.d(TAG, "storageStrs: " + storageStrs[0] + "---" + storageStrs[1] + "--" + storageStrs[2]);
                    String total = fileSize(Long.parseLong(storageStrs[0]))[0];
                    String used = fileSize(Long.parseLong(storageStrs[1]))[0];
                    unUsed = fileSize(Long.parseLong(storageStrs[2]))[0] + fileSize(Long.parseLong(storageStrs[2]))[1];
                    Log.d(TAG, "unUsed: " + unUsed);
                    String totalStr = fileSize(Long.parseLong(storageStrs[0]))[0] + fileSize(Long.parseLong(storageStrs[0]))[1];
                    // During a format only the overlay's free figure changes; the main total, used
                    // figure and bar keep their pre-format values.
                    if (isFormat) {
                        format_unused.setText(unUsed);
                    } else {
                        tv_storage_total.setText(totalStr);
                        tv_storage_used.setText(used);
                        // Percentage of used over total from the raw values, e.g. used 3 of
                        // total 12 gives 25. A total of 0 with nothing used yields NaN, which
                        // intValue turns into 0.
                        storage_progressbar.setProgress(Double.valueOf(100 * ((double) Long.parseLong(storageStrs[1]) / Long.parseLong(storageStrs[0]))).intValue());

                    }
                } else if (dpStr.containsKey(DP_SD_FORMAT)) {
                    // The overlay opens only for a format started on this screen; otherwise an
                    // sd_format update hides it and re-enables the controls.
                    if (isFormat) {
                        rl_format.setVisibility(View.VISIBLE);
                        rl_format_back.setVisibility(View.VISIBLE);
                        tv_format_msg.setText(R.string.ipc__formatting);
                        ll_video_mode.setEnabled(false);
                        switch_video_switch.setEnabled(false);
                        rl_storage_format.setEnabled(false);
                        format_progress.setText("0%");
                        format_progressbar.setProgress(0);
                        // The overlay total is copied from the text already on screen, as set by
                        // the last storage update.
                        format_total.setText(tv_storage_total.getText().toString());
                    } else {
                        rl_format.setVisibility(View.GONE);
                        rl_format_back.setVisibility(View.GONE);
                        switch_video_switch.setEnabled(true);
                        rl_storage_format.setEnabled(true);
                        ll_video_mode.setEnabled(true);
                    }
                } else if (dpStr.containsKey(DP_SD_FORMAT_STATE)) {
                    if (isFormat) {
                        int progress = (int) dpStr.get(DP_SD_FORMAT_STATE);
                        Log.d(TAG, getString(R.string.ipc__formatting_progress) + progress);
                        format_progress.setText(progress + "%");
                        format_progressbar.setProgress(progress);
                        if (progress == 100) {
                            tv_format_msg.setText(R.string.ipc__format_success);
                            format_progressbar.setProgress(100);
                            isFormat = false;
                            // isFormat is cleared first so later storage updates go back to the
                            // main figures, and the one-second delay keeps the success message
                            // visible before the handler hides the overlay.
                            mHandler.sendEmptyMessageDelayed(2016, 1000);
                        }
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }

        });
    }

    private void initView() {
        videoModeDialog = new AlertSelectDialog(this).builder();
        switch_video_switch.setOnCheckedChangeListener(this);
        myDialog = new AlertDialog(this).builder();
    }


    @Override
    protected void onResume() {
        super.onResume();
        getDPS(devId);
    }

    /**
     * Requests key "109" without waiting for the result, and both callbacks are empty. The values
     * below come from the device bean held by the SDK data instance at call time. Unlike the
     * listener, each key is checked separately, so several can apply in one call.
     */
    public synchronized void getDPS(String deviceId) {
        List<String> dpIds = new ArrayList<>();
        dpIds.add("109");
        iTuyaDevice.getDpList(dpIds, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {

            }

            @Override
            public void onSuccess() {

            }
        });
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(deviceId);
        Map dps = deviceBean.getDps();
        Log.e(TAG, "devid:" + deviceId + dps.toString());
        // Any exception, such as a failed cast or a storage value with fewer than three parts, is
        // logged, and the keys after the failing one are skipped.
        try {
            if (dps.containsKey("110")) {
                int sdstus = (int) dps.get("110");
                if (sdstus == 5) { //未插卡
                    showToast(R.string.ipc_no_sdcard);
                    finishActivity();
                }
            }
            if (dps.containsKey("109")) {
                String storageCurrent = (String) dps.get("109");
                Log.d(TAG, "storageCurrent: " + storageCurrent);
                String[] storageStrs = storageCurrent.split("[|]");
                Log.d(TAG, "storageStrs: " + storageStrs[0] + "---" + storageStrs[1] + "--" + storageStrs[2]);
                String total = fileSize(Long.parseLong(storageStrs[0]))[0];
                String used = fileSize(Long.parseLong(storageStrs[1]))[0];
                unUsed = fileSize(Long.parseLong(storageStrs[2]))[0] + fileSize(Long.parseLong(storageStrs[2]))[1];
                Log.d(TAG, "unUsed: " + unUsed);
                String totalStr = fileSize(Long.parseLong(storageStrs[0]))[0] + fileSize(Long.parseLong(storageStrs[0]))[1];
                if (isFormat) {
                    format_unused.setText(unUsed);
                } else {
                    tv_storage_total.setText(totalStr);
                    tv_storage_used.setText(used);
                    // The percentage here comes from the formatted strings: used "3.00" over total
                    // "12.00" gives 25.
                    storage_progressbar.setProgress(Double.valueOf(100 * (Double.parseDouble(used) / Double.parseDouble(total))).intValue());

                }
            }
            if (dps.containsKey("150")) {
                isRecord = (boolean) dps.get("150");
                if (isRecord) {
                    ll_video_mode.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                } else {
                    ll_video_mode.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
                switch_video_switch.setChecked(isRecord);
            }
            if (dps.containsKey("151")) {
                String string = (String) dps.get("151");
                if (string.endsWith("1")) {
                    tv_video_mode.setText(getResources().getStringArray(R.array.ipc_video_modes)[0]);
                } else if (string.endsWith("2")) {
                    tv_video_mode.setText(getResources().getStringArray(R.array.ipc_video_modes)[1]);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void initPresenter() {
        storageSettingPresenter = new StorageSettingPresenter(this, iTuyaDevice);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending 2016 message so it cannot reach views that unbind has cleared.
        mHandler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (iTuyaDevice != null) {
            iTuyaDevice.onDestroy();
        }
    }

    /**
     * The first option sends mode 1 and the second sends mode 2, each on a new thread. This method
     * never sets tv_video_mode; the text changes only when the device reports record_mode.
     */
    @OnClick(R.id.ll_video_mode)
    public void timeTask() {
        videoModeDialog.setGone().setTitle(getString(R.string.ipc_video_mode_switch)).selectOpen(getString(R.string.ipc_video_event), tv_video_mode.getText().toString(), v -> {
            new Thread(() -> storageSettingPresenter.selectVideoMode(1)).start();
            videoModeDialog.dismiss();
        }).selectClose(getString(R.string.ipc_video_continuous), tv_video_mode.getText().toString(), v -> {
            new Thread(() -> storageSettingPresenter.selectVideoMode(2)).start();
            videoModeDialog.dismiss();
        }).show();
    }

    @OnClick(R.id.rl_storage_format)
    public void formatStorage() {
        myDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(getString(R.string.ipc_storage_format))
                .setPositiveButton(getString(R.string.Confirm), R.color.at_add_device_success, v -> {
                    // isFormat is set before the presenter call, so format updates that follow it
                    // are routed to the overlay.
                    new Thread(() -> {
                        isFormat = true;
                        storageSettingPresenter.formatStorage();
                    }).start();
                    myDialog.dismiss();
                })
                .setNegativeButton(getString(R.string.file_select_cancel), R.color.black, v -> myDialog.dismiss()).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_video_switch:
                // setChecked in onDpUpdate and getDPS also fires this listener, but those paths
                // set isRecord first, so the equality check sends nothing back to the device.
                if (isChecked != isRecord) {
                    new Thread(() -> storageSettingPresenter.selectSDRecord(isChecked)).start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showResult(String type, boolean success) {
        // A success closes the screen, a failure shows a toast, and any other type is ignored.
        if (UN_MOUNT_STORAGE.equals(type)) {
            if (success) {
                finishActivity();
            } else {
                showToast(getString(R.string.un_mount_fail));
            }
        }
    }

    @Override
    public void showResetFactoryResult(String type, String error, String sn) {

    }

    @Override
    public void showResult(String eventCode, String msg) {
        // A null or blank message becomes fail_set. The substring checks then run in order
        // (timeout, send, network, operation failed) and the first match is replaced by its
        // description. An unmatched message is shown as is, and runOnUiThread lets callers be on
        // any thread.
        if (msg == null || msg.trim().length() == 0) {
            msg = getResources().getString(R.string.fail_set);
        }
        if (msg.contains(getString(R.string.error_timeout))) {
            msg = getString(R.string.error_description_timeout);
        } else if (msg.contains(getString(R.string.error_send))) {
            msg = getString(R.string.error_description_send);
        } else if (msg.contains(getString(R.string.error_network))) {
            msg = getString(R.string.error_description_network);
        } else if (msg.contains(getString(R.string.error_operation_failed))) {
            msg = getString(R.string.error_description_operation_failure);
        }
        String finalMsg = msg;
        runOnUiThread(() -> {
            showToast(finalMsg);
        });
    }

    // Divides the size twice by 1024 and returns the formatted value with a "GB" unit
    private String[] fileSize(long size) {
        // For example, 2097152 becomes 2.0 and is formatted as "2.00". The "0.00" pattern keeps
        // two decimals and at least one integer digit, so 0 gives "0.00", and it uses the default
        // locale's symbols.
        double sizeOfDouble = size / 1024.0 / 1024.0;
        Log.d(TAG, "sizeOfDouble: " + sizeOfDouble);
        String format = new DecimalFormat("0.00").format(sizeOfDouble);
        return new String[]{format, "GB"};
    }

    @Override
    public void updateFormatView(int percent, String size) {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
