/*
 * Shows a device's firmware upgrade screen and runs the over-the-air upgrade through the SDK OTA
 * service. initView reads the intent extras and picks which panel is visible. Unless it returns
 * early on the check panel, it then builds the progress dialog, creates the OTA service for devId,
 * registers a status listener and queries upgrade info. getVersionInfo collects the entries with
 * upgrade status 1 into tmp, and the update button passes that list to startFirmwareUpgrade.
 * Listener events reach the UI as posted runnables or as messages to mHandler, which swaps panels
 * on success or failure. updateComplete keeps a failure from being shown after progress reached
 * 100.
 */
package com.tuya.smart.android.demo.warmer.activity;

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

public class WarmerUpdateInfoActivity extends BaseActivity {
    /**
     * Message codes handled by mHandler: completion shows the success panel and failure shows the
     * fail panel.
     */
    private static final int MSG_UPDATE_COMPLETE = 1;
    private static final int MSG_UPDATE_FAIL = 2;
    /**
     * Intent extra key for the home id; it is read with a default of 0 into the static homeId.
     */
    private static final String HOME_ID = "homeId";
    /**
     * Boolean intent extra; when it is false or absent, initView starts on the latest-version
     * panel.
     */
    public static final String HAS_UPDATE_VERSION = "has_update_version";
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
    @BindView(R.id.rl_update_finish)
    RelativeLayout mRlUpdateFinish;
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
     * Built only when initView gets past its early return, so showDialog and mHandler check it for
     * null first.
     */
    private AlertProgressDialog mDialog;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    private String mUpdateVersion;
    private String mFileSize;
    private String devId;
    /**
     * Sampled once in initView from the BLE manager's local-online state; later link changes do
     * not move the panels.
     */
    private boolean isBleConnected = false;
    private Unbinder unbinder;
    /**
     * Request code that onRequestPermissionsResult must match before it acts on the grant result.
     */
    int REQUEST_PERMISSION = 9;
    /**
     * Static, so it holds the home id of the most recently opened instance of this screen.
     */
    public static long homeId;
    IThingDevicePlugin deviceService;
    /**
     * Created in initView for devId. getVersionInfo and the update button use it, so they depend
     * on initView having reached that point.
     */
    IThingOTAService iTuyaOTAService;
    /**
     * Starts from the intent extra, then is overwritten by getVersionInfo from the first pending
     * entry.
     */
    private boolean hasUpdate;

    /**
     * Entries with upgrade status 1, filled by getVersionInfo and passed as a whole to
     * startFirmwareUpgrade.
     */
    private List<UpgradeInfoBean> tmp=new ArrayList<UpgradeInfoBean>();
    /**
     * Device type extra; the value sock swaps in the sock variants of the two BLE tip texts.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_device_update_info);

        // Binding must come before initView, because initView sets visibility on the bound panels.
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // A denied first result shows a toast and closes the screen; a granted one repeats the
            // upgrade info query.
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
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_try_again:
                // Broadcasts FinishActivityEvent on RxBus, then closes this screen.
                RxBus.getIntanceBus().post(new FinishActivityEvent());
                finish();
                break;
            case R.id.bt_update:
                DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
                String nodeId = deviceBean.getParentId();
                String productId = deviceBean.getProductId();
                // The online test depends on the device. Product 1pkdoam1 uses the bean's own
                // online flag. A device with a parent id counts as online when it is cloud-online,
                // and otherwise falls back to BLE local online. A device without a parent id uses
                // BLE local online only. Example: a device with a parent id, offline in the cloud
                // but online over BLE locally, counts as online.
                Boolean isOnline = "1pkdoam1".equals(productId) ? deviceBean.getIsOnline()
                        : nodeId != null ? !ThingHomeSdk.getDataInstance().getDeviceBean(devId).isCloudOnline()
                        ? ThingHomeSdk.getBleManager().isBleLocalOnline(devId)
                        : true
                        : ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                if (isOnline) {

                    // Sends every pending entry collected by getVersionInfo, then opens the dialog
                    // at 0%; progress arrives through the listener registered in initView.
                    iTuyaOTAService.startFirmwareUpgrade(tmp);
                    showDialog();
                } else {
                    ToastUtil.shortToast(this, "设备已离线，请设备上线后重试。");
                }
                break;
            case R.id.tv_try_again:
                Intent intent = new Intent(this, UpdateProblemActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Resets the dialog to 0% and makes it non-cancelable while the upgrade runs; it does nothing
     * when the dialog was never built.
     */
    private void showDialog() {
        if (mDialog != null) {
            mDialog.setCancelable(false).setTitle(getString(R.string.ipc_updating)).setpercent("0%").setProgress(0).show();
        }
    }

    private void initView() {
        type=getIntent().getStringExtra("device_type");
        devId = getIntent().getStringExtra("devId");
        Log.d("zkf","devId"+devId);
        homeId = getIntent().getLongExtra(HOME_ID, 0);
        hasUpdate = getIntent().getBooleanExtra(HAS_UPDATE_VERSION, false);
        isBleConnected = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
        // The isEmpty test comes first so equals is never called on a null type.
        if (!TextUtils.isEmpty(type)&&type.equals("sock")) {
            tv_tip1.setText(R.string.tv_ble_connected_tips1_sock);
            tv_tips2.setText(R.string.tv_ble_connected_tips2_sock);
        }

        // With no update flagged, the latest-version panel is shown, and setup still continues
        // below.
        if (!hasUpdate) {
            mRlUpdateFinish.setVisibility(View.VISIBLE);
            mRlStartUpdate.setVisibility(View.GONE);
            mRlUpdateFail.setVisibility(View.GONE);
            mRlUpdateSuccess.setVisibility(View.GONE);
        } else {
            Log.d("zkf", "isBleConnected:" + isBleConnected);
            String pid = ThingHomeSdk.getDataInstance().getDeviceBean(devId).getProductId();
            // Without a local BLE link, and unless the product is 1pkdoam1, the check panel is
            // shown and the method returns. On that path the dialog, the OTA service and the
            // listener are never created.
            if (!isBleConnected && !"1pkdoam1".equals(pid)) {
                mRlUpdateCheck.setVisibility(View.VISIBLE);
                mRlUpdateFinish.setVisibility(View.GONE);
                mRlStartUpdate.setVisibility(View.GONE);
                mRlUpdateFail.setVisibility(View.GONE);
                mRlUpdateSuccess.setVisibility(View.GONE);
                return;
            } else {
                mRlUpdateFinish.setVisibility(View.GONE);
                mRlUpdateFail.setVisibility(View.GONE);
                mRlUpdateSuccess.setVisibility(View.GONE);
                mRlStartUpdate.setVisibility(View.VISIBLE);
            }
        }

        mDialog = new AlertProgressDialog(this).builder();
        deviceService = PluginManager.service(IThingDevicePlugin.class);
        iTuyaOTAService = deviceService.newOTAServiceInstance(devId);
        // Success is sent to mHandler as a message. Progress is posted as a runnable that updates
        // the dialog. Failure is reported only while updateComplete is still false.
        iTuyaOTAService.registerDevOTAListener(new IDevOTAListener() {
            @Override
            public void firmwareUpgradeStatus(ThingDevUpgradeStatusBean upgradeStatusBean) {
                if (upgradeStatusBean.getStatus() == DevUpgradeStatusEnum.SUCCESS) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_COMPLETE);

                } else if (upgradeStatusBean.getStatus() == DevUpgradeStatusEnum.UPGRADING) {
                    final int progress = upgradeStatusBean.getProgress();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is updated only when getVersionInfo has set mFileSize,
                            // which happens only for a positive file size.
                            if (!TextUtils.isEmpty(mFileSize)) {
                                double value = Double.parseDouble(mFileSize.replace(',', '.'));
                                DecimalFormat myformat = new DecimalFormat("0.00");
                                mDialog.setCancelable(false).setpercent(String.valueOf(progress) + "%").setProgress(progress);
                            }
                        }
                    });

                    // Reaching 100 marks the upgrade complete, so a FAILURE status that arrives
                    // afterwards is ignored.
                    if (progress == 100) {
                        updateComplete = true;
                    }
                } else if (upgradeStatusBean.getStatus() == DevUpgradeStatusEnum.FAILURE) {
                    if (!updateComplete) {
                        mHandler.sendEmptyMessage(MSG_UPDATE_FAIL);
                    }
                }
            }
        });
        getVersionInfo();

    }


    /**
     * Shared by the listener's progress and failure branches; it stays false until progress
     * reports 100.
     */
    private boolean updateComplete = false;

    /**
     * Asks the OTA service for firmware entries and redraws the panels from the result. The view
     * null checks cover a callback that arrives after onDestroy has unbound the views.
     */
    private void getVersionInfo() {
        iTuyaOTAService.getFirmwareUpgradeInfo(new IGetOtaInfoCallback() {

            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeanList) {
                StringBuffer sb = new StringBuffer();
                // Only entries with upgrade status 1 are kept, and only the first kept entry
                // drives the texts below.
                for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
                    if(upgradeInfoBean.getUpgradeStatus()==1){
                        tmp.add(upgradeInfoBean);
                    }
                }
                if(tmp.size()>0){
                    UpgradeInfoBean upgradeInfoBean=tmp.get(0);
                    sb.append(upgradeInfoBean.getTypeDesc() + ":" + upgradeInfoBean.getCurrentVersion() + "\n");

                    if (upgradeInfoBean.getUpgradeStatus() == 1) {
                        hasUpdate = true;//升级
                    } else {
                        hasUpdate = false;
                    }

                    if (mRlUpdateFinish != null && mRlStartUpdate != null && mRlUpdateFail != null && mRlUpdateSuccess != null && tv_main != null && mTvVersion != null && mTvTips != null && mTvUpdateinfo != null && mTvUpdateSize != null) {
                        if (!hasUpdate) {
                            mRlUpdateFinish.setVisibility(View.VISIBLE);
                            mRlStartUpdate.setVisibility(View.GONE);
                            mRlUpdateFail.setVisibility(View.GONE);
                            mRlUpdateSuccess.setVisibility(View.GONE);
                            if (tmp.size() > 0) {
                                tv_main.setText(getString(R.string.tv_device_version) + tmp.get(0).getCurrentVersion());
                            }
                        } else {
                            mRlUpdateFinish.setVisibility(View.GONE);
                            mRlUpdateFail.setVisibility(View.GONE);
                            mRlUpdateSuccess.setVisibility(View.GONE);
                            mRlStartUpdate.setVisibility(View.VISIBLE);
                            // mUpdateVersion is set only here, from a non-empty target version,
                            // and the success message later reuses it.
                            if (!TextUtils.isEmpty(upgradeInfoBean.getVersion())) {
                                mTvVersion.setText(upgradeInfoBean.getVersion());
                                mUpdateVersion = upgradeInfoBean.getVersion();
                            }
                            if (!TextUtils.isEmpty(upgradeInfoBean.getUpgradingDesc())) {
                                mTvTips.setText(getString(R.string.tv_update_msg));
                                mTvTips1.setText(getString(R.string.tv_update_msg));
                            }
                            if (!TextUtils.isEmpty(upgradeInfoBean.getDesc())) {
                                mTvUpdateinfo.setText(upgradeInfoBean.getDesc());
                            }

                            if (upgradeInfoBean.getFileSize() > 0) {
                                long fileSize = upgradeInfoBean.getFileSize();
                                DecimalFormat myformat = new DecimalFormat("0.00");
                                // Converts bytes to megabytes with two decimals, e.g. 3145728 /
                                // 1048576 = 3.00, shown as "3.00MB". DecimalFormat follows the
                                // default locale, so the separator may be a comma; the listener
                                // turns it back into a dot before parsing.
                                mFileSize = myformat.format((float) fileSize / (1024 * 1024));
                                mTvUpdateSize.setText(getString(R.string.tv_update_package) + mFileSize + "MB");
                            }

                        }
                    }
                }else{
                    if (mRlUpdateFinish != null && mRlStartUpdate != null && mRlUpdateFail != null && mRlUpdateSuccess != null) {
                        mRlUpdateFinish.setVisibility(View.VISIBLE);
                        mRlStartUpdate.setVisibility(View.GONE);
                        mRlUpdateFail.setVisibility(View.GONE);
                        mRlUpdateSuccess.setVisibility(View.GONE);
                        // With nothing pending, the shown version comes from the second entry of
                        // the full list when there are at least two entries, else from a
                        // no-firmware-version string.
                        if (tv_main != null && upgradeInfoBeanList.size() > 1) {
                            tv_main.setText(getString(R.string.tv_device_version) + upgradeInfoBeanList.get(1).getCurrentVersion());
                        } else if (tv_main != null) {
                            tv_main.setText(getString(R.string.tv_device_version) + getString(R.string.bule_dev_no_fw_version));
                        }
                    }
                }

            }
            @Override
            public void onFailure(String s, String s1) {
                Log.d("zkf", "getFirmwareUpgradeInfo error:" + s1);
                Log.d("zkf", "getFirmwareUpgradeInfo error code:" + s);
            }
        });
    }

    /**
     * This no-argument Handler binds to the looper of the thread that builds the activity, which
     * is the main thread, so handleMessage can touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_COMPLETE:
                    // The null checks skip the UI change when the views were unbound by onDestroy
                    // or the dialog was never built.
                    if (mRlUpdateFinish != null && mRlStartUpdate != null && mRlUpdateFail != null && mRlUpdateSuccess != null && mDialog != null) {
                        //设置界面刷新
                        mDialog.dismiss();
                        // Posts UpdateCompleteEvent on RxBus so that bus subscribers learn the
                        // upgrade finished.
                        RxBus.getIntanceBus().post(new UpdateCompleteEvent());
                        mRlUpdateFinish.setVisibility(View.GONE);
                        mRlStartUpdate.setVisibility(View.GONE);
                        mRlUpdateFail.setVisibility(View.GONE);
                        mRlUpdateSuccess.setVisibility(View.VISIBLE);
                        // If getVersionInfo never stored a target version, the string
                        // concatenation appends the word null.
                        mTvCompleteVersion.setText(getString(R.string.tv_device_version) + mUpdateVersion);
                     }
                    break;
                case MSG_UPDATE_FAIL:
                    if (mRlUpdateFinish != null && mRlStartUpdate != null && mRlUpdateFail != null && mRlUpdateSuccess != null && mDialog != null) {
                        mDialog.dismiss();
                        mRlUpdateFinish.setVisibility(View.GONE);
                        mRlStartUpdate.setVisibility(View.GONE);
                        mRlUpdateSuccess.setVisibility(View.GONE);
                        mRlUpdateFail.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }
}
