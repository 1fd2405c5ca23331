/*
 * Shows a device's firmware update screen and runs an over-the-air upgrade through an OTA service
 * created for the device id passed in the intent. onCreate binds the views, builds the dialogs and
 * the service in initView, and then queries upgrade info in getVersionInfo. That query's callback
 * keeps the second-to-last entry of the returned list as the upgrade target and switches between
 * the "up to date" and "start update" panels. The update buttons show a progress dialog and start
 * the upgrade with that list. The registered OTA listener feeds progress into the dialog and sends
 * complete or fail messages to mHandler, which shows the success or failure panel. onDestroy
 * unbinds the views and releases the OTA service.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IDevOTAListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
import com.tuya.smart.android.demo.base.widget.AlertProgressDialog;
import com.tuya.smart.android.demo.camera.UpdateProblemActivity;
import com.tuya.smart.android.demo.camera.event.UpdateCompleteEvent;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

public class GatewayUpdateInfoActivity extends BaseActivity {
    private String devId;
    /**
     * Message codes that the OTA listener sends and mHandler handles to show the success or
     * failure panel.
     */
    private static final int MSG_UPDATE_COMPLETE = 1;
    private static final int MSG_UPDATE_FAIL = 2;
    /**
     * Starts from the HAS_UPDATE_VERSION extra and is set to true in getVersionInfo when the kept
     * entry has upgrade status 1; nothing in this class sets it back to false.
     */
    private boolean hasUpdate;

    @BindView(R.id.rl_update_finish)
    RelativeLayout mRlUpdateFinish;
    @BindView(R.id.tv_main)
    TextView tv_main;
    @BindView(R.id.tv_mcu)
    TextView tv_mcu;
    @BindView(R.id.rl_start_update)
    RelativeLayout mRlStartUpdate;
    @BindView(R.id.rl_update_success)
    RelativeLayout mRlUpdateSuccess;
    @BindView(R.id.rl_update_fail)
    RelativeLayout mRlUpdateFail;
    @BindView(R.id.tv_complete_version)
    TextView mTvCompleteVersion;
    @BindView(R.id.tv_update_tips)
    TextView mTvTips;
    @BindView(R.id.tv_update_size)
    TextView mTvUpdateSize;
    @BindView(R.id.tv_update_info)
    TextView mTvUpdateinfo;
    @BindView(R.id.tv_version)
    TextView mTvVersion;


    private Unbinder unbinder;
    private String mUpdateVersion;
    public static final String HAS_UPDATE_VERSION = "has_update_version";
    /**
     * Holds at most one entry: onSuccess clears it before adding, onFailure empties it, and
     * startFirmwareUpgrade receives it as it stands.
     */
    private List<UpgradeInfoBean> mUpgradeinfoList = new ArrayList<>();
    int REQUEST_PERMISSION = 9;
    /**
     * Package size in MB, formatted to two decimals; it stays null unless the kept entry reported
     * a file size above zero.
     */
    private String mFileSize;
    private AlertProgressDialog mDialog;
    private AlertDialog myDialog;
    IThingDevicePlugin deviceService;
    IThingOTAService iTuyaOTAService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_gateway_update_info);
        unbinder = ButterKnife.bind(this);
        // initView must run before getVersionInfo and the listener registration, because it
        // creates iTuyaOTAService and both of them use it.
        initView();
        initToolbar();
        initTitle();
        getVersionInfo();
        requestPermission();
        // Success and failure go to mHandler as messages. Progress is posted as a Runnable to the
        // same handler, so every dialog and panel change runs on the thread that owns mHandler.
        iTuyaOTAService.registerDevOTAListener(new IDevOTAListener() {
            @Override
            public void firmwareUpgradeStatus(ThingDevUpgradeStatusBean thingDevUpgradeStatusBean) {
                if (thingDevUpgradeStatusBean.getStatus() == DevUpgradeStatusEnum.SUCCESS) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_COMPLETE);
                } else if (thingDevUpgradeStatusBean.getStatus() == DevUpgradeStatusEnum.UPGRADING) {
                    final int progress = thingDevUpgradeStatusBean.getProgress();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // The dialog moves only when mFileSize is set, so without a known
                            // package size it stays at the 0% set by showDialog. For example,
                            // progress 42 gives the text "42%" and a bar at 42.
                            if (!TextUtils.isEmpty(mFileSize)) {
                                DecimalFormat df = new DecimalFormat("0.00");
                                Number size = df.parse(mFileSize, new ParsePosition(0));

                                mDialog.setCancelable(false)
                                        .setpercent(String.valueOf(progress) + "%")
                                        .setProgress(progress);
                            }
                        }
                    });

                } else if (thingDevUpgradeStatusBean.getStatus() == DevUpgradeStatusEnum.FAILURE) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_FAIL);
                }
            }
        });
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_update));
        mToolBar.setTitleTextColor(Color.WHITE);
    }

    @OnClick({R.id.bt_update, R.id.tv_try_again, R.id.bt_try_again})
    void onClick(View v) {
        // bt_update and bt_try_again both start an upgrade with whatever mUpgradeinfoList holds at
        // that moment, while tv_try_again opens the help screen instead.
        switch (v.getId()) {
            case R.id.bt_update:
            case R.id.bt_try_again:
                showDialog();
                iTuyaOTAService.startFirmwareUpgrade(mUpgradeinfoList);
                break;
            case R.id.tv_try_again:
                startActivity(new Intent(this, UpdateProblemActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Resets the dialog to 0% before every attempt, so a retry does not show the previous run's
     * progress; it is not cancelable, so only mHandler dismisses it.
     */
    private void showDialog() {
        mDialog.setCancelable(false).setTitle(getString(R.string.ipc_updating))
                .setpercent("0%").setProgress(0).show();
    }

    private void initView() {
        devId = getIntent().getStringExtra("devId");
        // Chooses the first panel from the intent flag alone; getVersionInfo later overrides this
        // choice from the real upgrade info.
        hasUpdate = getIntent().getBooleanExtra(HAS_UPDATE_VERSION, false);
        if (hasUpdate == false) {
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
        mDialog = new AlertProgressDialog(this).builder();
        myDialog = new AlertDialog(this).builder();
        deviceService = PluginManager.service(IThingDevicePlugin.class);
        // The OTA service is bound to devId, and every later query, upgrade and listener call goes
        // through this instance.
        iTuyaOTAService = deviceService.newOTAServiceInstance(devId);
    }


    private void getVersionInfo() {
        iTuyaOTAService.getFirmwareUpgradeInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                // Clearing first stops a repeated callback from adding the same entry twice.
                if (mUpgradeinfoList.size() > 0) {
                    mUpgradeinfoList.clear();
                }
                UpgradeInfoBean upgradeInfoBean = null;
                try {
                    if (list != null) {
                        // Takes the entry at index size-2; with three entries that is index 1.
                        mUpgradeinfoList.add(list.get(list.size() - 2));//主固件
                    }
                    StringBuffer sb = new StringBuffer();
                    UpgradeInfoBean temp = list.get(list.size() - 2);
                    sb.append(temp.getTypeDesc() + ":" + temp.getCurrentVersion()).append("\n");
                    // Only upgrade status 1 counts as an available update, and only then is
                    // upgradeInfoBean filled.
                    if (temp.getUpgradeStatus() == 1) {
                        hasUpdate = true;
                        upgradeInfoBean = temp;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When there is no update target, the current version is written only if the list
                // has at least two entries, which matches the size-2 index used above.
                if (!hasUpdate || upgradeInfoBean == null) {
                    mRlUpdateFinish.setVisibility(View.VISIBLE);
                    mRlStartUpdate.setVisibility(View.GONE);
                    mRlUpdateFail.setVisibility(View.GONE);
                    mRlUpdateSuccess.setVisibility(View.GONE);
                    if (list != null && list.size() > 1) {

                        tv_main.setText(getString(R.string.tv_device_version) + list.get(list.size() - 2).getCurrentVersion());
                    }
                } else {
                    mRlUpdateFinish.setVisibility(View.GONE);
                    mRlUpdateFail.setVisibility(View.GONE);
                    mRlUpdateSuccess.setVisibility(View.GONE);
                    mRlStartUpdate.setVisibility(View.VISIBLE);
                    mTvVersion.setText(upgradeInfoBean.getVersion());
                    // Kept so that the success panel can show the version once the upgrade
                    // completes.
                    mUpdateVersion = upgradeInfoBean.getVersion();

                    String tips = upgradeInfoBean.getUpgradingDesc();
                    if (!TextUtils.isEmpty(tips)) {
                        mTvTips.setText(tips);
                    }

                    String update_info = upgradeInfoBean.getDesc();
                    if (!TextUtils.isEmpty(update_info)) {
                        mTvUpdateinfo.setText(update_info);
                    }

                    long fileSize = upgradeInfoBean.getFileSize();
                    if (fileSize > 0) {
                        DecimalFormat df = new DecimalFormat("0.00");
                        // Divides bytes by 1024*1024 and formats to two decimals; for example,
                        // 5,242,880 bytes gives "5.00", shown as "5.00MB".
                        mFileSize = df.format(fileSize / (float) (1024 * 1024));//byte转化为M
                        mTvUpdateSize.setText(getString(R.string.tv_update_package) + mFileSize + "MB");
                    }
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                // On failure the list is emptied and the panels are left as they were.
                mUpgradeinfoList.clear();

            }
        });

    }

    /**
     * Created without a Looper argument, so it is tied to the thread that constructs the activity
     * and processes both message codes and the posted progress Runnables there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_COMPLETE:
                    // The null checks skip messages that arrive after onDestroy, because unbind
                    // sets these view fields to null.
                    if (mRlUpdateFinish != null && mRlStartUpdate != null && mRlUpdateFail != null && mRlUpdateSuccess != null) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                            // Notifies RxBus subscribers that the upgrade completed before
                            // switching to the success panel.
                            RxBus.getIntanceBus().post(new UpdateCompleteEvent());
                            mRlUpdateFinish.setVisibility(View.GONE);
                            mRlStartUpdate.setVisibility(View.GONE);
                            mRlUpdateFail.setVisibility(View.GONE);
                            mRlUpdateSuccess.setVisibility(View.VISIBLE);
                            mTvCompleteVersion.setText(mUpdateVersion);
                            mTvCompleteVersion.setText(getString(R.string.tv_device_version) + mUpdateVersion);
                        }
                    }
                    break;
                case MSG_UPDATE_FAIL:
                    if (mRlUpdateFinish != null && mRlStartUpdate != null && mRlUpdateFail != null && mRlUpdateSuccess != null) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mRlUpdateFinish.setVisibility(View.GONE);
                            mRlStartUpdate.setVisibility(View.GONE);
                            mRlUpdateSuccess.setVisibility(View.GONE);
                            mRlUpdateFail.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        // unbind clears the bound views, and onDestroy on the OTA service releases the instance
        // created in initView.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (iTuyaOTAService != null) {
            iTuyaOTAService.onDestroy();
        }
    }
}
