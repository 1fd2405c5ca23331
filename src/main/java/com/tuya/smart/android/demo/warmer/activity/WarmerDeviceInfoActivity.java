/*
 * Shows a warmer device's name, id and icon, lets users whose stored role is positive rename it,
 * and flags available firmware upgrades. onCreate binds the views, reads the device id and home id
 * from the launching intent, loads the name, role and icon URL from FamilySpHelper, then creates
 * the SDK device and the presenter that the rename and icon changes go through. showResult handles
 * the "name" and "icon" outcomes by updating the screen and the values cached in FamilySpHelper.
 * On each resume the upgrade badge is reset and the mesh SDK is queried; its callback posts a
 * message to mHandler, which shows or hides the badge.
 */
package com.tuya.smart.android.demo.warmer.activity;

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
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.bluetooth.presenter.BlueToothSleepMonitorDevInfoPresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.notification.event.FinishActivityEvent;
import com.tuya.smart.android.demo.utils.SoftInputUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Warmer device information page.
 */
public class WarmerDeviceInfoActivity extends BaseActivity implements ISettingView {

    /**
     * Holds the latest image-picker selection; its first entry's cut path is sent to the presenter
     * and is reloaded on success, so it must stay unchanged until showResult("icon") arrives.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Replaced with the beans from each successful upgrade query; nothing else in this class
     * writes to it.
     */
    private List<UpgradeInfoBean> mUpgradeinfoList = new ArrayList<UpgradeInfoBean>();
    /**
     * Static, so every instance shares it and each initView overwrites it; it is 0 when the intent
     * carries no "homeId" extra, and it is forwarded to the update page.
     */
    public static long homeId;
    public static final String DEV_ID = "devId";
    private static final String HOME_ID = "homeId";

    private String devId;
    private String devName;
    private String iconUrl;
    private String type;

    private Unbinder unbinder;
    public static final String TAG = "WarmerDeviceInfoActivity";


    private PopupWindow pop;

    /**
     * Static and -1 until initView reads the stored role; updateName only opens the rename dialog
     * when this is above 0, so -1 or 0 disables renaming.
     */
    static int role = -1;

    @BindView(R.id.tv_device_name)
    TextView tv_device_name;

    @BindView(R.id.iv_ipc_pic)
    ImageView iv_ipc_pic;

    @BindView(R.id.ll_device_icon)
    LinearLayout ll_device_icon;

    @BindView(R.id.ll_device_name)
    LinearLayout ll_device_name;

    @BindView(R.id.rl_update_count)
    RelativeLayout rl_update_count;

    @BindView(R.id.tv_update_count)
    TextView tv_update_count;

    @BindView(R.id.tv_device_id)
    TextView tv_device_id;


    private IThingDevice bleDevice;


    /**
     * Cleared in onResume and set by the upgrade callback; forwarded to the update page as
     * "has_update_version".
     */
    private boolean hasUpdate;

    @OnClick(R.id.rl_update)
    void onClick(View view) {
        // Opens the update page; the device id is sent under the key "devId", while this page
        // reads its own id from "intent_devId".
        if (view.getId() == R.id.rl_update) {
            Intent intent = new Intent(this, WarmerUpdateInfoActivity.class);
            intent.putExtra("devId", devId);
            intent.putExtra("homeId", homeId);
            intent.putExtra("has_update_version", hasUpdate);
            intent.putExtra("device_type", "warm");
            startActivity(intent);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, normally
     * the main thread, so the upgrade callback's messages reach the views on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // a new version is available
                case 2055:
                    // Any exception raised while touching the badge views is logged rather than
                    // allowed to crash the page.
                    try {
                        rl_update_count.setVisibility(View.VISIBLE);
                        // The badge always shows 1, however many beans report an upgrade.
                        tv_update_count.setText(String.valueOf(1));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
                case 2056:
                    //当前无新版本
                    if (rl_update_count != null) {
                        // The null check guards against a message arriving after the view fields
                        // have been cleared.
                        rl_update_count.setVisibility(View.GONE);
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    private BlueToothSleepMonitorDevInfoPresenter presenter;
    private AlertNeilDialog renameDialog;
    private FamilySpHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_bluetooth_sleep_monitor_info);
        // Views must be bound before initView writes to the text and image views.
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        // initView must run before initPresenter, because it creates bleDevice, which the
        // presenter receives; the other order would pass null.
        initView();
        initPresenter();
        launcherResult = createActivityResultLauncher();
    }

    private OnResultCallbackListener<LocalMedia> launcherResult;

    private OnResultCallbackListener<LocalMedia> createActivityResultLauncher() {
        return new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> selectedFiles) {
                // Clearing and then adding replaces the previous selection; an empty selection
                // leaves the list empty and no update is started.
                if (selectList.size() > 0) {
                    selectList.clear();
                }
                selectList.addAll(selectedFiles);
                if (selectList.size() > 0) {
                    // The loading dialog stays up until showResult("icon") or onDestroy dismisses
                    // it.
                    showLoadingDialog();
                    presenter.updateIcon(selectList.get(0).getCutPath());
                }
            }

            @Override
            public void onCancel() {
            }
        };
    }

    private void initPresenter() {
        presenter = new BlueToothSleepMonitorDevInfoPresenter(this, bleDevice);
    }

    @OnClick(R.id.ll_device_name)
    public void updateName() {
        if (role > 0) {
            renameDialog.setGone()
                    .setTitle(getString(R.string.rename_device))
                    .setInput(devName)
                    .setPositiveButton(getString(R.string.Confirm), R.color.lux_black, view -> {
                        // A name that is empty after trimming, such as "   ", shows a tip and
                        // closes the dialog without calling the presenter.
                        if (renameDialog.getInput().trim().length() == 0) {
                            showToast(R.string.dev_name_check_tip);
                            SoftInputUtils.hideSoftInput(this, renameDialog.getView());
                            renameDialog.dismiss();
                            return;
                        }
                        // The untrimmed input is kept, and devName is set before the presenter
                        // answers, so showResult("name", true) displays and stores this value.
                        devName = renameDialog.getInput();
                        presenter.renameDevice(devName);
                        SoftInputUtils.hideSoftInput(this, renameDialog.getView());
                        renameDialog.dismiss();
                    }).setNegativeButton(getString(R.string.file_select_cancel), R.color.lux_black, view -> {
                        SoftInputUtils.hideSoftInput(this, renameDialog.getView());
                        renameDialog.dismiss();
                    }).show();
        }
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_device_msg));
    }

    private void setIcon(int pic) {
        // pic is the placeholder shown while iconUrl loads; the result is center-cropped and
        // cached on disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(iconUrl)
                .apply(options)
                .into(iv_ipc_pic);
    }

    private void initView() {
        helper = new FamilySpHelper();
        renameDialog = new AlertNeilDialog(this).builder();
        Intent intent = getIntent();
        // Name, role and icon URL are all read from FamilySpHelper under this id, so a missing
        // extra gives a null key.
        devId = intent.getStringExtra("intent_devId");
        homeId = intent.getLongExtra(HOME_ID, 0L);
        type = intent.getStringExtra("device_type");
        role = helper.getCurrentUserRole(devId);
        devName = helper.getCurrentDevName(devId);
        iconUrl = helper.getCurrentDevIconUrl(devId);
        tv_device_name.setText(devName);
        tv_device_id.setText(devId);
        // The device instance must exist here, because initPresenter runs next and hands it to the
        // presenter.
        bleDevice = ThingHomeSdk.newDeviceInstance(devId);
        setIcon(R.drawable.pic_sleep_baby);
        // Any FinishActivityEvent posted on the RxBus closes this page.
        registerRxBus(FinishActivityEvent.class, new Consumer<FinishActivityEvent>() {
            @Override
            public void accept(FinishActivityEvent finishActivityEvent) throws Exception {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback only ever sets hasUpdate to true, so this reset is what clears a result
        // from an earlier resume.
        hasUpdate = false;
        if (rl_update_count != null) {
            rl_update_count.setVisibility(View.GONE);
        }
        getVersionInfo();

    }

    @Override
    public void showResetFactoryResult(String eventName, String errorCode, String errorMessage) {

    }

    @Override
    public void showResult(String type, String errMsg) {

    }

    @Override
    public void showResult(String type, boolean open) {
        //重命名
        if (type.equals("name")) {
            if (open) {
                tv_device_name.setText(devName);
                helper.putCurrentDevName(devId, devName);
            }
            // A toast is shown for both success and failure.
            showToast(open ? R.string.success : R.string.ipc_operation_f);
        } else if (type.equals("icon")) {
            if (open) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.pic_sleep_baby)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // On success the image is reloaded from the local cut path and that path is stored
                // as the icon URL, so the next setIcon loads it.
                Glide.with(this)
                        .load(selectList.get(0).getCutPath())
                        .apply(options)
                        .into(iv_ipc_pic);
                helper.putCurrentDevIconUrl(devId, selectList.get(0).getCutPath());
            }
            // Dismissed on both outcomes, matching the showLoadingDialog call made when the update
            // started.
            dismissLoadingDialog();
            showToast(getString(open ? R.string.ipc_device_icon_success : R.string.ipc_device_icon_fail));
        }
    }

    @Override
    public void updateFormatView(int type, String errMsg) {

    }

    private void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            // Nulling pop after dismissing means a later call skips the dismiss; the name label is
            // then restored from the stored value.
            pop.dismiss();
            pop = null;
        }
        tv_device_name.setText(helper.getCurrentDevName(devId));

    }


    private void getVersionInfo() {
        // Upgrade information is requested through the mesh instance, using only the device id.
        ThingHomeSdk.getMeshInstance().requestUpgradeInfo(devId, new IRequestUpgradeInfoCallback() {
            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> result) {
                if (mUpgradeinfoList.size() > 0) {
                    mUpgradeinfoList.clear();
                }
                if (result != null){
                    mUpgradeinfoList.addAll(result);
                    for (BLEUpgradeBean resultsBean : result) {
                        // hasUpdate is true when any bean has an available upgrade. A null or
                        // empty result leaves the value as it was before the call, and onResume
                        // sets that to false.
                        if (resultsBean.getUpgradeStatus() == 1) {
                            hasUpdate = true;
                            break;
                        }
                    }
                }
                // Exactly one of the two messages is posted, so the badge reflects this query's
                // result.
                if (hasUpdate) {
                    mHandler.sendEmptyMessage(2055);
                } else {
                    mHandler.sendEmptyMessage(2056);
                }
            }

            @Override
            public void onError(String code, String error) {
                // Errors are only logged; the badge stays as onResume left it, hidden.
                Log.d(TAG, "errorCode:" + code + " " + "errorMsg:" + error);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that may still be showing from an icon update that has not
        // finished.
        dismissLoadingDialog();
    }

    @Override
    public Context getContext() {
        // Gives the presenter this activity as its Context.
        return this;
    }
}
