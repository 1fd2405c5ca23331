/*
 * Settings screen for a gateway: it shows the name, id and icon passed in by GatewayActivity,
 * renames the device and uploads a new icon through BreastPumpInfoPresenter, and flags firmware
 * updates. The presenter reports back through showResult with the type "name" or "icon". onResume
 * clears both update flags and badges, then runs two OTA info queries. The first query reads the
 * first firmware entry, and the second reads the second entry, or the first if only one exists.
 * Each query posts a message to mHandler, which shows or hides the matching badge. The update rows
 * open the update screens and pass along the flag from the last check.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.bluetooth.presenter.BreastPumpInfoPresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.utils.SoftInputUtils;

import java.util.ArrayList;
import java.util.List;

public class GatewayInfoActivity extends BaseActivity implements ISettingView {
    public static final String TAG = GatewayInfoActivity.class.getSimpleName();
    public static final String DEV_ID = "devId";
    private static final String HOME_ID = "homeId";
    @BindView(R.id.iv_ipc_pic)
    ImageView iv_ipc_pic;
    @BindView(R.id.ll_device_name)
    LinearLayout ll_device_name;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.tv_device_id)
    TextView tv_device_id;
    @BindView(R.id.rl_update_count)
    RelativeLayout rl_update_count;
    @BindView(R.id.tv_update_count)
    TextView tv_update_count;
    @BindView(R.id.rl_update_count_mesh)
    RelativeLayout rl_update_count_mesh;
    @BindView(R.id.tv_update_count_mesh)
    TextView tv_update_count_mesh;

    private Unbinder unbinder;
    private PopupWindow pop;
    private FamilySpHelper helper;
    /**
     * Receives picked media: it replaces selectList with the result and uploads the first item's
     * cropped path through the presenter.
     */
    private OnResultCallbackListener<LocalMedia> launcherResult;
    /**
     * Holds the last picked media; showResult reads index 0 when the icon upload reports back, so
     * it must still hold that item then.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private String devId;
    private String devName;
    private String iconUrl;

    /**
     * One dialog instance, reused by every updateName call.
     */
    private AlertNeilDialog renameDialog;
    private BreastPumpInfoPresenter presenter;
    /**
     * Static, so it holds the home id from the most recent initView across all instances.
     */
    public static long homeId;
    static int role = -1;
    private IThingDevice bleDevice;

    @BindView(R.id.rl_update)
    RelativeLayout rl_update;
    @BindView(R.id.line_update)
    View line_update;
    private String pid;

    /**
     * Reset in onResume, set by the OTA callbacks and forwarded to the update screens; false until
     * a check succeeds.
     */
    private boolean hasUpdate;
    private boolean hasUpdateMesh;

    private static final String PID = "hbw5nd8b";
    private static final String PID_2 = "o5df0ixp";
    /**
     * A pid equal to PID_3, PID_4 or PID_5 hides the firmware update row in initView.
     */
    private static final String PID_3 = "key7mn9kc48xep73";
    private static final String PID_4 = "xrxf2hxo";
    private static final String PID_5 = "hfja3sk7";
    /**
     * Shared by both OTA callbacks; each one clears and refills it, so it holds the list from
     * whichever returned last.
     */
    private List<UpgradeInfoBean> mUpgradeinfoList = new ArrayList<>();

    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so it runs on the main looper and can touch views posted from the SDK callbacks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2055:
                    try {
                        rl_update_count.setVisibility(View.VISIBLE);
                        // The badge shows a fixed 1, not the number of available updates.
                        int count = 1;
                        tv_update_count.setText(String.valueOf(count));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
                case 2056:
                    // Null-checked because a message can arrive after the views are unbound.
                    if (rl_update_count != null) {
                        rl_update_count.setVisibility(View.GONE);
                    }
                    break;
                case 2060:
                    try {
                        rl_update_count_mesh.setVisibility(View.VISIBLE);
                        int countMesh = 1;
                        tv_update_count_mesh.setText(String.valueOf(countMesh));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
                case 2061:
                    if (rl_update_count_mesh != null) {
                        rl_update_count_mesh.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_gateway_info);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initView();
        // initPresenter must run after initView, which creates bleDevice; in the other order the
        // presenter would get null.
        initPresenter();
        launcherResult = createActivityResultLauncher();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flags and badges are cleared before re-querying; onFailure only logs, so a failed check
        // leaves no stale badge.
        hasUpdate = false;
        hasUpdateMesh = false;
        if (rl_update_count != null) {
            rl_update_count.setVisibility(View.GONE);
        }
        if (rl_update_count_mesh != null) {
            rl_update_count_mesh.setVisibility(View.GONE);
        }
        getVersionInfo();
        getVersionInfoMesh();
    }

    private void initPresenter() {
        presenter = new BreastPumpInfoPresenter(this, bleDevice);
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_device_msg));
    }

    private void initView() {
        helper = new FamilySpHelper();
        renameDialog = new AlertNeilDialog(this).builder();
        // The keys match what GatewayActivity.initMenu puts into the intent.
        devId = getIntent().getStringExtra(DEV_ID);
        homeId = getIntent().getLongExtra(HOME_ID, 0);
        devName = getIntent().getStringExtra(GatewayActivity.DEV_NAME);
        iconUrl = getIntent().getStringExtra(GatewayActivity.DEV_URL);
        pid = getIntent().getStringExtra("pid");
        tv_device_name.setText(devName);
        tv_device_id.setText(devId);
        bleDevice = ThingHomeSdk.newDeviceInstance(devId);
        setIcon(R.drawable.pic_sleep_baby);
        // pid comes from the intent and is compared with equals, so it must be present.
        if (pid.equals(PID_3) || pid.equals(PID_4) || pid.equals(PID_5)) {
            rl_update.setVisibility(View.GONE);
            line_update.setVisibility(View.GONE);
        }
    }


    /**
     * The resource is the placeholder shown while iconUrl loads; DiskCacheStrategy.ALL caches both
     * the original and the resized image.
     */
    private void setIcon(int resId) {
        RequestOptions mRequestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(iconUrl).apply(mRequestOptions).into(iv_ipc_pic);
    }

    private OnResultCallbackListener<LocalMedia> createActivityResultLauncher() {
        return new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Replaces rather than appends, so index 0 is always from the latest pick.
                if (selectList.size() > 0) {
                    selectList.clear();
                }
                selectList.addAll(result);
                if (selectList.size() > 0) {
                    // The loading dialog stays up until showResult receives "icon" (or onDestroy).
                    showLoadingDialog();
                    presenter.updateIcon(selectList.get(0).getCutPath());
                }
            }

            @Override
            public void onCancel() {

            }
        };

    }

    @OnClick(R.id.ll_device_name)
    public void updateName() {
        // setInput prefills the dialog with devName, which holds the last name submitted, whether
        // or not that rename succeeded.
        renameDialog
                .setGone()
                .setTitle(getString(R.string.rename_device))
                .setInput(devName)
                .setPositiveButton(getString(R.string.Confirm), R.color.lux_black, v -> {
                    // Input that is empty after trimming, e.g. "   ", is rejected with a toast and
                    // the dialog closes without renaming.
                    if (renameDialog.getInput().trim().length() == 0) {
                        showToast(R.string.dev_name_check_tip);
                        SoftInputUtils.hideSoftInput(GatewayInfoActivity.this, renameDialog.getView());
                        renameDialog.dismiss();
                        return;
                    }
                    // Stores the untrimmed input; the label and cache are updated only when
                    // showResult reports success.
                    devName = renameDialog.getInput();
                    presenter.renameDevice(devName);
                    SoftInputUtils.hideSoftInput(GatewayInfoActivity.this, renameDialog.getView());
                    renameDialog.dismiss();
                })
                .setNegativeButton(getString(R.string.file_select_cancel), R.color.lux_black, v -> {
                    SoftInputUtils.hideSoftInput(GatewayInfoActivity.this, renameDialog.getView());
                    renameDialog.dismiss();
                }).show();
    }




    /**
     * Dismisses the popup if it is showing and resets the name label from the FamilySpHelper
     * cache.
     */
    private void closePopupWindow(){
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
        tv_device_name.setText(helper.getCurrentDevName(devId));
    }

    @Override
    public void showResult(String type, boolean success) {
        if (type.equals("name")) {
            if (success) {
                tv_device_name.setText(devName);
                helper.putCurrentDevName(devId, devName);
            }
            showToast(success ? R.string.success : R.string.ipc_operation_f);
        } else if (type.equals("icon")) {
            if (success) {
                RequestOptions mRequestOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.pic_sleep_baby)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // The local cropped file is loaded and cached as the icon URL, so later screens
                // load it from that path.
                Glide.with(this).load(selectList.get(0).getCutPath()).apply(mRequestOptions).into(iv_ipc_pic);
                helper.putCurrentDevIconUrl(devId, selectList.get(0).getCutPath());
            }
            dismissLoadingDialog();
            showToast(getString(success ? R.string.ipc_device_icon_success : R.string.ipc_device_icon_fail));
        }
    }

    @Override
    public void showResult(String deviceId, String dps) {

    }

    @Override
    public void updateFormatView(int newFormatPosition, String storageTips) {

    }

    @Override
    public void showResetFactoryResult(String deviceId, String deviceName, String message) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the loading dialog from outliving the activity if the upload
        // result never arrives.
        dismissLoadingDialog();
    }


    @OnClick(R.id.rl_update)
    public void updateOTA() {
        // hasUpdate reflects the last completed check, false if none has finished yet.
        Intent intent = new Intent(this, GatewayUpdateInfoActivity.class);
        intent.putExtra(DEV_ID, devId);
        intent.putExtra(HOME_ID, homeId);
        intent.putExtra("has_update_version", hasUpdate);
        startActivity(intent);
    }

    @OnClick(R.id.rl_update_mesh)
    public void updateOTAMesh() {
        Intent intent = new Intent(this, GatewayUpdateInfoMeshActivity.class);
        intent.putExtra(DEV_ID, devId);
        intent.putExtra(HOME_ID, homeId);
        intent.putExtra("has_update_version", hasUpdateMesh);
        startActivity(intent);
    }

    private void getVersionInfo() {
        // The first returned entry decides the main badge; an upgradeStatus of 1 counts as an
        // update and posts the show message, and any other value hides the badge.
        ThingHomeSdk.newOTAInstance(devId).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeinfoList) {
                if (mUpgradeinfoList.size() > 0) {
                    mUpgradeinfoList.clear();
                }
                if (upgradeinfoList != null) {
                    mUpgradeinfoList.addAll(upgradeinfoList);
                }
                // nothing to show without any firmware info
                if (upgradeinfoList == null || upgradeinfoList.isEmpty()) {
                    return;
                }
                StringBuffer sb = new StringBuffer();
                UpgradeInfoBean upgradeInfoBean = upgradeinfoList.get(0);
                sb.append(upgradeInfoBean.getTypeDesc() + ":" + upgradeInfoBean.getCurrentVersion() + "\n");
                if (upgradeInfoBean.getUpgradeStatus() == 1) {
                    hasUpdate = true;
                } else {
                    hasUpdate = false;
                }
                if (hasUpdate) {
                    mHandler.sendEmptyMessage(2055);
                } else {
                    mHandler.sendEmptyMessage(2056);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Errors are only logged, so the badge stays hidden as reset in onResume.
                Log.d(TAG, "errorCode:" + errorCode + " errorMsg:" + errorMsg);
            }

        });

    }

    private void getVersionInfoMesh() {
        // Runs the same OTA query as getVersionInfo; with two or more entries it reads index 1,
        // e.g. a list of [main, mesh] uses the mesh entry.
        ThingHomeSdk.newOTAInstance(devId).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeinfoList) {
                if (mUpgradeinfoList.size() > 0) {
                    mUpgradeinfoList.clear();
                }
                if (upgradeinfoList != null) {
                    mUpgradeinfoList.addAll(upgradeinfoList);
                }
                // nothing to show without any firmware info
                if (upgradeinfoList == null || upgradeinfoList.isEmpty()) {
                    return;
                }
                StringBuffer sb = new StringBuffer();
                if (upgradeinfoList.size() > 1) {
                    UpgradeInfoBean upgradeInfoBean = upgradeinfoList.get(1);
                    sb.append(upgradeInfoBean.getTypeDesc() + ":" + upgradeInfoBean.getCurrentVersion() + "\n");
                    if (upgradeInfoBean.getUpgradeStatus() == 1) {
                        hasUpdateMesh = true;
                    } else {
                        hasUpdateMesh = false;
                    }
                    if (hasUpdateMesh) {
                        mHandler.sendEmptyMessage(2060);
                    } else {
                        mHandler.sendEmptyMessage(2061);
                    }
                } else {
                    // With a single entry it falls back to index 0, so both badges then reflect
                    // the same entry.
                    UpgradeInfoBean upgradeInfoBean = upgradeinfoList.get(0);
                    sb.append(upgradeInfoBean.getTypeDesc() + ":" + upgradeInfoBean.getCurrentVersion() + "\n");
                    if (upgradeInfoBean.getUpgradeStatus() == 1) {
                        hasUpdateMesh = true;
                    } else {
                        hasUpdateMesh = false;
                    }
                    if (hasUpdateMesh) {
                        mHandler.sendEmptyMessage(2060);
                    } else {
                        mHandler.sendEmptyMessage(2061);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.d(TAG, "errorCode:" + errorCode + " errorMsg:" + errorMsg);
            }

        });

    }
}
