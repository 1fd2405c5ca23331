/*
 * Shows the settings hub for one camera device and leads the user to its sub-screens, firmware
 * info, restart, factory reset, removal and cloud-storage purchase. onCreate reads the device id
 * and flags from the launching Intent, builds the DP helper and the device handle, and hands them
 * to SettingPresenter before the rows are laid out. Which rows are visible depends on whether the
 * device is shared and on the stored user role. Firmware-lookup and reset callbacks become
 * messages for mHandler, which shows toasts and dialogs on the main thread. Restart and reset
 * completions post RxBus events and close the screen.
 */
package com.tuya.smart.android.demo.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.cloud.purchase.AbsCameraCloudPurchaseService;
import com.calverex.smart.camera.cloud.purchase.AbsCloudCallback;
import com.calverex.smart.camera.middleware.cloud.CameraCloudSDK;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.DialogUtil;
import com.tuya.smart.android.demo.base.utils.ProgressUtil;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
import com.tuya.smart.android.demo.camera.event.FactoryResetEvent;
import com.tuya.smart.android.demo.camera.event.UpdateCompleteEvent;
import com.tuya.smart.android.demo.camera.presenter.SettingPresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.personal.FeedbackMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ISettingView so SettingPresenter, which initPresenter builds with this activity, can
 * report back through showResult, getContext and the other view callbacks.
 */
public class LRDS106SettingActivity extends BaseActivity implements ISettingView, CompoundButton.OnCheckedChangeListener {

    /**
     * Set once from the DEV_ID extra in initDeviceControl; every SDK call, helper lookup and
     * outgoing Intent on this screen is keyed by it.
     */
    private String devId;

    public static final String TAG = LRDS106SettingActivity.class.getSimpleName();

    /**
     * Camera DP helper built for devId; showDialog reads dp "110" from it directly, and onDestroy
     * releases it.
     */
    private IThingIPCDpHelper mTuyaCameraDevice;

    /**
     * Device handle shared by the presenter, the dp listener and the factory reset in
     * onClickReset.
     */
    private IThingDevice iTuyaDevice;

    private String devName;

    /**
     * Firmware version from the launching Intent, passed on unchanged to the basic and advanced
     * settings screens.
     */
    private String fwVersion;
    public static final String INTENT_IS_ONLINE = "intent_is_online";
    private boolean isOnline;

    public static final String INTENT_SDK_POROVIDER = "intent_sdk_provider";
    private int sdkProvider;

    private static boolean isCheck;

    /**
     * Static, so it holds the value read by the most recently created instance and other classes
     * can read it; it defaults to 0 when the extra is absent.
     */
    public static long homeId;

    private SettingPresenter settingPresenter;

    private CameraCloudSDK cameraCloudSDK;

    /**
     * DP_RESTART is written as true by onClickRestart and is also matched against result codes in
     * showResult.
     */
    public static final String DP_RESTART = "162";

    public static final String DP_RESET = "236";

    public static final String SWITCH_CRUISE = "174";

    public static final String DEV_ID = "devId";
    public static final String IS_SHARED = "isShared";
    /**
     * Static like homeId and role: each onCreate writes it from the IS_SHARED extra, and initView,
     * onClickRemoveDev and the device info launch read it.
     */
    public static boolean isShare;
    public static final String INTENT_LOCALKEY = "intent_localkey";
    private String localKey = "";
    public static final String INTENT_DEVICE_TYPE = "device_type";
    private int devType;
    public static final String ROLE = "role";
    /**
     * Per-device role from FamilySpHelper; for owned devices, 0 hides every management row in
     * initView and any other value shows them all.
     */
    public static int role;

    @BindView(R.id.rl_remove_dev)
    RelativeLayout rl_remove_dev;
    @BindView(R.id.rl_reset)
    RelativeLayout rl_reset;
    @BindView(R.id.rl_restart)
    RelativeLayout rl_restart;
    @BindView(R.id.rl_update)
    RelativeLayout rl_update;
    @BindView(R.id.rl_update_count)
    RelativeLayout rl_update_count;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.tv_update_count)
    TextView tv_update_count;
    @BindView(R.id.family_info_remove)
    TextView family_info_remove;
    @BindView(R.id.rl_other)
    LinearLayout rl_other;
    @BindView(R.id.rl_advanced_set)
    RelativeLayout rl_advanced_set;
    @BindView(R.id.rl_ipc_storage_set)
    LinearLayout rl_ipc_storage_set;
    @BindView(R.id.rl_service_set)
    LinearLayout rl_service_set;
    @BindView(R.id.line_advanced)
    View line_advanced;
    @BindView(R.id.ll_ipc_share_device)
    LinearLayout ll_ipc_share_device;
    @BindView(R.id.ll_ipc_custom_voice)
    LinearLayout ll_ipc_custom_voice;
    @BindView(R.id.rl_question)
    LinearLayout rl_question;
    private Animation rotateAnimation;

    Unbinder unbinder;

    private AbsCameraCloudPurchaseService cameraCloudService;

    /**
     * Filled by getVersionInfo; showDialog and the MSG_UPDATEING branch read only index 0, and
     * both check for an empty list first.
     */
    private List<UpgradeInfoBean> mUpgradeinfoList = new ArrayList<>();
    private Thread thread = new Thread();
    /**
     * Set to true in getVersionInfo when any entry reports status 1, and forwarded to
     * DeviceUpdateInfoActivity.
     */
    private boolean hasUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initDeviceControl fills devId, the device objects and the shared and role
        // flags that initPresenter and initView read, so it must run before them, and
        // ButterKnife.bind must come before initView because initView touches the bound views.
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_ipc_set_second);
        unbinder = ButterKnife.bind(this);
        initDeviceControl();
        initToolbar();
        initTitle();
        initPresenter();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the name through FamilySpHelper so a name stored while another screen was in
        // front shows when this one returns; helper is already set because onCreate runs first.
        devName = helper.getCurrentDevName(devId);
        tv_device_name.setText(devName);
    }

    private void initPresenter() {
        // The presenter receives the two device objects built in initDeviceControl, so this call
        // must follow it.
        settingPresenter = new SettingPresenter(this, mTuyaCameraDevice, iTuyaDevice);
        cameraCloudSDK = new CameraCloudSDK();
    }

    private void initView() {
        tv_device_name.setText(devName);
        // There are three layouts. A shared device hides the service, other, advanced, storage,
        // share and custom-voice rows but keeps removal under the shared-device label. An owned
        // device with role 0 also hides the remove row and its label. Any other role shows
        // everything. Example: isShare false and role 0 leave no removal option on this screen.
        if (isShare) {
            family_info_remove.setText(R.string.remove_shared_device);
            rl_service_set.setVisibility(View.GONE);
            rl_other.setVisibility(View.GONE);
            rl_advanced_set.setVisibility(View.GONE);
            rl_ipc_storage_set.setVisibility(View.GONE);
            line_advanced.setVisibility(View.GONE);
            ll_ipc_share_device.setVisibility(View.GONE);
            ll_ipc_custom_voice.setVisibility(View.GONE);
        } else {
            if (role == 0){
                family_info_remove.setVisibility(View.GONE);
                rl_remove_dev.setVisibility(View.GONE);
                rl_service_set.setVisibility(View.GONE);
                rl_other.setVisibility(View.GONE);
                rl_advanced_set.setVisibility(View.GONE);
                rl_ipc_storage_set.setVisibility(View.GONE);
                line_advanced.setVisibility(View.GONE);
                ll_ipc_share_device.setVisibility(View.GONE);
                ll_ipc_custom_voice.setVisibility(View.GONE);
            } else {
                family_info_remove.setVisibility(View.VISIBLE);
                rl_remove_dev.setVisibility(View.VISIBLE);
                rl_service_set.setVisibility(View.VISIBLE);
                rl_other.setVisibility(View.VISIBLE);
                rl_advanced_set.setVisibility(View.VISIBLE);
                rl_ipc_storage_set.setVisibility(View.VISIBLE);
                line_advanced.setVisibility(View.VISIBLE);
                ll_ipc_share_device.setVisibility(View.VISIBLE);
                ll_ipc_custom_voice.setVisibility(View.VISIBLE);
            }
        }

        //获取升级信息
        getVersionInfo();
        // One dialog instance is reused for every prompt on this screen; each caller chains its
        // own title, message and buttons before show.
        myDialog = new AlertDialog(this).builder();
        //重启、重置成功后退出调用方
        registerRxBus(UpdateCompleteEvent.class, event -> {
            // Fires for an UpdateCompleteEvent from any poster, including the one showResult posts
            // after a restart, so this screen closes as well.
            finish();
        });
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_function_set));
    }


    private void getVersionInfo() {
        // Fetches OTA info asynchronously; the callback never touches views, it only updates
        // fields and sends a message so mHandler does the UI work on the main thread.
        ThingHomeSdk.newOTAInstance(devId).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoList) {
                // Replaces the previous contents so repeated calls, such as the re-check from the
                // upgrading dialog, do not pile up entries.
                if (mUpgradeinfoList.size() > 0) mUpgradeinfoList.clear();
                if (upgradeInfoList != null) {
                    mUpgradeinfoList.addAll(upgradeInfoList);
                }

                if (upgradeInfoList != null) {
                    // Any entry with status 1 sets hasUpdate. Example: statuses 0 and 1 give true,
                    // so MSG_HAS_NEW_VERSION is sent and the count row appears.
                    for (UpgradeInfoBean info : upgradeInfoList) {
                        if (info.getUpgradeStatus() == 1) {
                            hasUpdate = true;
                        }
                    }
                }

                if (hasUpdate) {
                    mHandler.sendEmptyMessage(MSG_HAS_NEW_VERSION);
                } else {
                    mHandler.sendEmptyMessage(MSG_NO_NEW_VERSION);
                }
            }

            @Override
            public void onFailure(String code, String error) {
                // Emptied on failure, so showDialog takes its no-data branch and MSG_UPDATEING
                // returns early.
                mUpgradeinfoList.clear();
                mHandler.sendEmptyMessage(MSG_GET_VERSION_FAILED);
                Log.d(TAG, "error:" + error);
            }
        });
    }

    @OnClick({R.id.faq_info})
    public void onClickFAQ() {
        // Passes the current name and id under FeedbackMainActivity's own extra keys.
        Intent intent = new Intent(this, FeedbackMainActivity.class);
        intent.putExtra(FeedbackMainActivity.DEV_NAME, devName);
        intent.putExtra(FeedbackMainActivity.HD_ID, devId);
        startActivity(intent);
    }

    @OnClick(R.id.rl_update_count)
    public void onClickUpdateInfo() {
        // The literal key has_update_version carries hasUpdate, so the receiving screen must read
        // that same literal.
        Intent intent = new Intent(this, DeviceUpdateInfoActivity.class);
        intent.putExtra(DEV_ID, devId);
        intent.putExtra("has_update_version", hasUpdate);
        startActivity(intent);
    }

    /**
     * Decides from the first OTA entry only: no entries show a fixed no-update notice, status 1
     * asks for confirmation first, and any other status goes straight to MSG_UPDATEING.
     */
    private void showDialog() {
        if (mUpgradeinfoList.size() == 0) {
            myDialog
                    .setGone()
                    .setTitle(getString(R.string.firmware_no_update_title))
                    .setMsg(getString(R.string.firmware_no_update_one) + "0.0.1")
                    .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, null)
                    .show();
            return;
        }
        if (mUpgradeinfoList.get(0).getUpgradeStatus() == 1) {
            myDialog
                    .setGone()
                    .setMsg(getString(R.string.update_confirm))
                    .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                //获取升级状态
                                int state = mTuyaCameraDevice.getCurrentValue("110", int.class);
                                if (state == 5) {
                                    mHandler.sendEmptyMessage(MSG_NO_SDCARD);
                                    return;
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                            mHandler.sendEmptyMessage(MSG_UPDATEING);
                        }
                    })
                    .setNegativeButton(getString(R.string.ty_cancel), R.color.at_add_device_success, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
        } else {
            mHandler.sendEmptyMessage(MSG_UPDATEING);
        }
    }

    //基础设置页面
    @OnClick({R.id.rl_basic_set})
    public void onClickBasicSetting() {
        Intent intent = new Intent(this, LRDS106BasicFunctionSettingActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance of the target already in this task and
        // clears the screens above it, instead of stacking a new copy; every sub-screen launched
        // here uses the same flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(INTENT_DEVICE_TYPE, devType);
        intent.putExtra("fwVersion", fwVersion);
        intent.putExtra("devId", devId);
        // Unlike the advanced screen, this one receives role but not the online flag, sdk provider
        // or local key.
        intent.putExtra(LRDS106SettingActivity.ROLE, role);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    //高级设置页面
    @OnClick({R.id.rl_advanced_set})
    public void onClickAdvancedSetting() {
        Intent intent = new Intent(this, ProfilesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("fwVersion", fwVersion);
        intent.putExtra(DEV_ID, devId);
        intent.putExtra(INTENT_IS_ONLINE, isOnline);
        intent.putExtra(INTENT_SDK_POROVIDER, sdkProvider);
        intent.putExtra(INTENT_DEVICE_TYPE, devType);
        // localKey may be null here, because getStringExtra returns null when the launching Intent
        // lacked the extra, and that null replaces the empty-string initializer.
        intent.putExtra(INTENT_LOCALKEY, localKey);
        // Passes the static homeId from the Intent, not the FamilyManager current home that
        // onClickValueService uses.
        intent.putExtra("homeId", homeId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    //设备信息
    @OnClick(R.id.device_info)
    public void onClickDeviceInfo() {
        Intent intent = new Intent(this, DeviceInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        intent.putExtra(INTENT_DEVICE_TYPE, devType);
        // Tells the device info screen whether this is a received share, using the same flag as
        // initView.
        intent.putExtra(IS_SHARED, isShare);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    //增值服务
    @OnClick({R.id.rl_service_set})
    public void onClickValueService() {
        try {
            // Looks up the purchase service by interface name at click time and keeps it in a
            // field so onDestroy can release it. With no service registered the click does
            // nothing, and any exception from the lookup or the purchase start ends in a generic
            // failure toast.
            cameraCloudService = (AbsCameraCloudPurchaseService) MicroServiceManager.getInstance().findServiceByInterface
                    (AbsCameraCloudPurchaseService.class.getName());
            if (cameraCloudService != null) {
                // The home id comes from FamilyManager as a string, and the device bean comes from
                // the SDK data instance for devId.
                cameraCloudService.buyCloudStorage(this,
                        ThingHomeSdk.getDataInstance().getDeviceBean(devId), String.valueOf(FamilyManager.getInstance().getCurrentHomeId()),
                        new AbsCloudCallback() {
                            @Override
                            public void onError(String s, String s1) {
                                super.onError(s, s1);
                            }
                        });
            }
        } catch (Exception e) {
            ToastUtil.showToast(this, getString(R.string.error_description_operation_failure));
        }
    }

    @OnClick(R.id.rl_remove_dev)
    public void onClickRemoveDev() {
        // Both removal paths need the device id, so without one the click is ignored.
        if (devId == null) return;
        DialogUtil.simpleConfirmDialog(LRDS106SettingActivity.this, getString(isShare ? R.string.device_confirm_remove_shared : R.string.device_confirm_remove),
                (dialog, which) -> {
                    // Only the positive button acts; dismissing or cancelling leaves the device
                    // untouched.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ProgressUtil.showLoading(LRDS106SettingActivity.this, R.string.loading);
                        // A shared device only drops this account's received share; an owned
                        // device is factory reset through a fresh device handle rather than the
                        // one built in initDeviceControl.
                        if (isShare) {
                            ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    ProgressUtil.hideLoading();
                                    // Error text is matched by substring against localized
                                    // resource strings in a fixed order, and the first match wins;
                                    // unmatched text is shown raw. Example: an error containing
                                    // both the timeout and the network texts shows the timeout
                                    // message.
                                    if (error.contains(LRDS106SettingActivity.this.getString(R.string.error_timeout))) {
                                        //设备连接异常，请稍后重试
                                        ToastUtil.showToast(LRDS106SettingActivity.this, getString(R.string.error_description_timeout));
                                    } else if (error.contains(getString(R.string.error_send))) {
                                        //由于发送异常，导致失败
                                        ToastUtil.showToast(LRDS106SettingActivity.this, getString(R.string.error_description_send));
                                    } else if (error.contains(getString(R.string.error_network))) {
                                        //网络链接异常，请检查网络
                                        ToastUtil.showToast(LRDS106SettingActivity.this, getString(R.string.error_description_network));
                                    } else if (error.contains(getString(R.string.error_operation_failed))) {
                                        //操作失败
                                        ToastUtil.showToast(LRDS106SettingActivity.this, getString(R.string.error_description_operation_failure));
                                    } else {
                                        ToastUtil.showToast(LRDS106SettingActivity.this, error);
                                    }
                                }

                                @Override
                                public void onSuccess() {
                                    // The loading indicator shown before the request is hidden on
                                    // both outcomes; on success FactoryResetEvent goes out to
                                    // other subscribers before this screen closes.
                                    ProgressUtil.hideLoading();
                                    RxBus.getIntanceBus().post(new FactoryResetEvent());
                                    finish();
                                }
                            });
                        } else {
                            IThingDevice thingDevice = ThingHomeSdk.newDeviceInstance(devId);
                            thingDevice.resetFactory(new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    ProgressUtil.hideLoading();
                                    if (error.contains(getString(R.string.error_timeout))) {
                                        //设备连接异常，请稍后重试
                                        ToastUtil.showToast(LRDS106SettingActivity.this, getString(R.string.error_description_timeout));
                                    } else if (error.contains(getString(R.string.error_send))) {
                                        //由于发送异常，导致失败
                                        ToastUtil.showToast(LRDS106SettingActivity.this, getString(R.string.error_description_send));
                                    } else if (error.contains(getString(R.string.error_network))) {
                                        //网络链接异常，请检查网络
                                        ToastUtil.showToast(LRDS106SettingActivity.this, getString(R.string.error_description_network));
                                    } else if (error.contains(getString(R.string.error_operation_failed))) {
                                        //操作失败
                                        ToastUtil.showToast(LRDS106SettingActivity.this, getString(R.string.error_description_operation_failure));
                                    } else {
                                        ToastUtil.showToast(LRDS106SettingActivity.this, error);
                                    }
                                }

                                @Override
                                public void onSuccess() {
                                    ProgressUtil.hideLoading();
                                    RxBus.getIntanceBus().post(new FactoryResetEvent());
                                    finish();
                                }
                            });
                        }

                    }
                });
    }

    @OnClick(R.id.rl_reset)
    public void onClickReset() {
        // When isCommomMember is true, only a permission notice with no action appears; otherwise
        // the confirm button starts the reset.
        if (isCommomMember) {
            myDialog
                    .setGone()
                    .setTitle(getString(R.string.point_out))
                    .setMsg(getString(R.string.tv_permission_reset))
                    .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, null)
                    .show();
        } else {
            myDialog
                    .setGone()
                    .setTitle(getString(R.string.point_out))
                    .setMsg(getString(R.string.tv_hint_reset))
                    .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The reset result arrives in an SDK callback, so its toasts go
                            // through mHandler; on success the event is posted and the screen
                            // finishes right after the message is queued.
                            iTuyaDevice.resetFactory(new IResultCallback() {
                                @Override
                                public void onError(String s, String s1) {
                                    Log.d(TAG, "errorcode:" + s + "errorMSg:" + s1);
                                    mHandler.sendEmptyMessage(MSG_RESET_FAILED);
                                }

                                @Override
                                public void onSuccess() {
                                    mHandler.sendEmptyMessage(MSG_RESET_SUCCESS);
                                    RxBus.getIntanceBus().post(new FactoryResetEvent());
                                    finish();
                                }

                            });
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), R.color.at_add_device_success, null)
                    .show();
        }

    }

    @OnClick(R.id.rl_restart)
    public void onClickRestart() {
        myDialog
                .setGone()
                .setTitle(getString(R.string.point_out))
                .setMsg(getString(R.string.tv_hint_restart))
                .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only writes the restart dp; the screen closes later, when showResult
                        // receives DP_RESTART.
                        settingPresenter.setBooleanDPS(DP_RESTART, true);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), R.color.at_add_device_success, null)
                .show();
    }

    @Override
    public void showResetFactoryResult(String s, String s1, String extra) {

    }

    private void initDeviceControl() {
        // Defaults when extras are missing: homeId 0, devType and sdkProvider -1, isOnline and
        // isShare false, and null for the string extras.
        devId = getIntent().getStringExtra(DEV_ID);
        homeId = getIntent().getLongExtra("homeId", 0);
        Log.d("demo", "homeId:" + homeId);
        devType = getIntent().getIntExtra(INTENT_DEVICE_TYPE, -1);
        isOnline = getIntent().getBooleanExtra(INTENT_IS_ONLINE, false);
        sdkProvider = getIntent().getIntExtra(INTENT_SDK_POROVIDER, -1);
        localKey = getIntent().getStringExtra(INTENT_LOCALKEY);
        isShare = getIntent().getBooleanExtra(IS_SHARED, false);
        fwVersion = getIntent().getStringExtra("fwVersion");
        mTuyaCameraDevice = ThingIPCSdk.createIPCDpHelper(devId);//构造DpHelper
        helper = new FamilySpHelper();
        devName = helper.getCurrentDevName(devId);
        // Stores the role in the static field before initView reads it.
        role = helper.getCurrentUserRole(devId);
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        // The listener only logs dp updates; this screen ignores the other device events.
        iTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Log.d(TAG, " dpStr:" + dpStr);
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
        // Releases what onCreate and onClickValueService created: the ButterKnife binding, the DP
        // helper and, if a purchase was opened, the cloud service, whose destroy errors are
        // swallowed.
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        if (mTuyaCameraDevice != null)
            mTuyaCameraDevice.onDestroy();
        if (cameraCloudService != null) {
            try {
                cameraCloudService.destroy();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void showResult(String code, boolean flag) {
        // Code "105" picks the success or failure text from flag; DP_RESTART broadcasts
        // UpdateCompleteEvent and closes; any other code shows a generic on or off toast.
        if ("105".equals(code)) {//私有模式开关
            if (flag) {
                showToast(R.string.ipc_private_set_success);
            } else {
                showToast(R.string.ipc_private_set_fail);
            }
        } else if (DP_RESTART.equals(code)) {//重启
            RxBus.getIntanceBus().post(new UpdateCompleteEvent());
            finish();
        } else {
            showToast(flag ? R.string.switch_on : R.string.switch_off);
        }
    }

    @Override
    public void updateFormatView(int formatState, String errorMsg) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showResult(String resultCode, final String msg) {
        // A null or blank message falls back to the generic set-failed text, and runOnUiThread
        // lets callers on any thread show the toast.
        final String result = (msg == null || msg.trim().length() == 0) ? getResources().getString(R.string.fail_set) : msg;
        runOnUiThread(() -> showToast(result));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.getId();
    }

    @OnClick({R.id.rl_ipc_storage_set})
    public void onClickStorageSetting() {
        Intent intent = new Intent(this, StorageSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The storage, sharing and custom voice screens receive only the device id.
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @OnClick({R.id.ll_ipc_share_device})
    public void onClickSharedDevice() {
        Intent intent = new Intent(this, SharedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @OnClick({R.id.ll_ipc_custom_voice})
    public void onClickCustomVoice() {
        Intent intent = new Intent(this, CustomVoiceSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /**
     * Read only in onClickReset, where true shows the permission notice instead of the reset
     * prompt.
     */
    private boolean isCommomMember;//判断当前用户是否是普通成员
    public static final String HELP = "helpCenter";

    /**
     * Created in initDeviceControl; onResume re-reads the device name through it.
     */
    private FamilySpHelper helper;

    private AlertDialog myDialog;

    /**
     * Codes only need to be distinct within mHandler; they carry no payload, so each branch reads
     * the activity's fields directly.
     */
    private static final int MSG_UPDATEING = 2054;
    private static final int MSG_NO_SDCARD = 2053;
    private static final int MSG_GET_VERSION_FAILED = 2057;
    private static final int MSG_HAS_NEW_VERSION = 2055;
    private static final int MSG_NO_NEW_VERSION = 2056;
    private static final int MSG_RESET_FAILED = 2058;
    private static final int MSG_RESET_SUCCESS = 2059;

    /**
     * Built during activity construction on the main thread, so handleMessage runs there and may
     * touch views and the shared dialog; SDK callbacks send codes here instead of updating the UI
     * themselves.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESET_FAILED:
                    ToastUtil.shortToast(LRDS106SettingActivity.this, getString(R.string.ty_control_panel_factory_reset_fail));
                    break;
                case MSG_RESET_SUCCESS:
                    ToastUtil.shortToast(LRDS106SettingActivity.this, getString(R.string.tv_reset_success));
                    break;
                case MSG_NO_SDCARD:
                    myDialog
                            .setGone()
                            .setMsg(getString(R.string.ipc_no_sdcard))
                            .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, null)
                            .show();
                    break;
                case MSG_UPDATEING:
                    // No OTA data means no dialog; this return also skips the super.handleMessage
                    // call at the end.
                    if (mUpgradeinfoList.size() == 0) return;
                    // Status 2 shows the upgrading notice, whose confirm button re-runs
                    // getVersionInfo; every other status shows the no-update title with the first
                    // entry's current version.
                    if (mUpgradeinfoList.get(0).getUpgradeStatus() == 2) {
                        //正在升级中
                        myDialog
                                .setGone()
                                .setMsg(getString(R.string.firmware_upgrading))
                                .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getVersionInfo();
                                    }
                                })
                                .show();
                    } else {
                        myDialog
                                .setGone()
                                .setTitle(getString(R.string.firmware_no_update_title))
                                .setMsg(getString(R.string.firmware_no_update_one) + mUpgradeinfoList.get(0).getCurrentVersion())
                                .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, null)
                                .show();
                    }
                    break;
                // A failed lookup or no new version leaves the update row untouched.
                case MSG_GET_VERSION_FAILED:
                    break;
                case MSG_HAS_NEW_VERSION:
                    try {
                        // Shows the count row with a fixed count of 1; any exception from the
                        // views is only logged.
                        rl_update_count.setVisibility(View.VISIBLE);
                        tv_update_count.setText(String.valueOf(1));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
                case MSG_NO_NEW_VERSION:
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
