/*
 * Shows the settings screen for one camera device, named by the devId extra, and sends each tapped
 * row to a sub-screen, a confirmation dialog or a device command. onCreate must run its steps in
 * order. initDeviceControl reads the extras and builds the two device handles, initPresenter
 * passes those handles to the presenter, and initView uses isShare and devType to choose which
 * rows appear. The OTA and factory-reset callbacks post numbered messages to mHandler, which then
 * updates views and dialogs. Cached privacy and infrared values live in PreferenceUtils and are
 * checked against live device values on each refresh.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.DialogUtil;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
import com.tuya.smart.android.demo.camera.event.FactoryResetEvent;
import com.tuya.smart.android.demo.camera.presenter.SettingPresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.device.UpdateInfoActivity;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuyasmart.camera.devicecontrol.ITuyaCameraDevice;
import com.tuyasmart.camera.devicecontrol.TuyaCameraDeviceControlSDK;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备设置界面
 */
public class SettingActivity_bak extends BaseActivity implements ISettingView, CompoundButton.OnCheckedChangeListener {
    public static final String TAG = SettingActivity_bak.class.getSimpleName();
    private static boolean isCheck = false;
    /**
     * Static, so its value is shared by every instance of this screen and is overwritten from the
     * IS_SHARED extra each time initDeviceControl runs.
     */
    public static boolean isShare = false;

    /**
     * Camera control handle for devId, built in initDeviceControl and released in onDestroy;
     * hanlderPrivate, hanlerINfrared and showDialog query dp values through it.
     */
    private ITuyaCameraDevice mTuyaCameraDevice;

    @BindView(R.id.switch_off_line_set)
    Switch switch_off_line_set;
    @BindView(R.id.switch_ipc_private_set)
    Switch switch_ipc_private_set;
    @BindView(R.id.ll_infrared_set)
    LinearLayout ll_infrared_set;
    @BindView(R.id.ll_advanced_set)
    LinearLayout ll_advanced_set;
    @BindView(R.id.ll_ipc_cruise_set)
    LinearLayout ll_ipc_cruise_set;
    @BindView(R.id.ll_device_msg)
    LinearLayout ll_device_msg;
    @BindView(R.id.rl_update)
    RelativeLayout rl_update;
    @BindView(R.id.ipc_advanced)
    TextView ipc_advanced;
    @BindView(R.id.tv_infrared)
    TextView tv_infrared;
    @BindView(R.id.rl_update_count)
    RelativeLayout mRlUpdate;
    @BindView(R.id.tv_update_count)
    TextView mTvCount;
    @BindView(R.id.ll_ipc_power_set)
    LinearLayout ll_ipc_power_set;
    @BindView(R.id.rl_reset)
    RelativeLayout rl_reset;
    @BindView(R.id.rl_restart)
    RelativeLayout rl_restart;
    @BindView(R.id.imv_loding)
    ImageView imv_loding;
    @BindView(R.id.rl_loding)
    RelativeLayout rl_loding;
    @BindView(R.id.ll_dev_info)
    LinearLayout ll_dev_info;

    /**
     * Loaded only in the non-shared branch of initView; synPreviewLoding dereferences it.
     */
    private Animation rotateAnimation;
    /**
     * 设备localKey
     */
    private String localKey = "";
    private int sdkProvider;
    private boolean isOnline;
    private IThingDevice iTuyaDevice;
    /**
     * Set to true when the firmware query fails (message 2057); onClickReset then shows a
     * permission notice instead of offering a factory reset.
     */
    private boolean isCommomMember;


    /**
     * Filled by the getOtaInfo success callback and read by mHandler, showDialog and
     * onClickUpdateInfo; it is cleared before each refill so results from an earlier query are not
     * kept.
     */
    private List<UpgradeInfoBean> mUpgradeinfoList = new ArrayList<>();
    /**
     * Set to true when any bean returned by getOtaInfo has upgrade status 1; it decides whether
     * tapping the update row opens UpdateInfoActivity or a dialog.
     */
    private boolean hasUpdate;
    private Thread thread = new Thread();
    private int devType;
    /**
     * Built once in initView on both branches and reused by every dialog on this screen; each use
     * calls setGone() before setting its own title and message.
     */
    private AlertDialog myDialog;
    private SettingPresenter settingPresenter;
    Unbinder unbinder;
    String devName;
    /**
     * Extra key used both to read this screen's device id and to pass it to every sub-screen
     * started from here.
     */
    private static final String DEV_ID = "devId";
    String devId;
    /**
     * 设备重启dp点id
     */
    public static final String DP_RESTART = "162";
    /**
     * 设备轮播dpid
     */
    public static final String SWITCH_CRUISE = "174";
    /**
     * 恢复出厂设置dp点
     */
    public static final String DP_RESET = "236";
    /**
     * Read with a default of -1, which initView treats as neither type 0 nor type 3.
     */
    public static final String INTENT_DEVICE_TYPE = "device_type";
    public static final String IS_SHARED = "isShared";

    public static final String INTENT_IS_ONLINE = "intent_is_online";
    /**
     * SDK厂商
     */
    public static final String INTENT_SDK_POROVIDER = "intent_sdk_provider";
    public static final String INTENT_LOCALKEY = "intent_localkey";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three init steps below depend on this order: the presenter needs the device handles
        // from initDeviceControl, and initView needs isShare and devType, which initDeviceControl
        // also sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipc_set_bak);
        // Binding has to happen before initView, because initView sets visibility on the bound
        // views; unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initDeviceControl();
        initPresenter();
        initView();
    }

    /**
     * Receives the handles created in initDeviceControl, so calling this earlier would hand the
     * presenter null devices.
     */
    private void initPresenter() {
        settingPresenter = new SettingPresenter(this, mTuyaCameraDevice, iTuyaDevice);
    }

    /**
     * For a shared device, the advanced, info, privacy and infrared controls are hidden, and no
     * listeners, animation or version query are set up. So rotateAnimation
     * stays null on that path.
     */
    private void initView() {
        // The row visibilities below are set on both branches, so the screen does not rely on the
        // layout's defaults.
        if (isShare) {
            ipc_advanced.setVisibility(View.GONE);
            ll_advanced_set.setVisibility(View.GONE);
            ll_dev_info.setVisibility(View.GONE);
            ll_device_msg.setVisibility(View.GONE);
            switch_ipc_private_set.setVisibility(View.GONE);
            ll_infrared_set.setVisibility(View.GONE);
            myDialog = new AlertDialog(this).builder();
        } else {
            rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
            ipc_advanced.setVisibility(View.VISIBLE);
            ll_advanced_set.setVisibility(View.VISIBLE);
            ll_dev_info.setVisibility(View.VISIBLE);
            ll_device_msg.setVisibility(View.VISIBLE);
            switch_ipc_private_set.setVisibility(View.VISIBLE);
            ll_infrared_set.setVisibility(View.VISIBLE);

            // Both syncs run before the listeners are attached, so their setChecked calls do not
            // reach onCheckedChanged; later refreshes through mHandler or showResult do reach it.
            hanlderPrivate();
            hanlerINfrared();
            switch_off_line_set.setOnCheckedChangeListener(this);
            switch_ipc_private_set.setOnCheckedChangeListener(this);
            // 设备类型0和3不显示电源设置
            if (devType != 0 && devType != 3) {
                // Example: a missing device_type extra gives devType -1, so the power row is shown
                // and the cruise row is hidden.
                ll_ipc_power_set.setVisibility(View.VISIBLE);
            } else {
                ll_ipc_power_set.setVisibility(View.GONE);
            }
            // 仅设备类型3显示巡航设置
            if (devType == 3) {
                ll_ipc_cruise_set.setVisibility(View.VISIBLE);
            } else {
                ll_ipc_cruise_set.setVisibility(View.GONE);
            }
            // Starts the async OTA query; its result comes back through mHandler as message 2055,
            // 2056 or 2057.
            getVersionInfo();
            myDialog = new AlertDialog(this).builder();
        }
    }

    /**
     * Shows the cached privacy state first, then replaces it with the live dp value if they differ
     * and stores the new value; any exception from the device or preferences is logged and the
     * switch is left as it is.
     */
    private void hanlderPrivate() {
        try {
            // 105: 隐私模式dp点
            if (mTuyaCameraDevice.isSupportCameraDps("105")) {
                // The cache stores the switch state as the text "true" or "false"; any other
                // stored value leaves the switch unchecked.
                if (PreferenceUtils.getString(SettingActivity_bak.this, "switch_ipc_private_set").equals("true")) {
                    switch_ipc_private_set.setChecked(true);
                } else {
                    switch_ipc_private_set.setChecked(false);
                }

                boolean mode = mTuyaCameraDevice.queryBooleanCameraDps("105");
                // Compares the two values as text. Example: switch checked ("true") with device
                // mode false ("false") gives a mismatch, so the switch becomes unchecked and
                // "false" is stored.
                if (!String.valueOf(switch_ipc_private_set.isChecked()).equals(String.valueOf(mode))) {
                    switch_ipc_private_set.setChecked(mode);
                    PreferenceUtils.putString(SettingActivity_bak.this, "switch_ipc_private_set", String.valueOf(switch_ipc_private_set.isChecked()));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * Maps the last character of the stored infrared value to the matching entry in
     * ipc_infrared_modes: '0' gives index 0, '1' gives 1, '2' gives 2, and any other ending leaves
     * the label unchanged.
     */
    private void hanlerINfrared() {
        try {
            // 108: 红外模式dp点
            if (mTuyaCameraDevice.isSupportCameraDps("108")) {
                String infrared_value = PreferenceUtils.getString(SettingActivity_bak.this, "tv_infrared");
                if (infrared_value.endsWith("0")) {
                    tv_infrared.setText(getResources().getStringArray(R.array.ipc_infrared_modes)[0]);
                } else if (infrared_value.endsWith("1")) {
                    tv_infrared.setText(getResources().getStringArray(R.array.ipc_infrared_modes)[1]);
                } else if (infrared_value.endsWith("2")) {
                    tv_infrared.setText(getResources().getStringArray(R.array.ipc_infrared_modes)[2]);
                }

                // The live dp value wins only when it differs from the cached text; it is written
                // to the cache either way, so the next call starts from the device's value.
                String sd_format_status = mTuyaCameraDevice.queryStringCurrentCameraDps("108");
                if (!infrared_value.equals(sd_format_status)) {
                    if (sd_format_status.endsWith("0")) {
                        tv_infrared.setText(getResources().getStringArray(R.array.ipc_infrared_modes)[0]);
                    } else if (sd_format_status.endsWith("1")) {
                        tv_infrared.setText(getResources().getStringArray(R.array.ipc_infrared_modes)[1]);
                    } else if (sd_format_status.endsWith("2")) {
                        tv_infrared.setText(getResources().getStringArray(R.array.ipc_infrared_modes)[2]);
                    }
                }
                PreferenceUtils.putString(SettingActivity_bak.this, "tv_infrared", sd_format_status);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }


    }


    /**
     * Turns on the toolbar up button and sets the settings title; it runs after initToolbar in
     * onCreate.
     */
    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.action_settings));
    }

    /**
     * Created when the activity is constructed, so it handles messages on the main thread; SDK
     * callbacks and dialog clicks post message codes here so views are updated on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 刷新红外模式
                case 2007:
                    hanlerINfrared();
                    break;
                // 刷新隐私模式
                case 2006:
                    hanlderPrivate();
                    break;
                // 无可用固件升级
                case 2054:
                    // With no upgrade info there is nothing to show, so the method returns before
                    // super.handleMessage.
                    if (mUpgradeinfoList.size() == 0) {
                        return;
                    }
                    // Status 2 shows an "upgrading" message whose OK button queries the firmware
                    // again; any other status shows the current version of the first bean.
                    if (mUpgradeinfoList.get(0).getUpgradeStatus() == 2) {
                        myDialog.setGone().setMsg(getString(R.string.firmware_upgrading)).setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getVersionInfo();
                            }
                        }).show();
                    } else {
                        myDialog.setGone().setTitle(getString(R.string.firmware_no_update_title)).setMsg(getString(R.string.firmware_no_update_one) + mUpgradeinfoList.get(0).getCurrentVersion()).setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, null).show();
                    }
                    break;
                // 有固件升级
                case 2055:
                    // The badge always shows 1, no matter how many beans report an update.
                    if (mRlUpdate != null) {
                        mRlUpdate.setVisibility(View.VISIBLE);
                        mTvCount.setText(String.valueOf(1));
                    }

                    break;
                // 无固件升级
                case 2056:
                    if (mRlUpdate != null) {
                        mRlUpdate.setVisibility(View.GONE);
                    }
                    break;
                // 获取固件信息失败
                case 2057:
                    // Hiding the update row and marking isCommomMember also changes what
                    // onClickReset does later.
                    rl_update.setVisibility(View.GONE);
                    isCommomMember = true;
                    break;
                // Unchecks the power or network alert switch.
                case 2017:
                    switch_off_line_set.setChecked(false);
                    break;
                // 恢复出厂设置失败
                case 2058:
                    ToastUtil.shortToast(SettingActivity_bak.this, getString(R.string.ty_control_panel_factory_reset_fail));
                    break;
                // 恢复出厂设置成功
                case 2059:
                    ToastUtil.shortToast(SettingActivity_bak.this, getString(R.string.tv_reset_success));
                    break;
                // 无SD卡
                case 2053:
                    myDialog.setGone().setMsg(SettingActivity_bak.this.getString(R.string.ipc_no_sdcard)).setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, null).show();
                    break;
            }
            // Reached for every code except 2054 when the upgrade list is empty, because that case
            // returns early.
            super.handleMessage(msg);
        }
    };

    /**
     * 点击弹出红外设置模式
     */
    @OnClick(R.id.ll_infrared_set)
    public void onClickSetInfrared() {
        // Offers the modes from ipc_infrared_modes, the same array hanlerINfrared uses for the
        // label.
        DialogUtil.listSelectDialog(this, getString(R.string.ipc_infrared_set),
                getResources().getStringArray(R.array.ipc_infrared_modes),
                (parent, view1, which, id) -> {
                    Log.d(TAG, which + "---" + id);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }).start();


                    // Re-reads the infrared dp and cache one second after a choice, through
                    // message 2007.
                    mHandler.sendEmptyMessageDelayed(2007, 1000);
                });
    }

    /**
     * 获取固件升级信息
     */
    private void getVersionInfo() {
        // The callbacks reach views only through mHandler, which keeps view work on the main
        // thread.
        ThingHomeSdk.newOTAInstance(devId).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeanList) {
                if (!mUpgradeinfoList.isEmpty()) {
                    mUpgradeinfoList.clear();
                }
                if (upgradeInfoBeanList != null) {
                    mUpgradeinfoList.addAll(upgradeInfoBeanList);
                }

                // Any single bean with status 1 is enough to set hasUpdate.
                for (UpgradeInfoBean bean : mUpgradeinfoList) {
                    if (bean.getUpgradeStatus() == 1) {
                        hasUpdate = true;
                    }

                }

                if (hasUpdate) {
                    mHandler.sendEmptyMessage(2055);
                } else {
                    mHandler.sendEmptyMessage(2056);

                }
            }

            @Override
            public void onFailure(String code, String error) {
                // Clears stale data so showDialog and message 2054 see an empty list after a
                // failure.
                mUpgradeinfoList.clear();
                mHandler.sendEmptyMessage(2057);
                Log.d(TAG, "error:" + error);
            }
        });
    }

    /**
     * 点击固件升级信息弹出dialog
     */
    @OnClick(R.id.rl_update)
    public void onClickUpdateInfo() {
        // Without a pending update a dialog explains the state; with one, the full list goes to
        // UpdateInfoActivity.
        if (!hasUpdate) {
            showDialog();
        } else {
            Intent intent = new Intent(SettingActivity_bak.this, UpdateInfoActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target screen forward
            // instead of stacking a new copy; every screen started here uses this pair.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The list is an ArrayList, which is Serializable, so it can travel as an intent
            // extra.
            intent.putExtra("update_info", (Serializable) mUpgradeinfoList);
            intent.putExtra(DEV_ID, devId);
            startActivity(intent);
        }
    }


    /**
     * Chooses among three outcomes: an empty list gives a fixed "0.0.1" version message, a first
     * bean with status 1 asks for confirmation, and anything else goes to message 2054.
     */
    private void showDialog() {
        if (mUpgradeinfoList.size() == 0) {
            myDialog.setGone().setTitle(getString(R.string.firmware_no_update_title)).setMsg(getString(R.string.firmware_no_update_one) + "0.0.1").setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, null).show();
            return;
        }
        if (mUpgradeinfoList.get(0).getUpgradeStatus() == 1) {
            myDialog.setGone().setMsg(getString(R.string.update_confirm)).setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // 110: SD卡状态dp点，5表示无SD卡
                        Integer state = mTuyaCameraDevice.queryIntegerCurrentCameraDps("110");
                        // State 5 ends with the no-SD-card dialog. If the query throws, or returns
                        // null and unboxing fails, the exception is logged and the flow goes on to
                        // message 2054.
                        if (state == 5) {
                            mHandler.sendEmptyMessage(2053);
                            return;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    mHandler.sendEmptyMessage(2054);
                }
            }).setNegativeButton(getString(R.string.ty_cancel), R.color.at_add_device_success, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        } else {
            // Message 2054 picks between the upgrading dialog and the no-update dialog based on
            // the first bean's status.
            mHandler.sendEmptyMessage(2054);
        }
    }

    @OnClick(R.id.ll_basic_set)
    public void onClickBasicSetting() {
        Intent intent = new Intent(SettingActivity_bak.this, BasicFunctionSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent,
                0, false);
    }

    @OnClick(R.id.ll_dev_info)
    public void onClickDeviceInfo() {
        Intent intent = new Intent(SettingActivity_bak.this, DeviceInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        // Device info also gets devType, while basic settings receives only the id.
        intent.putExtra(INTENT_DEVICE_TYPE, devType);
        ActivityUtils.startActivity(this, intent,
                0, false);
    }

    @OnClick(R.id.ll_ipc_cruise_set)
    public void onClickCruise() {
        // The cruise screen opens only after the user confirms this dialog.
        myDialog.setGone().setTitle(getString(R.string.cruise_set_title)).setMsg(getString(R.string.cruise_set_msg)).setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity_bak.this, CruiseSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(DEV_ID, devId);
                ActivityUtils.startActivity(SettingActivity_bak.this, intent,
                        0, false);
            }
        }).show();
    }

    @OnClick(R.id.ll_alert_manage)
    public void onClickDetectionAlarm() {
        // Passes every value read in initDeviceControl, so this screen sees the same online flag,
        // provider, type and local key.
        Intent intent = new Intent(SettingActivity_bak.this, DetectionAlarmSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        intent.putExtra(INTENT_IS_ONLINE, isOnline);
        intent.putExtra(INTENT_SDK_POROVIDER, sdkProvider);
        intent.putExtra(INTENT_DEVICE_TYPE, devType);
        intent.putExtra(INTENT_LOCALKEY, localKey);
        ActivityUtils.startActivity(this, intent,
                0, false);

    }

    @OnClick(R.id.ll_storage_set)
    public void onClickStorageSetting() {
        Intent intent = new Intent(SettingActivity_bak.this, StorageSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent,
                0, false);

    }

    @OnClick(R.id.ll_share_device)
    public void onClickSharedDevice() {

        // Starts the sharing screen with only the device id.
        Intent intent = new Intent(SettingActivity_bak.this, SharedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent,
                0, false);
    }

    @OnClick(R.id.ll_ipc_power_set)
    public void onClickPowerSetting() {
        // Reached only when initView has shown the power row, which requires devType other than 0
        // and 3.
        Intent intent = new Intent(SettingActivity_bak.this, PowerSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent,
                0, false);
    }

    @OnClick(R.id.ll_face_faces)
    public void onClickFaceIdentification() {
        // Face identification only shows a notice and sends no command.
        showToast(R.string.ipc_function_not_realize);
    }

    @OnClick(R.id.rl_reset)
    public void onClickReset() {
        // isCommomMember is true only after the firmware query has failed.
        if (isCommomMember) {
            myDialog.setGone().setTitle(getString(R.string.point_out)).setMsg(getString(R.string.tv_permission_reset)).setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, null).show();

        } else {
            myDialog.setGone().setTitle(getString(R.string.point_out)).setMsg(getString(R.string.tv_hint_reset)).setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs on confirm: failure posts 2058, while success posts 2059, posts
                    // FactoryResetEvent on RxBus for other listeners, and closes this screen.
                    iTuyaDevice.resetFactory(new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            Log.d(TAG, "errorcode:" + code + "errorMSg:" + error);
                            mHandler.sendEmptyMessage(2058);

                        }

                        @Override
                        public void onSuccess() {
                            mHandler.sendEmptyMessage(2059);
                            RxBus.getIntanceBus().post(new FactoryResetEvent());
                            finish();
                        }
                    });
                }
            }).setNegativeButton(getString(R.string.cancel), R.color.at_add_device_success, null).show();
        }


    }


    @OnClick(R.id.rl_restart)
    public void onClickRestart() {
        // The restart dp is sent only after confirmation; the presenter reports back through
        // showResult, which closes this screen for DP_RESTART.
        myDialog.setGone().setTitle(getString(R.string.point_out)).setMsg(getString(R.string.tv_hint_restart)).setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingPresenter.setBooleanDPS(DP_RESTART, true);
            }
        }).setNegativeButton(getString(R.string.cancel), R.color.at_add_device_success, null).show();

    }


    private void initDeviceControl() {
        // Missing extras fall back to defaults: -1 for type and provider, false for the flags, and
        // null for the id and local key.
        devId = getIntent().getStringExtra(DEV_ID);
        devType = getIntent().getIntExtra(INTENT_DEVICE_TYPE, -1);
        isOnline = getIntent().getBooleanExtra(INTENT_IS_ONLINE, false);
        sdkProvider = getIntent().getIntExtra(INTENT_SDK_POROVIDER, -1);
        // getStringExtra returns null when the extra is absent, which replaces the "" default of
        // localKey.
        localKey = getIntent().getStringExtra(INTENT_LOCALKEY);
        isShare = getIntent().getBooleanExtra(IS_SHARED, false);
        //初始化设备控制SDK
        mTuyaCameraDevice = TuyaCameraDeviceControlSDK.getCameraDeviceInstance(devId);
        // Both handles are keyed by the same devId, so this handle and the camera handle address
        // one device.
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        // The listener only logs dp updates; the other device events are received but do nothing.
        iTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String s, String s1) {
                Log.d(TAG, " dpStr:" + s1);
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
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the views first, then releases the camera control handle if initDeviceControl
        // created it.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mTuyaCameraDevice != null) {
            mTuyaCameraDevice.onDestroy();
        }

    }


    /**
     * 隐私模式开启
     */

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The two switches are told apart by view id; this method is registered as the listener
        // for both in initView.
        switch (buttonView.getId()) {
            case R.id.switch_ipc_private_set:
                //开启关闭隐私模式
                new Thread(() -> Log.e(TAG, "设置隐私模式为：" + isChecked)).start();
                break;
            case R.id.switch_off_line_set:
                //开启关闭断电或断网告警
                showToast(R.string.ipc_function_not_realize);
                break;
            default:
                break;
        }
    }


    @Override
    public void showResult(String dpsID, boolean result) {
        // The privacy result shows a success or failure toast and stores the switch state as
        // "true"/"false", the form hanlderPrivate reads back.
        if ("105".equals(dpsID)) {
            if (result) {
                showToast(R.string.ipc_private_set_success);
            } else {
                showToast(R.string.ipc_private_set_fail);
            }
            PreferenceUtils.putString(SettingActivity_bak.this, "switch_ipc_private_set", String.valueOf(switch_ipc_private_set.isChecked()));
        } else if (DP_RESTART.equals(dpsID)) {
            // A restart result closes the screen without checking the result flag.
            finish();
        } else {
            // Any other dp is reported only as switched on or off, following the result flag.
            if (result) {
                showToast(R.string.switch_on);
            } else {
                showToast(R.string.switch_off);
            }
        }
    }

    @Override
    public void updateFormatView(int formatStatus, String formatMsg) {

    }

    @Override
    public void showResetFactoryResult(String dpsID, String code, String msg) {

    }

    @Override
    public void showResult(String resultCode, String resultMsg) {
        // A null or blank message becomes fail_set, so the substring checks below never see null.
        if (resultMsg == null || resultMsg.trim().length() == 0) {
            resultMsg = getResources().getString(R.string.fail_set);
        }
        // A failed privacy command re-syncs the switch with the device and cache.
        if ("105".equals(resultCode)) {
            hanlderPrivate();
        }
        // The checks run in order and the first matching substring wins; a message that matches
        // none is shown unchanged.
        if (resultMsg.contains(getString(R.string.error_timeout))) {
            resultMsg = getString(R.string.error_description_timeout);

        } else if (resultMsg.contains(getString(R.string.error_send))) {
            resultMsg = getString(R.string.error_description_send);

        } else if (resultMsg.contains(getString(R.string.error_network))) {
            resultMsg = getString(R.string.error_description_network);

        } else if (resultMsg.contains(getString(R.string.error_operation_failed))) {
            resultMsg = getString(R.string.error_description_operation_failure);

        }
        String finalResultMsg = resultMsg;
        // The toast is posted to the UI thread, and the final copy lets the lambda capture the
        // message.
        runOnUiThread(() -> showToast(finalResultMsg));

    }

    /**
     * Shows or hides the spinning loader; it needs rotateAnimation, which initView loads only for
     * devices that are not shared.
     */
    private void synPreviewLoding(boolean isShow) {
        if (isShow) {
            // A linear interpolator gives the spinner a constant speed instead of easing at each
            // turn.
            LinearInterpolator interpolator = new LinearInterpolator();
            rotateAnimation.setInterpolator(interpolator);
            imv_loding.setAnimation(rotateAnimation);
            rotateAnimation.start();
            setViewVisible(rl_loding);
            setViewVisible(imv_loding);
        } else {
            setViewGone(imv_loding);
            setViewGone(rl_loding);
            // Cancelling after hiding the views stops the rotation so it does not keep running out
            // of sight.
            rotateAnimation.cancel();
        }
    }


    @Override
    public Context getContext() {
        // Gives the presenter this activity as its Context through the view interface.
        return this;
    }
}
