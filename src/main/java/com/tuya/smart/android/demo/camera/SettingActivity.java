/*
 * Shows the settings screen for one camera device and runs its actions: firmware check, removal or
 * unsharing, factory reset, restart, cloud storage purchase, and links to the sub-settings
 * screens. onCreate needs a fixed order: initDeviceControl reads the intent extras and builds the
 * device handles, SettingPresenter is built from those handles, then initView uses isShare and
 * role to decide which rows to show. Firmware and reset results come back on SDK callbacks, which
 * only post codes to mHandler; the UI changes happen there. Write results from the presenter come
 * back through the ISettingView showResult methods.
 */
package com.tuya.smart.android.demo.camera;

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
import com.tuyasmart.camera.devicecontrol.ITuyaCameraDevice;
import com.tuyasmart.camera.devicecontrol.TuyaCameraDeviceControlSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ISettingView so SettingPresenter can report data point writes back through
 * showResult, and stays registered on RxBus until finishing.
 */
public class SettingActivity extends BaseActivity implements ISettingView,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Data point ids are kept as strings because SettingPresenter.setBooleanDPS takes a string id
     * and showResult compares the returned action with them.
     */
    public static final String SWITCH_CRUISE = "174";

    public static final String DP_RESET = "236";
    public static final String DP_RESTART = "162";


    public static final String TAG = "SettingActivity";

    /**
     * Extra keys shared with the sub-settings screens; initDeviceControl reads them and
     * onClickAdvancedSetting passes the same keys on.
     */
    public static final String INTENT_DEVICE_TYPE = "device_type";
    public static final String INTENT_IS_ONLINE = "intent_is_online";
    public static final String INTENT_SDK_POROVIDER = "intent_sdk_provider";
    public static final String INTENT_LOCALKEY = "intent_localkey";
    public static final String DEV_ID = "devId";
    public static final String HELP = "helpCenter";
    public static final String ROLE = "role";
    public static final String IS_SHARED = "isShared";
    private ITuyaCameraDevice mTuyaCameraDevice;

    private String devId;

    private static boolean isCheck;
    private boolean hasUpdate;
    private boolean isOnline;

    /**
     * Static, so they hold the values of the device opened most recently by any instance;
     * initDeviceControl overwrites them on every create.
     */
    public static boolean isShare;
    public static long homeId;
    public static int role;
    private int sdkProvider;
    private String fwVersion;
    /**
     * The empty default does not last, because initDeviceControl replaces it with getStringExtra,
     * which returns null when the extra is absent.
     */
    private String localKey = "";
    private SettingPresenter settingPresenter;


    private AlertDialog myDialog;
    /**
     * Holds the latest OTA info from getVersionInfo; the handler's 2054 case and showDialog read
     * only index 0.
     */
    private List<UpgradeInfoBean> mUpgradeinfoList = new ArrayList<>();
    private IThingDevice iTuyaDevice;
    private int devType;
    private Thread thread = new Thread();
    private FamilySpHelper helper;
    private String devName;
    private boolean isCommomMember;
    private AbsCameraCloudPurchaseService cameraCloudService;
    private CameraCloudSDK cameraCloudSDK;
    private Animation rotateAnimation;

    @BindView(R.id.line_advanced)
    View line_advanced;

    @BindView(R.id.rl_update_count)
    RelativeLayout rl_update_count;

    @BindView(R.id.rl_advanced_set)
    RelativeLayout rl_advanced_set;

    @BindView(R.id.rl_update)
    RelativeLayout rl_update;

    @BindView(R.id.family_info_remove)
    TextView family_info_remove;

    @BindView(R.id.tv_update_count)
    TextView tv_update_count;

    @BindView(R.id.tv_device_name)
    TextView tv_device_name;

    @BindView(R.id.rl_remove_dev)
    RelativeLayout rl_remove_dev;

    @BindView(R.id.rl_other)
    LinearLayout rl_other;

    @BindView(R.id.rl_service_set)
    LinearLayout rl_service_set;

    @BindView(R.id.rl_reset)
    RelativeLayout rl_reset;

    @BindView(R.id.rl_restart)
    RelativeLayout rl_restart;

    @BindView(R.id.rl_question)
    LinearLayout rl_question;

    Unbinder unbinder;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds it, which is the main
     * thread for an activity field, so SDK callbacks reach the views only through these messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // no SD card inserted
                case 2053:
                    // myDialog is assigned in initView after getVersionInfo has been started, but
                    // messages run only after onCreate returns, so it is already set here.
                    myDialog.setGone().setMsg(getString(R.string.ipc_no_sdcard))
                            .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, null).show();
                    break;
                // upgrade state check
                case 2054:
                    // With no OTA info there is nothing to show; this early return also skips
                    // super.handleMessage.
                    if (mUpgradeinfoList.size() == 0) {
                        return;
                    }
                    // Only the first bean decides. Status 2 shows the upgrading message and its OK
                    // button asks for versions again; any other status shows the no-update dialog
                    // with that bean's current version appended.
                    int status = mUpgradeinfoList.get(0).getUpgradeStatus();
                    if (2 == status) {
                        myDialog.setGone()
                                .setMsg(getString(R.string.firmware_upgrading))
                                .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getVersionInfo();
                                    }
                                }).show();
                    } else {
                        //固件未升级
                        myDialog.setGone().setTitle(getString(R.string.firmware_no_update_title)).setMsg(getString(R.string.firmware_no_update_one)
                                + mUpgradeinfoList.get(0).getCurrentVersion()).setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, null).show();
                    }

                    break;
                // a newer firmware version is available
                case 2055:
                    // The badge always shows 1, however many beans report an update; any view
                    // error is logged instead of being thrown.
                    try {
                        rl_update_count.setVisibility(View.VISIBLE);
                        tv_update_count.setText(String.valueOf(1));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;

                // factory reset succeeded
                case 2059:
                    ToastUtil.shortToast(SettingActivity.this, getString(R.string.tv_reset_success));
                    break;
                // factory reset failed
                case 2058:
                    ToastUtil.shortToast(SettingActivity.this, getString(R.string.ty_control_panel_factory_reset_fail));
                    break;

            }
            // Runs for every code, including ones with no case above, unless the 2054 case
            // returned early.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView so the bound views exist before initView
        // touches them.
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_ipc_set);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        // Must run before initPresenter, which needs mTuyaCameraDevice and iTuyaDevice, and before
        // initView, which reads isShare and role.
        initDeviceControl();
        initPresenter();
        initView();
    }

    @Override
    protected void onResume() {
        // Reads the name again on every resume, so a rename made in a sub-screen shows when the
        // user comes back.
        super.onResume();
        String name = helper.getCurrentDevName(devId);
        devName = name;
        tv_device_name.setText(name);
    }

    private void initPresenter() {
        // The presenter gets both device handles; its outcomes return through showResult on this
        // activity.
        settingPresenter = new SettingPresenter(this, mTuyaCameraDevice, iTuyaDevice);
        cameraCloudSDK = new CameraCloudSDK();
    }

    private void initView() {


        tv_device_name.setText(devName);
        // Shared device: the remove row is relabelled as removing a share, and service, other and
        // advanced rows are hidden. Own device with role 0: the remove row is hidden too. Any
        // other role shows every row. For example, isShare false and role 0 leaves only rows such
        // as basic settings, device info and update.
        if (isShare) {
            family_info_remove.setText(R.string.remove_shared_device);
            rl_service_set.setVisibility(View.GONE);
            rl_other.setVisibility(View.GONE);
            rl_advanced_set.setVisibility(View.GONE);
            line_advanced.setVisibility(View.GONE);
        } else {
            if (role == 0) {
                family_info_remove.setVisibility(View.GONE);
                rl_remove_dev.setVisibility(View.GONE);
                rl_service_set.setVisibility(View.GONE);
                rl_other.setVisibility(View.GONE);
                rl_advanced_set.setVisibility(View.GONE);
                line_advanced.setVisibility(View.GONE);

            } else {

                family_info_remove.setVisibility(View.VISIBLE);
                rl_remove_dev.setVisibility(View.VISIBLE);
                rl_service_set.setVisibility(View.VISIBLE);
                rl_other.setVisibility(View.VISIBLE);
                rl_advanced_set.setVisibility(View.VISIBLE);
                line_advanced.setVisibility(View.VISIBLE);

            }
        }
        // The OTA callback only posts messages, so its result is handled after initView has
        // finished and myDialog exists.
        getVersionInfo();
        myDialog = new AlertDialog(this).builder();
        // Any UpdateCompleteEvent closes this screen, including the one showResult posts after a
        // restart.
        registerRxBus(UpdateCompleteEvent.class, updateCompleteEvent -> {
            finish();
        });
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_function_set));
    }


    /**
     * Asks the SDK for OTA info, replaces mUpgradeinfoList with it, and sets hasUpdate if any bean
     * has status 1. For example, statuses [0, 1] set hasUpdate and send 2055, so the badge shows
     * 1; all zeros send 2056, which has no case in the handler.
     */
    private void getVersionInfo() {
        ThingHomeSdk.newOTAInstance(devId).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {


                if (mUpgradeinfoList.size() > 0) {
                    mUpgradeinfoList.clear();
                }
                // A null list from the SDK leaves mUpgradeinfoList empty, so handler case 2054 and
                // showDialog take their empty branches.
                if (upgradeInfoBeans != null)
                    mUpgradeinfoList.addAll(upgradeInfoBeans);
                for (UpgradeInfoBean bean : mUpgradeinfoList
                ) {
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
                // On failure the old info is dropped, so later checks see an empty list; 2057 has
                // no case in the handler.
                mUpgradeinfoList.clear();
                mHandler.sendEmptyMessage(2057);
                Log.d(TAG, "error:" + error);
            }
        });

    }

    /**
     * Opens the feedback screen for this device, passing its current name and id.
     */
    @OnClick(R.id.rl_question)
    public void onClickFAQ() {
        Intent intent = new Intent(this, FeedbackMainActivity.class);
        intent.putExtra(FeedbackMainActivity.DEV_NAME, devName);
        intent.putExtra(FeedbackMainActivity.HD_ID, devId);
        startActivity(intent);
    }

    /**
     * Passes hasUpdate so the update screen knows whether getVersionInfo found a pending version.
     */
    @OnClick(R.id.rl_update)
    public void onClickUpdateInfo() {
        Intent intent = new Intent(this, DeviceUpdateInfoActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("has_update_version", hasUpdate);
        startActivity(intent);

    }

    /**
     * With no OTA info it shows the no-update dialog with a fixed version text. Status 1 asks the
     * user to confirm an upgrade; any other status goes straight to the 2054 handling.
     */
    private void showDialog() {
        if (mUpgradeinfoList.size() == 0) {
            myDialog.setGone().setTitle(getString(R.string.firmware_no_update_title)).setMsg(getString(R.string.firmware_no_update_one)
                    + "0.0.1").setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, null).show();
            return;
        }
        int status = mUpgradeinfoList.get(0).getUpgradeStatus();
        if (status == 1) {
            //待更新
            myDialog.setGone()
                    .setMsg(getString(R.string.update_confirm))
                    .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // If the storage query throws, the error is logged and the flow goes
                            // on to 2054 as if a card were present.
                            try {
                                // storage dp "110" reports 5 when no SD card is inserted
                                if (mTuyaCameraDevice.queryIntegerCurrentCameraDps("110") == 5) {
                                    mHandler.sendEmptyMessage(2053);
                                    return;
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                            // 2054 reads the first bean's status again and shows the upgrading or
                            // no-update dialog.
                            mHandler.sendEmptyMessage(2054);
                        }
                    }).setNegativeButton(getString(R.string.ty_cancel), R.color.at_add_device_success, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }).show();

        } else {
            //固件更新中
            mHandler.sendEmptyMessage(2054);
        }
    }


    /**
     * CLEAR_TOP with SINGLE_TOP reuses an instance already on top of the stack instead of stacking
     * a second basic settings screen.
     */
    @OnClick(R.id.rl_basic_set)
    public void onClickBasicSetting() {
        Intent intent = new Intent(this, BasicFunctionSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(INTENT_DEVICE_TYPE, devType);
        intent.putExtra("fwVersion", fwVersion);
        intent.putExtra(DEV_ID, devId);
        intent.putExtra(ROLE, role);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }


    /**
     * Passes on every extra received in initDeviceControl, including online state, SDK provider
     * and local key, which the other screens do not get.
     */
    @OnClick(R.id.rl_advanced_set)
    public void onClickAdvancedSetting() {
        Intent intent = new Intent(this, AdvancedSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("fwVersion", fwVersion);
        intent.putExtra(DEV_ID, devId);
        intent.putExtra(INTENT_IS_ONLINE, isOnline);
        intent.putExtra(INTENT_SDK_POROVIDER, sdkProvider);
        intent.putExtra(INTENT_DEVICE_TYPE, devType);
        intent.putExtra(INTENT_LOCALKEY, localKey);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }


    @OnClick(R.id.rl_device_info)
    public void onClickDeviceInfo() {
        Intent intent = new Intent(this, DeviceInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        intent.putExtra(INTENT_DEVICE_TYPE, devType);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /**
     * Finds the cloud purchase service by interface name; if none is registered the tap does
     * nothing. The home id comes from FamilyManager, not from the static homeId, and any exception
     * shows an operation-failed toast.
     */
    @OnClick(R.id.rl_service_set)
    public void onClickValueService() {
        try {
            cameraCloudService = (AbsCameraCloudPurchaseService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraCloudPurchaseService.class.getName());
            if (cameraCloudService != null) {
               cameraCloudService.buyCloudStorage(SettingActivity.this, ThingHomeSdk.getDataInstance().getDeviceBean(devId), String.valueOf(FamilyManager.getInstance().getCurrentHomeId()), new AbsCloudCallback() {
                    @Override
                    public void onError(String errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                    }
                });
            }
        } catch (Exception e) {
            ToastUtil.showToast(this, getString(R.string.error_description_operation_failure));
        }
    }

    @OnClick(R.id.rl_remove_dev)
    public void onClickRemoveDev() {
        // Without a device id there is nothing to remove, so no dialog is shown.
        if (devId == null)
            return;
        // The same dialog serves both cases; only the message and the SDK call depend on isShare.
        // Nothing happens unless the positive button is pressed.
        DialogUtil.simpleConfirmDialog(this, getString(isShare ? R.string.device_confirm_remove_shared : R.string.device_confirm_remove), (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                ProgressUtil.showLoading(SettingActivity.this, R.string.loading);
                if (isShare) {
                    ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, new IResultCallback() {
                        @Override
                        public void onError(String errCode, String errMsg) {
                            ProgressUtil.hideLoading();
                            // The SDK message is matched by substring against localized error
                            // strings; the first match picks the friendlier text and anything else
                            // is shown raw. For example, a message containing the timeout string
                            // shows the timeout description.
                            if (errMsg.contains(getString(R.string.error_timeout))) {
                                ToastUtil.showToast(SettingActivity.this, getString(R.string.error_description_timeout));
                            } else if (errMsg.contains(getString(R.string.error_send))) {
                                ToastUtil.showToast(SettingActivity.this, getString(R.string.error_description_send));
                            } else if (errMsg.contains(getString(R.string.error_network))) {
                                ToastUtil.showToast(SettingActivity.this, getString(R.string.error_description_network));
                            } else if (errMsg.contains(getString(R.string.error_operation_failed))) {
                                ToastUtil.showToast(SettingActivity.this, getString(R.string.error_description_operation_failure));
                            } else
                                ToastUtil.showToast(SettingActivity.this, errMsg);
                        }

                        @Override
                        public void onSuccess() {
                            ProgressUtil.hideLoading();
                            // Posting FactoryResetEvent tells other RxBus subscribers that the
                            // device is gone before this screen closes.
                            RxBus.getIntanceBus().post(new FactoryResetEvent());
                            finish();
                        }
                    });
                } else {
                    // Own devices are removed through a factory reset on a new device handle,
                    // separate from iTuyaDevice.
                    IThingDevice mTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
                    mTuyaDevice.resetFactory(new IResultCallback() {
                        @Override
                        public void onError(String errCode, String errMsg) {
                            ProgressUtil.hideLoading();
                            if (errMsg.contains(getString(R.string.error_timeout))) {
                                ToastUtil.showToast(SettingActivity.this, getString(R.string.error_description_timeout));
                            } else if (errMsg.contains(getString(R.string.error_send))) {
                                ToastUtil.showToast(SettingActivity.this, getString(R.string.error_description_send));
                            } else if (errMsg.contains(getString(R.string.error_network))) {
                                ToastUtil.showToast(SettingActivity.this, getString(R.string.error_description_network));
                            } else if (errMsg.contains(getString(R.string.error_operation_failed))) {
                                ToastUtil.showToast(SettingActivity.this, getString(R.string.error_description_operation_failure));
                            } else
                                ToastUtil.showToast(SettingActivity.this, errMsg);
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
        // Role 0, the same test that hides rows in initView, gets only a permission notice; other
        // roles confirm and then reset through iTuyaDevice.
        if (isCommomMember) {
            myDialog.setGone().setTitle(getString(R.string.point_out)).setMsg(getString(R.string.tv_permission_reset)).setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, null).show();

        } else {
            myDialog.setGone().setTitle(getString(R.string.point_out)).setMsg(getString(R.string.tv_hint_reset)).setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Results go through mHandler as 2058 or 2059 so the toast is shown on the
                    // main thread; on success FactoryResetEvent is posted and the screen finishes.
                    iTuyaDevice.resetFactory(new IResultCallback() {
                        @Override
                        public void onError(String errCode, String errMsg) {
                            Log.d(TAG, "errorcode:" + errCode + "errorMSg:" + errMsg);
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
        // The restart is sent as a true value for DP_RESTART through the presenter; showResult
        // closes the screen once the presenter reports that action.
        myDialog.setGone().setTitle(getString(R.string.point_out)).setMsg(getString(R.string.tv_hint_restart)).setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingPresenter.setBooleanDPS(DP_RESTART, true);
            }
        }).setNegativeButton(getString(R.string.cancel), R.color.at_add_device_success, null).show();
    }


    /**
     * Extra defaults when missing: homeId 0, devType -1, sdkProvider -1, isOnline and isShare
     * false.
     */
    private void initDeviceControl() {
        devId = getIntent().getStringExtra(DEV_ID);
        homeId = getIntent().getLongExtra("homeId", 0);
        devType = getIntent().getIntExtra(INTENT_DEVICE_TYPE, -1);
        isOnline = getIntent().getBooleanExtra(INTENT_IS_ONLINE, false);
        sdkProvider = getIntent().getIntExtra(INTENT_SDK_POROVIDER, -1);
        localKey = getIntent().getStringExtra(INTENT_LOCALKEY);
        isShare = getIntent().getBooleanExtra(IS_SHARED, false);
        fwVersion = getIntent().getStringExtra("fwVersion");
        mTuyaCameraDevice = TuyaCameraDeviceControlSDK.getCameraDeviceInstance(devId);
        helper = new FamilySpHelper();
        String name = helper.getCurrentDevName(devId);
        devName = name;
        // The role comes from FamilySpHelper, not from an intent extra; the local variable hides
        // the static field, so the field is set through the class name.
        int role = helper.getCurrentUserRole(devId);
        SettingActivity.role = role;
        isCommomMember = role == 0;

        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        // The listener only logs data point updates; the other callbacks are empty. onDestroy
        // unregisters it.
        iTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Log.d(TAG, " dpStr:" + dpStr);
            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }

        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (null != mTuyaCameraDevice) {
            mTuyaCameraDevice.onDestroy();
        }
        if (null != iTuyaDevice) {
            iTuyaDevice.unRegisterDevListener();
            iTuyaDevice.onDestroy();
        }
        if (cameraCloudService != null) {
            try {
                cameraCloudService.destroy();
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
    }


    @Override
    public void showResult(String action, boolean result) {
        if ("105".equals(action)) {
            if (result) {
                this.showToast(R.string.ipc_private_set_success);
            } else {
                this.showToast(R.string.ipc_private_set_fail);
            }
        } else if (DP_RESTART.equals(action)) {
            RxBus.getIntanceBus().post(new UpdateCompleteEvent());
            finish();
        } else {
            this.showToast(result ? R.string.switch_on : R.string.switch_off);
        }
    }

    @Override
    public void showResult(String action, String errorMessage) {
        String msg = errorMessage;
        if (errorMessage == null || errorMessage.trim().length() == 0) {
            msg = this.getResources().getString(R.string.fail_set);
        }
        final String notice = msg;
        this.runOnUiThread(() -> SettingActivity.this.showToast(notice));

    }

    @Override
    public void updateFormatView(int resId, String success) {

    }


    @Override
    public void showResetFactoryResult(String status, String action, String message) {

    }


    @Override
    public Context getContext() {
        return this;
    }


}
