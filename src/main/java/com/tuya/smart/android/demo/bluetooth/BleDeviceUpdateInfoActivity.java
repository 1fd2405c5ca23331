/*
 * Shows a device's firmware upgrade screen and drives the upgrade through an OTA service. onCreate
 * binds the views with ButterKnife. initView then reads the intent extras, picks which result
 * panel is visible, creates the progress dialog and OTA service, registers a status listener and
 * asks for upgrade info. getVersionInfo collects the entries whose upgrade status is 1 into tmp
 * and fills the version, notes and package size from the first of them. The update button hands
 * tmp to startFirmwareUpgrade, but only when the device is judged online. Status callbacks reach
 * the UI through mHandler: progress is posted as runnables, and success or failure arrive as
 * messages that swap the dialog for the matching panel.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.device.enums.DevUpgradeStatusEnum;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IDevOTAListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertProgressDialog;
import com.tuya.smart.android.demo.camera.UpdateProblemActivity;
import com.tuya.smart.android.demo.camera.event.UpdateCompleteEvent;
import com.tuya.smart.android.demo.notification.event.FinishActivityEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Most paths below make one of the four panels rl_update_finish, rl_start_update,
 * rl_update_success and rl_update_fail visible and hide the other three, so any new path should
 * keep that pattern.
 */
public class BleDeviceUpdateInfoActivity extends BaseActivity {
    @BindView(R.id.rl_update_finish)
    RelativeLayout mRlUpdateFinish;
    @BindView(R.id.tv_main)
    TextView tv_main;
    @BindView(R.id.tv_mcu)
    TextView tv_mcu;
    @BindView(R.id.tv_update_tips)
    TextView mTvTips;
    @BindView(R.id.tv_update_tips1)
    TextView mTvTips1;
    @BindView(R.id.tv_update_size)
    TextView mTvUpdateSize;
    @BindView(R.id.tv_update_info)
    TextView mTvUpdateinfo;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.rl_start_update)
    RelativeLayout mRlStartUpdate;
    @BindView(R.id.rl_update_success)
    RelativeLayout mRlUpdateSuccess;
    @BindView(R.id.rl_update_fail)
    RelativeLayout mRlUpdateFail;
    @BindView(R.id.tv_complete_version)
    TextView mTvCompleteVersion;
    @BindView(R.id.rl_update_check)
    RelativeLayout mRlUpdateCheck;
    @BindView(R.id.tv_tip1)
    TextView tv_tip1;
    @BindView(R.id.tv_tips2)
    TextView tv_tips2;

    /**
     * Both services are created only in initView after the connection check passes, so they stay
     * null on the early-return path.
     */
    IThingDevicePlugin deviceService;
    IThingOTAService iTuyaOTAService;
    private Unbinder unbinder;
    private String type;
    private String devId;
    /**
     * Static, so it holds whatever value the most recent instance of this screen read from its
     * intent, defaulting to 0.
     */
    public static long homeId;

    private AlertProgressDialog mDialog;
    /**
     * Intent extra key read in initView; a missing extra means false, which shows the finish
     * panel.
     */
    public static final String HAS_UPDATE_VERSION = "has_update_version";
    /**
     * Starts from the intent extra and is overwritten by getVersionInfo once the server answers.
     */
    private boolean hasUpdate;
    /**
     * Target version shown on the success panel; it is set only when the upgrade info carried a
     * non-empty version string.
     */
    private String mUpdateVersion;
    private static final String HOME_ID = "homeId";
    int REQUEST_PERMISSION = 9;
    /**
     * Upgradable entries gathered by getVersionInfo; the whole list is passed to
     * startFirmwareUpgrade.
     */
    private List<UpgradeInfoBean> tmp = new ArrayList<>();
    private static final int MSG_UPDATE_COMPLETE = 1;
    private static final int MSG_UPDATE_FAIL = 2;
    /**
     * Set when progress reaches 100, so a FAILURE status reported after that point does not show
     * the failure panel.
     */
    private boolean updateComplete = false;
    /**
     * Local BLE state sampled once in initView; it is not refreshed later.
     */
    private boolean isBleConnected = false;
    /**
     * Package size in MB as formatted text. The progress dialog is updated only while this is
     * non-empty, i.e. only after a positive file size was reported.
     */
    private String mFileSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_device_update_info);
        // Binding must come before initView, because initView and its callbacks write to the bound
        // views.
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied permission closes the screen; a granted one repeats the upgrade info query.
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.shortToast(this, getString(R.string.ipc_need_permission));
                finish();
            } else {
                getVersionInfo();
            }
        }
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_update));
        mToolBar.setTitleTextColor(Color.WHITE);
    }

    @OnClick({R.id.bt_update, R.id.tv_try_again, R.id.bt_try_again})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_update:
                // Online rule: for the product id matching the literal, use the bean's online
                // flag. For a device with a parent id, cloud-online is enough, otherwise fall back
                // to local BLE. For a device without a parent, only local BLE counts.
                boolean isOnlne = false;
                DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
                String supperDeviceId = deviceBean.getParentId();
                if ("1pkdoam1".equals(deviceBean.getProductId())) {
                    isOnlne = deviceBean.getIsOnline();
                } else {
                    if (supperDeviceId != null) {
                        boolean isCloudOnline = ThingHomeSdk.getDataInstance().getDeviceBean(devId).isCloudOnline();
                        boolean isBleOnline;
                        if (!isCloudOnline) {
                            isBleOnline = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                            isOnlne = isBleOnline;
                        } else {
                            isOnlne = true;
                        }
                    } else {
                        boolean isBleOnline = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                        isOnlne = isBleOnline;
                    }
                }
                if (isOnlne) {
                    // The upgrade starts before the dialog opens at 0%. Later progress comes only
                    // from the listener registered in initView.
                    iTuyaOTAService.startFirmwareUpgrade(tmp);
                    showDialog();
                } else {
                    ToastUtil.shortToast(this, "设备已离线，请设备上线后重试。");
                }
                break;
            case R.id.bt_try_again:
                // Other subscribers of FinishActivityEvent can close as well before this screen
                // finishes.
                RxBus.getIntanceBus().post(new FinishActivityEvent());
                finish();
                break;
            case R.id.tv_try_again:
                // Opens the troubleshooting screen without closing this one.
                Intent it = new Intent(BleDeviceUpdateInfoActivity.this, UpdateProblemActivity.class);
                startActivity(it);
                break;
            default:
                break;

        }
    }

    /**
     * mDialog is null when initView returned early, and then nothing is shown.
     */
    private void showDialog() {
        if (mDialog != null)
            mDialog.setCancelable(false)
                    .setTitle(getString(R.string.ipc_updating))
                    .setpercent("0%")
                    .setProgress(0)
                    .show();
    }

    private void initView() {
        type = getIntent().getStringExtra("device_type");
        devId = getIntent().getStringExtra("devId");
        Log.d("zkf", "devId" + devId);
        homeId = getIntent().getLongExtra(HOME_ID, 0);
        hasUpdate = getIntent().getBooleanExtra(HAS_UPDATE_VERSION, false);
        isBleConnected = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
        // The "sock" device type swaps both connection tip texts.
        if (!TextUtils.isEmpty(type) && type.equals("sock")) {
            tv_tip1.setText(R.string.tv_ble_connected_tips1_sock);
            tv_tips2.setText(R.string.tv_ble_connected_tips2_sock);
        }
        // With no update flagged, the finish panel shows, but the OTA service is still created and
        // queried below.
        if (!hasUpdate) {
            mRlUpdateFinish.setVisibility(View.VISIBLE);
            mRlStartUpdate.setVisibility(View.GONE);
            mRlUpdateFail.setVisibility(View.GONE);
            mRlUpdateSuccess.setVisibility(View.GONE);
        } else {
            Log.d("zkf", "isBleConnected:" + isBleConnected);
            String productId = ThingHomeSdk.getDataInstance().getDeviceBean(devId).getProductId();
            // When the device is not on local BLE and its product id differs from the literal,
            // only the check panel shows. Returning here leaves mDialog and iTuyaOTAService null
            // and skips getVersionInfo.
            if (!isBleConnected && !"1pkdoam1".equals(productId)) {
                mRlUpdateCheck.setVisibility(View.VISIBLE);
                mRlUpdateFinish.setVisibility(View.GONE);
                mRlStartUpdate.setVisibility(View.GONE);
                mRlUpdateFail.setVisibility(View.GONE);
                mRlUpdateSuccess.setVisibility(View.GONE);
                return;
            }
            mRlUpdateFinish.setVisibility(View.GONE);
            mRlUpdateFail.setVisibility(View.GONE);
            mRlUpdateSuccess.setVisibility(View.GONE);
            mRlStartUpdate.setVisibility(View.VISIBLE);
        }
        mDialog = new AlertProgressDialog(this).builder();
        deviceService = PluginManager.service(IThingDevicePlugin.class);
        iTuyaOTAService = deviceService.newOTAServiceInstance(devId);
        // The listener is registered before the first query, so status reports from any upgrade
        // started on this screen are received.
        iTuyaOTAService.registerDevOTAListener(new IDevOTAListener() {
            @Override
            public void firmwareUpgradeStatus(ThingDevUpgradeStatusBean bean) {
                if (bean.getStatus() == DevUpgradeStatusEnum.SUCCESS) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_COMPLETE);
                } else if (bean.getStatus() == DevUpgradeStatusEnum.UPGRADING) {
                    // A progress of 42, for example, makes the dialog read "42%" with the bar at
                    // 42.
                    int progress = bean.getProgress();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(mFileSize)) {
                                // Parsed only to confirm the string is numeric; maxLength and df
                                // are not used. A comma decimal separator is read as a dot.
                                double maxLength = Double.parseDouble(mFileSize.replace(',', '.'));
                                DecimalFormat df = new DecimalFormat("0.00");
                                mDialog.setCancelable(false)
                                        .setpercent(String.valueOf(progress) + "%")
                                        .setProgress(progress);
                            }
                        }
                    });
                    // The flag is set on the listener's thread, while the dialog update runs later
                    // on the handler's thread.
                    if (progress == 100) updateComplete = true;
                } else if (bean.getStatus() == DevUpgradeStatusEnum.FAILURE) {
                    // A failure reported after progress reached 100 is ignored and the dialog
                    // stays open.
                    if (!updateComplete) {
                        mHandler.sendEmptyMessage(MSG_UPDATE_FAIL);
                    }
                }
            }
        });
        getVersionInfo();
    }

    /**
     * Asynchronous. The callback may arrive after the screen is destroyed, which is why each
     * branch checks the bound views for null first.
     */
    private void getVersionInfo() {
        iTuyaOTAService.getFirmwareUpgradeInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                for (UpgradeInfoBean bean : list) {
                    // Only entries with status 1 are kept. For a list of one entry with status 1
                    // and one with status 0, tmp ends with one entry, and that is what the upgrade
                    // receives.
                    if (bean.getUpgradeStatus() == 1) {
                        tmp.add(bean);
                    }
                }
                if (tmp.size() > 0) {
                    UpgradeInfoBean bean = tmp.get(0);
                    StringBuffer sb = new StringBuffer();
                    sb.append(bean.getTypeDesc() + ":" + bean.getCurrentVersion() + "\n");
                    // Because tmp only ever holds status-1 entries, this sets hasUpdate to true
                    // whenever tmp is non-empty.
                    if (bean.getUpgradeStatus() == 1) {
                        hasUpdate = true;
                    } else {
                        hasUpdate = false;
                    }
                    // unbind sets these fields to null, so a late callback returns here instead of
                    // touching released views.
                    if (mRlUpdateFinish == null || mRlStartUpdate == null || mRlUpdateFail == null ||
                            mRlUpdateSuccess == null || tv_main == null || mTvVersion == null ||
                            mTvTips == null || mTvUpdateinfo == null || mTvUpdateSize == null) {
                        return;
                    }
                    if (!hasUpdate) {
                        mRlUpdateFinish.setVisibility(View.VISIBLE);
                        mRlStartUpdate.setVisibility(View.GONE);
                        mRlUpdateFail.setVisibility(View.GONE);
                        mRlUpdateSuccess.setVisibility(View.GONE);
                        if (tmp.size() > 0) {
                            UpgradeInfoBean bean1 = tmp.get(0);
                            tv_main.setText(getString(R.string.tv_device_version) + bean1.getCurrentVersion());
                        }
                    } else {
                        mRlUpdateFinish.setVisibility(View.GONE);
                        mRlUpdateFail.setVisibility(View.GONE);
                        mRlUpdateSuccess.setVisibility(View.GONE);
                        mRlStartUpdate.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(bean.getVersion())) {
                            mTvVersion.setText(bean.getVersion());
                            mUpdateVersion = bean.getVersion();
                        }
                        if (!TextUtils.isEmpty(bean.getUpgradingDesc())) {
                            mTvTips.setText(getString(R.string.tv_update_msg));
                            mTvTips1.setText(getString(R.string.tv_update_msg));
                        }
                        if (!TextUtils.isEmpty(bean.getDesc())) {
                            mTvUpdateinfo.setText(bean.getDesc());
                        }
                        if (bean.getFileSize() > 0) {
                            DecimalFormat df = new DecimalFormat("0.00");
                            // Bytes are converted to MB with two decimals: 3,145,728 / 1,048,576
                            // gives "3.00", shown as the package label plus "3.00MB".
                            // DecimalFormat follows the default locale, so the separator may be a
                            // comma.
                            mFileSize = df.format((float) bean.getFileSize() / (1024 * 1024));
                            mTvUpdateSize.setText(getString(R.string.tv_update_package) + mFileSize + "MB");
                        }
                    }
                } else {
                    // No upgradable entries, so only the finish panel is shown.
                    if (mRlUpdateFinish == null || mRlStartUpdate == null || mRlUpdateFail == null ||
                            mRlUpdateSuccess == null) {
                        return;
                    }

                    mRlUpdateFinish.setVisibility(View.VISIBLE);
                    mRlStartUpdate.setVisibility(View.GONE);
                    mRlUpdateFail.setVisibility(View.GONE);
                    mRlUpdateSuccess.setVisibility(View.GONE);
                    if (tv_main == null) {
                        return;
                    }
                    // An empty list leaves the current-version text unchanged.
                    if (list.size() > 0)
                        tv_main.setText(getString(R.string.tv_device_version) + list.get(0).getCurrentVersion());
                }
            }

            // Failure is only logged; the panels stay as initView left them.
            @Override
            public void onFailure(String bizCode, String message) {
                Log.d("zkf", "getFirmwareUpgradeInfo error:" + message);
                Log.d("zkf", "getFirmwareUpgradeInfo error code:" + bizCode);
            }
        });

    }

    /**
     * Constructed with the activity, so it is tied to the main thread's looper and its messages
     * update views on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_COMPLETE:
                    // Views may already be unbound when a late status arrives.
                    if (mRlUpdateFinish == null || mRlStartUpdate == null || mRlUpdateFail == null ||
                            mRlUpdateSuccess == null || mDialog == null) {
                        return;
                    }
                    mDialog.dismiss();
                    // Other screens listening for UpdateCompleteEvent learn of the success before
                    // this screen shows its success panel.
                    RxBus.getIntanceBus().post(new UpdateCompleteEvent());
                    mRlUpdateFinish.setVisibility(View.GONE);
                    mRlStartUpdate.setVisibility(View.GONE);
                    mRlUpdateFail.setVisibility(View.GONE);
                    mRlUpdateSuccess.setVisibility(View.VISIBLE);
                    mTvCompleteVersion.setText(getString(R.string.tv_device_version) + mUpdateVersion);
                    break;
                case MSG_UPDATE_FAIL:
                    if (mRlUpdateFinish == null || mRlStartUpdate == null || mRlUpdateFail == null ||
                            mRlUpdateSuccess == null || mDialog == null) {
                        return;
                    }
                    mDialog.dismiss();
                    mRlUpdateFinish.setVisibility(View.GONE);
                    mRlStartUpdate.setVisibility(View.GONE);
                    mRlUpdateSuccess.setVisibility(View.GONE);
                    mRlUpdateFail.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
