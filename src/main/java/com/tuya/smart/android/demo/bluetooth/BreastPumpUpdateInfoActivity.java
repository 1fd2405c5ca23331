/*
 * Checks a Bluetooth device for firmware updates, downloads the first upgrade package and flashes
 * it over BLE OTA. On creation it binds views and reads devId, homeId and the has-update flag from
 * the intent. It then resolves the device uuid from the home's device list and asks the mesh API
 * for upgrade info, which fills mUpgradeinfoList and picks either the "up to date" or the "start
 * update" panel. Tapping update checks the local BLE link and downloads the package. The download
 * and OTA callbacks report back through mHandler, which swaps the result panels on the main
 * thread. The uuid and upgrade list are filled asynchronously, so the update path uses whatever
 * those callbacks have stored by the time of the tap.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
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

import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
import com.tuya.smart.android.demo.base.widget.AlertProgressDialog;
import com.tuya.smart.android.demo.camera.UpdateProblemActivity;
import com.tuya.smart.android.demo.camera.event.UpdateCompleteEvent;
import com.tuya.smart.android.demo.notification.event.FinishActivityEvent;
import com.tuya.smart.android.demo.utils.DownloadUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 吸奶器固件升级信息界面
 */
public class BreastPumpUpdateInfoActivity extends BaseActivity {

    /**
     * Intent extra key for the home id read in initView; a missing extra yields 0.
     */
    private static final String HOME_ID = "homeId";
    /**
     * Intent extra key for the caller's has-update flag. It only picks the panel shown until the
     * upgrade query answers and recomputes hasUpdate.
     */
    public static final String HAS_UPDATE_VERSION = "has_update_version";
    /**
     * Message codes for mHandler; download and OTA callbacks send these so the UI work runs on the
     * main thread.
     */
    private static final int MSG_UPDATE_COMPLETE = 0x01;
    private static final int MSG_UPDATE_FAIL = 0x02;
    private static final int MSG_DOWNLOAD_COMPLETE = 0x03;
    private static final int MSG_DOWNLOAD_FAILED = 0x04;

    /**
     * Device id from the intent, used for the BLE online check, the upgrade query and the uuid
     * lookup.
     */
    private String devId;
    /**
     * Static, so all instances share one value and each onCreate overwrites it with its own intent
     * extra.
     */
    public static long homeId;
    /**
     * Starts from the intent flag and is recomputed from each upgrade query result.
     */
    private boolean hasUpdate;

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
    /**
     * Set by the download callback, passed to startBleOta, and deleted after a successful upgrade.
     */
    private File mUpdateFile;
    /**
     * Version shown on the success panel; only set when the upgrade info carries a non-empty
     * version.
     */
    private String mUpdateVersion;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    int REQUEST_PERMISSION = 9;
    /**
     * Package size in MB as formatted with "0.00", e.g. "3.00"; stays null unless upgrade info
     * with a positive size arrives.
     */
    private String mFileSize;
    @BindView(R.id.rl_start_update)
    RelativeLayout mRlStartUpdate;
    @BindView(R.id.rl_update_success)
    RelativeLayout mRlUpdateSuccess;
    @BindView(R.id.rl_update_fail)
    RelativeLayout mRlUpdateFail;
    /**
     * One progress dialog serves both download and flashing; it is dismissed on upgrade success,
     * upgrade failure and download failure.
     */
    private AlertProgressDialog mDialog;
    @BindView(R.id.tv_complete_version)
    TextView mTvCompleteVersion;
    private AlertDialog myDialog;
    private List<BLEUpgradeBean> mUpgradeinfoList = new ArrayList<>(); //设备多路升级信息
    /**
     * Uuid passed to startBleOta; keeps its initial value until getHomeDetail finds a device whose
     * id equals devId.
     */
    private String mUuId = "";
    private Unbinder unbinder;

    /**
     * Views must be bound before initView, which sets their visibility. The version query starts
     * right away and runs alongside the uuid lookup started in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_breast_pump_update_info);
        unbinder = ButterKnife.bind(this);
        initView();
        initToolbar();
        initTitle();
        Log.d("zkf", "getVersionInfo1");
        getVersionInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, 
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked: a denial shows a toast and closes the screen, a
        // grant repeats the upgrade query.
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.shortToast(this, getString(R.string.ipc_need_permission));
                finish();
            } else {
                Log.d("zkf", "getVersionInfo2");
                getVersionInfo();
            }
        }
    }


    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_update));
        mToolBar.setTitleTextColor(Color.WHITE);
    }


    /**
     * Three bound views share this handler and are told apart by id.
     */
    @OnClick({R.id.bt_update, R.id.tv_try_again, R.id.bt_try_again})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_update:
                //这里判断下本地蓝牙是否连接
                boolean isBleLocalOnline = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                if (!isBleLocalOnline) {
                    ToastUtil.shortToast(this, "设备蓝牙已离线，请设备上线后重试。");
                    return;
                }
                // The dialog opens at 0% before the empty-list check, so the download-failed
                // message has a dialog to dismiss.
                showDialog();
                // App-specific external downloads folder; mkdir creates only the last directory
                // level.
                String DOWNLOAD_PATH = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
                Log.d("zkf", "DOWNLOAD_PATH:" + DOWNLOAD_PATH);
                File mDownloadFolder = new File(DOWNLOAD_PATH);
                if (!mDownloadFolder.exists()) {
                    mDownloadFolder.mkdir();
                }
                // If requestUpgradeInfo failed or returned nothing, the download is reported as
                // failed.
                if (mUpgradeinfoList.isEmpty()) {
                    mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
                    break;
                }
                // Only the first upgrade entry is downloaded. MSG_DOWNLOAD_COMPLETE reads the same
                // index for the OTA type and version, so the two stay paired.
                DownloadUtil.get().download(mUpgradeinfoList.get(0).getUrl(), DOWNLOAD_PATH, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        mUpdateFile = file;
                        // Hands off to mHandler so startBleOta is started on the main thread.
                        mHandler.sendEmptyMessage(MSG_DOWNLOAD_COMPLETE);
                        ToastUtil.shortToast(BreastPumpUpdateInfoActivity.this, "升级文件下载完成：" + mUpdateFile.getName());
                    }

                    @Override
                    public void onDownloading(int progress) {
                        Log.d("zkf", "download progress:" + progress);
                    }

                    @Override
                    public void onDownloadFailed() {
                        Log.d("zkf", "donDownloadFailed");
                        mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
                    }
                });
                break;
            // tv_try_again opens a help screen; bt_try_again posts FinishActivityEvent so
            // subscribers can react, then closes this screen.
            case R.id.tv_try_again:
                startActivity(new Intent(this, UpdateProblemActivity.class));
                break;
            case R.id.bt_try_again:
                RxBus.getIntanceBus().post(new FinishActivityEvent());
                finish();
                break;
        }
    }

    private void showDialog() {
        // Title, percent and bar are reset every time, so a second attempt starts from 0% and not
        // from the last progress.
        mDialog.setCancelable(false).setTitle(getString(R.string.ipc_updating)).setpercent("0%").setProgress(0).show();
    }

    /**
     * Created by a field initializer on the main thread, so messages are handled there. unbind in
     * onDestroy nulls the bound views, which is why the panel cases check for null first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_UPDATE_COMPLETE:
                    if (mRlUpdateFinish == null || mRlStartUpdate == null || mRlUpdateFail == null || mRlUpdateSuccess == null || mDialog == null) {
                        break;
                    }
                    mDialog.dismiss();
                    RxBus.getIntanceBus().post(new UpdateCompleteEvent());
                    mRlUpdateFinish.setVisibility(View.GONE);
                    mRlStartUpdate.setVisibility(View.GONE);
                    mRlUpdateFail.setVisibility(View.GONE);
                    mRlUpdateSuccess.setVisibility(View.VISIBLE);
                    // Shows the success panel with the new version and tells other subscribers
                    // through UpdateCompleteEvent.
                    mTvCompleteVersion.setText(mUpdateVersion);
                    mTvCompleteVersion.setText(getString(R.string.tv_device_version) + mUpdateVersion);
                    //升级成功，删除升级文件。
                    if (mUpdateFile.exists()) {
                        mUpdateFile.delete();
                    }
                    break;
                case MSG_UPDATE_FAIL:
                    if (mRlUpdateFinish == null || mRlStartUpdate == null || mRlUpdateFail == null || mRlUpdateSuccess == null || mDialog == null) {
                        break;
                    }
                    mDialog.dismiss();
                    mRlUpdateFinish.setVisibility(View.GONE);
                    mRlStartUpdate.setVisibility(View.GONE);
                    mRlUpdateSuccess.setVisibility(View.GONE);
                    mRlUpdateFail.setVisibility(View.VISIBLE);
                    break;
                case MSG_DOWNLOAD_COMPLETE: //升级包下载成功后，开始升级
                    Log.d("zkf", "startBleOta");
                    // The first entry's type picks the OTA type: 9 gives 1, any other value gives
                    // 0.
                    int type = mUpgradeinfoList.get(0).getType() == 9 ? 1 : 0;
                    ThingHomeSdk.getBleManager().startBleOta(mUuId, type, mUpgradeinfoList.get(0).getVersion(), mUpdateFile.getPath(), new OnBleUpgradeListener() {
                        @Override
                        public void onUpgrade(int progress) {
                            Log.d("zkf", "progress:" + progress);
                            //显示升级进度
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(mFileSize)){
                                        // DecimalFormat uses the default locale's decimal
                                        // separator, so a value such as "3,00" is turned back into
                                        // "3.00" before parsing. Example: mFileSize "3.00" and
                                        // progress 50 give 3.00 / 100 * 50 = 1.50, formatted
                                        // "1.50".
                                        double fileSize = Double.parseDouble(mFileSize.replace(',', '.'));
                                        String currentSizeStr = new DecimalFormat("0.00").format((float) (fileSize / 100.0) * progress);
                                        String progressSize = currentSizeStr + "MB/" + mFileSize + "MB";
                                        mDialog.setCancelable(false).setpercent(progress + "%").setProgress(progress);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess() {
                            mHandler.sendEmptyMessage(MSG_UPDATE_COMPLETE);
                        }

                        @Override
                        public void onFail(String code, String error) {
                            Log.d("zkf", "errorCode:" + code);
                            Log.d("zkf", "errorMsg:" + error);
                            mHandler.sendEmptyMessage(MSG_UPDATE_FAIL);
                        }
                    });
                    break;
                case MSG_DOWNLOAD_FAILED:
                    // Covers both a failed download and an empty upgrade list.
                    mDialog.dismiss();
                    ToastUtil.shortToast(BreastPumpUpdateInfoActivity.this, R.string.tv_device_download_fail);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initView() {

        // Reads the launch extras first; devId and homeId drive the uuid lookup below.
        devId = getIntent().getStringExtra("devId");
        Log.d("zkf", "devId" + devId);
        homeId = getIntent().getLongExtra(HOME_ID, 0);
        hasUpdate = getIntent().getBooleanExtra(HAS_UPDATE_VERSION, false);
        // The panel follows the intent flag until getVersionInfo's result replaces it.
        if (!hasUpdate) {
            mRlUpdateFinish.setVisibility(View.VISIBLE);
            mRlStartUpdate.setVisibility(View.GONE);
            mRlUpdateFail.setVisibility(View.GONE);
            mRlUpdateSuccess.setVisibility(View.GONE);
        } else {
            mRlUpdateFinish.setVisibility(View.GONE);
            mRlUpdateFail.setVisibility(View.GONE);
            mRlUpdateSuccess.setVisibility(View.GONE);
            mRlStartUpdate.setVisibility(View.VISIBLE);
        }

        // Both dialogs are built here, before any click or handler message can use mDialog.
        mDialog = new AlertProgressDialog(this).builder();
        myDialog = new AlertDialog(this).builder();
        //通过设备devId获取设备uuid
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                List<DeviceBean> deviceList = bean.getDeviceList();
                if (deviceList != null && deviceList.size() > 0) {
                    // Scans the whole list, so if several entries match devId the last one's uuid
                    // wins.
                    for (DeviceBean device : deviceList) {
                        if (device.getDevId().equals(devId)) {
                            mUuId = device.getUuid();
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 获取版本信息
     */
    private void getVersionInfo() {
        //第一步：调用请求升级信息接口
        ThingHomeSdk.getMeshInstance().requestUpgradeInfo(devId,new IRequestUpgradeInfoCallback() {
            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> upgradeInfoBeans) {

                // Cleared first because the query can run again after a permission grant. Without
                // this, entries would pile up and get(0) could refer to an older result.
                if (mUpgradeinfoList.size() > 0) {
                    mUpgradeinfoList.clear();
                }
                if (upgradeInfoBeans != null) {
                    mUpgradeinfoList.addAll(upgradeInfoBeans);
                }
                StringBuffer sb = new StringBuffer();
                //回调拿到版本信息后，接口判断是否是最新的版本，若有新版本，需显示升级按钮。
                UpgradeInfoBean info = null;
                // hasUpdate is true when any entry has status 1. info keeps the last entry whose
                // status is 1.
                for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
                    sb.append(upgradeInfoBean.getTypeDesc() + ":" + upgradeInfoBean.getCurrentVersion() + "\n");
                    if (upgradeInfoBean.getUpgradeStatus() == 1) {
                        //有新版本升级
                        info = upgradeInfoBean;
                        hasUpdate = true;
                    } else {
                        hasUpdate = info != null;
                    }
                }
                // The callback may arrive after onDestroy has unbound the views; then nothing is
                // updated.
                if (mRlUpdateFinish == null || mRlStartUpdate == null || mRlUpdateFail == null || mRlUpdateSuccess == null || tv_main == null
                        || mTvVersion == null || mTvTips == null || mTvUpdateinfo == null || mTvUpdateSize == null) {
                    return;
                }
                if (!hasUpdate) {
                    //不需要升级
                    mRlUpdateFinish.setVisibility(View.VISIBLE);
                    mRlStartUpdate.setVisibility(View.GONE);
                    mRlUpdateFail.setVisibility(View.GONE);
                    mRlUpdateSuccess.setVisibility(View.GONE);
                    // With two or more entries, the second entry's current version is shown; with
                    // exactly one, a no-firmware-version string.
                    if (upgradeInfoBeans.size() > 1) {
                        tv_main.setText(getString(R.string.tv_device_version) + upgradeInfoBeans.get(1).getCurrentVersion());
                    } else if (upgradeInfoBeans.size() > 0) {
                        //只有一个主版本信息
                        tv_main.setText(getString(R.string.tv_device_version) + getString(R.string.bule_dev_no_fw_version));
                    }
                } else {
                    //需要升级
                    mRlUpdateFinish.setVisibility(View.GONE);
                    mRlUpdateFail.setVisibility(View.GONE);
                    mRlUpdateSuccess.setVisibility(View.GONE);
                    mRlStartUpdate.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(info.getVersion())) {
                        mTvVersion.setText(info.getVersion());
                        mUpdateVersion = info.getVersion();
                    }
                    if (!TextUtils.isEmpty(info.getUpgradingDesc())) {
                        mTvTips.setText(getString(R.string.tv_update_msg));
                        mTvTips1.setText(getString(R.string.tv_update_msg));
                    }
                    if (!TextUtils.isEmpty(info.getDesc())) {
                        mTvUpdateinfo.setText(info.getDesc());
                    }
                    // Example: 3,145,728 bytes / 1,048,576 = 3.0, giving "3.00" and a label ending
                    // in "3.00MB". A size of 0 or less leaves mFileSize unset, and onUpgrade then
                    // skips its dialog update.
                    if (info.getFileSize() > 0) {
                        DecimalFormat format = new DecimalFormat("0.00");
                        mFileSize = format.format((float) info.getFileSize() / (1024 * 1024));
                        mTvUpdateSize.setText(getString(R.string.tv_update_package) + mFileSize + "MB");
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
                Log.d("zkf","errorCode:"+code+" errorMsg:"+error);
                // A failed query empties the list, so a later update tap reports a download
                // failure instead of downloading.
                mUpgradeinfoList.clear();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind nulls every bound field. Callbacks that arrive later depend on the null checks in
        // mHandler and getVersionInfo.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
