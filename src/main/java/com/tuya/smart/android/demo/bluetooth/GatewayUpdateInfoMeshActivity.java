/*
 * Shows a device's firmware version and, when an upgrade is offered, lets the user start it and
 * watch its progress. onCreate binds the views, reads the intent extras and creates the OTA
 * service in initView, then asks that service for upgrade info. The reply keeps only the last
 * entry of the returned list and switches between the finished and start-update panels. A click on
 * an update or retry button sends that kept entry to the service. The registered listener relays
 * status pushes through mHandler, which swaps in the success or failure panel.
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
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IDevOTAListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
import com.tuya.smart.android.demo.base.widget.AlertProgressDialog;
import com.tuya.smart.android.demo.camera.UpdateProblemActivity;
import com.tuya.smart.android.demo.camera.event.UpdateCompleteEvent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GatewayUpdateInfoMeshActivity extends BaseActivity {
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
    /**
     * Codes the OTA listener sends to mHandler, whose switch picks the success or failure panel
     * from them.
     */
    private final static int MSG_UPDATE_COMPLETE = 1;
    private final static int MSG_UPDATE_FAIL = 2;
    private final static int MSG_DOWNLOAD_COMPLETE = 3;
    private final static int MSG_DOWNLOAD_FAILED = 4;
    private String devId;
    /**
     * Read from the intent in initView, and set true again by getVersionInfo when the last entry's
     * upgrade status is 1.
     */
    private boolean hasUpdate;
    public static final String HAS_UPDATE_VERSION = "has_update_version";
    /**
     * Target version of the offered upgrade, saved by getVersionInfo and shown on the success
     * panel once the upgrade completes.
     */
    private String mUpdateVersion;
    /**
     * Holds at most one entry, the last one from the latest upgrade info reply; the update buttons
     * send this list to startFirmwareUpgrade.
     */
    private List<UpgradeInfoBean> mUpgradeinfoList = new ArrayList<>();
    private File mUpdateFile;
    private String mUuId = "";
    private AlertProgressDialog mDialog;
    private AlertDialog myDialog;
    private Unbinder unbinder;
    /**
     * Package size in megabytes as formatted text; while it is null or empty, progress pushes do
     * not update the dialog.
     */
    private String mFileSize;
    private static final String HOME_ID = "homeId";
    /**
     * Public and static, so all instances share it; it is set from the homeId extra, with 0 when
     * the extra is absent.
     */
    public static long homeId;
    IThingDevicePlugin deviceService;
    /**
     * Created in initView for devId; every OTA call goes through this field, so initView must run
     * before getVersionInfo and the listener registration.
     */
    IThingOTAService iTuyaOTAService ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_breast_pump_update_info);
        // Binding must come before initView, which sets panel visibility on the bound views.
        unbinder = ButterKnife.bind(GatewayUpdateInfoMeshActivity.this);
        initView();
        initToolbar();
        initTitle();
        Log.d("zkf","getVersionInfo1" );
        // Runs here and again in onRequestPermissionsResult when the permission is granted, so the
        // reply can be applied twice.
        getVersionInfo();
        requestPermission();
        // Each status push is forwarded to mHandler, and any status other than success, upgrading
        // or failure is ignored.
        iTuyaOTAService.registerDevOTAListener(new IDevOTAListener() {  //注册监听有推送过来
            @Override
            public void firmwareUpgradeStatus(ThingDevUpgradeStatusBean thingDevUpgradeStatusBean) {
                if (thingDevUpgradeStatusBean.getStatus() == DevUpgradeStatusEnum.SUCCESS) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_COMPLETE);
                } else if (thingDevUpgradeStatusBean.getStatus() == DevUpgradeStatusEnum.UPGRADING) {
                    // The progress value is captured by the posted runnable, which updates the
                    // dialog on the handler's thread; for example, 42 is shown as "42%".
                    final int progress = thingDevUpgradeStatusBean.getProgress();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog shows progress only after getVersionInfo has set a file
                            // size, that is, when the offered package reported a size above zero.
                            if (!TextUtils.isEmpty(mFileSize)) {
                                Double devFileSize = Double.parseDouble(mFileSize.replace(',', '.'));
                                DecimalFormat df = new DecimalFormat("0.00");
                                mDialog.setCancelable(false).setpercent(String.valueOf(progress) + "%").setProgress(progress);
                            }

                        }
                    });
                } else if (thingDevUpgradeStatusBean.getStatus() == DevUpgradeStatusEnum.FAILURE) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_FAIL);
                }
            }
        });

    }

    /**
     * Only permission results carrying this request code are handled below.
     */
    int REQUEST_PERMISSION = 9;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial shows a toast and closes the screen; a grant fetches the upgrade info again.
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.shortToast(this, getString(R.string.ipc_need_permission));
                finish();
            } else {
                Log.d("zkf","getVersionInfo2" );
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
     * Created on the thread that constructs the activity, so handled messages and posted runnables
     * run on that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_COMPLETE:
                    // The bound views become null after unbind in onDestroy, so a status arriving
                    // after that is dropped instead of touching released views.
                    if (mRlUpdateFinish == null || mRlStartUpdate == null || mRlUpdateFail == null
                            || mRlUpdateSuccess == null || mDialog == null) {
                        break;
                    }
                    mDialog.dismiss();
                    // Posts an UpdateCompleteEvent on the bus for any subscribers.
                    RxBus.getIntanceBus().post(new UpdateCompleteEvent());
                    mRlUpdateFinish.setVisibility(View.GONE);
                    mRlStartUpdate.setVisibility(View.GONE);
                    mRlUpdateFail.setVisibility(View.GONE);
                    mRlUpdateSuccess.setVisibility(View.VISIBLE);
                    mTvCompleteVersion.setText(mUpdateVersion);
                    mTvCompleteVersion.setText(getString(R.string.tv_device_version) + mUpdateVersion);
                    break;
                case MSG_UPDATE_FAIL:
                    if (mRlUpdateFinish == null || mRlStartUpdate == null || mRlUpdateFail == null
                            || mRlUpdateSuccess == null || mDialog == null) {
                        break;
                    }
                    mDialog.dismiss();
                    mRlUpdateFinish.setVisibility(View.GONE);
                    mRlStartUpdate.setVisibility(View.GONE);
                    mRlUpdateSuccess.setVisibility(View.GONE);
                    mRlUpdateFail.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The update and retry buttons both start the upgrade with the stored entry; the result
     * arrives later through the OTA listener, not here.
     */
    @OnClick({R.id.bt_update, R.id.tv_try_again, R.id.bt_try_again})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_update:
            case R.id.bt_try_again:
                showDialog();
                // If the info request failed or returned nothing, mUpgradeinfoList is empty at
                // this point.
                iTuyaOTAService.startFirmwareUpgrade(mUpgradeinfoList);
                break;
            case R.id.tv_try_again:
                startActivity(new Intent(this,UpdateProblemActivity.class));
                break;
        }
    }

    /**
     * The dialog is non-cancelable and reset to 0%, so a retry does not show the previous run's
     * progress.
     */
    private void showDialog() {
        mDialog.setCancelable(false).setTitle(getString(R.string
                .ipc_updating)).setpercent("0%").setProgress(0).show();
    }

    private void initView() {
        // devId selects the device whose OTA service is created below; homeId and the update flag
        // also come from the launching intent.
        devId = this.getIntent().getStringExtra("devId");
        Log.d("zkf","devId"+devId);
        homeId = this.getIntent().getLongExtra(HOME_ID,0);
        hasUpdate = this.getIntent().getBooleanExtra(HAS_UPDATE_VERSION, false);
        // This panel choice is provisional, since getVersionInfo redraws the panels when its reply
        // arrives.
        if (hasUpdate) {
            mRlUpdateFinish.setVisibility(View.GONE);
            mRlUpdateFail.setVisibility(View.GONE);
            mRlUpdateSuccess.setVisibility(View.GONE);
            mRlStartUpdate.setVisibility(View.VISIBLE);
        } else {
            mRlUpdateFinish.setVisibility(View.VISIBLE);
            mRlStartUpdate.setVisibility(View.GONE);
            mRlUpdateFail.setVisibility(View.GONE);
            mRlUpdateSuccess.setVisibility(View.GONE);
        }
        // Both dialogs are built here, before any click or status push can use mDialog.
        mDialog = new AlertProgressDialog(this).builder();
        myDialog = new AlertDialog(this).builder();
        deviceService = PluginManager.service(IThingDevicePlugin.class);
        iTuyaOTAService = deviceService.newOTAServiceInstance(devId);
    }

    /**
     * Asks the OTA service for upgrade info; the reply replaces mUpgradeinfoList and redraws the
     * panels.
     */
    private void getVersionInfo() {
        iTuyaOTAService.getFirmwareUpgradeInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                // Clearing first keeps the list at one entry across repeated calls, and an empty
                // reply leaves it empty.
                if (mUpgradeinfoList.size() > 0) {
                    mUpgradeinfoList.clear();
                }
                if(list == null || list.isEmpty()){
                    return;
                }
                // Only the last entry is kept; any earlier entries are neither shown nor upgraded.
                mUpgradeinfoList.add(list.get(list.size() - 1));
                StringBuffer buffer = new StringBuffer();
                // A null or empty list has already returned above, so the last entry exists here.
                UpgradeInfoBean bean = list.get(list.size()-1);
                buffer.append(bean.getTypeDesc()+":"+bean.getCurrentVersion()+"\n");
                // Status 1 marks an available upgrade; any other value drops the bean, which
                // forces the finish panel below.
                if(bean.getUpgradeStatus() ==1){
                    hasUpdate = true;
                }else{
                    bean = null;
                }
                // hasUpdate may already be true from the launching intent, and the code never
                // resets it to false. A dropped bean still shows the finish panel, even when the
                // intent flag is set.
                if (!hasUpdate || bean == null) {
                    mRlUpdateFinish.setVisibility(View.VISIBLE);
                    mRlStartUpdate.setVisibility(View.GONE);
                    mRlUpdateFail.setVisibility(View.GONE);
                    mRlUpdateSuccess.setVisibility(View.GONE);
                    // The finish panel shows the current version of the last entry.
                    tv_main.setText(getString(R.string.tv_device_version) +list.get(list.size() - 1).getCurrentVersion());
                } else {
                    mRlUpdateFinish.setVisibility(View.GONE);
                    mRlUpdateFail.setVisibility(View.GONE);
                    mRlUpdateSuccess.setVisibility(View.GONE);
                    mRlStartUpdate.setVisibility(View.VISIBLE);
                    mTvVersion.setText(bean.getVersion());
                    mUpdateVersion = bean.getVersion();
                    if (!TextUtils.isEmpty(bean.getUpgradingDesc())) {
                        mTvTips.setText(bean.getUpgradingDesc());
                    }
                    if (!TextUtils.isEmpty(bean.getDesc())) {
                        mTvUpdateinfo.setText(bean.getDesc());
                    }
                    // Size is in bytes; for example, 3145728 / (1024 * 1024) = 3.0, formatted as
                    // "3.00" and shown with the package label and "MB".
                    if (bean.getFileSize() > 0) {
                        DecimalFormat df = new DecimalFormat("0.00");
                        mFileSize = df.format((float) bean.getFileSize() / (1024 * 1024));
                        mTvUpdateSize.setText(getString(R.string.tv_update_package) + mFileSize +
                                "MB");
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                // A failed request empties the list, so a later upgrade click sends an empty list.
                mUpgradeinfoList.clear();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound views, which the handler's null checks rely on.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if(iTuyaOTAService!=null){
            // Releases the OTA service created in initView.
            iTuyaOTAService.onDestroy();
        }
    }


}
