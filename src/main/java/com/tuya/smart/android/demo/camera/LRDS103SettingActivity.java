/*
 * Shows the settings screen for one camera device, picked by the devId intent extra, and sends its
 * rows to the firmware, basic-settings, advanced-settings and device-info screens, to cloud
 * storage purchase, and to restart, factory reset and device removal. onCreate reads the intent
 * and creates the SDK device handles in initDeviceControl, then initPresenter hands them to a
 * SettingPresenter, and initView shows or hides rows by share status and role and starts the
 * firmware query. SDK callbacks post integer message codes to mHandler, which shows dialogs,
 * toasts or the update badge. Datapoint results come in through the ISettingView methods, and the
 * screen closes itself when an UpdateCompleteEvent is posted on RxBus.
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
 * Implements ISettingView so the SettingPresenter built in initPresenter, which receives this
 * activity, has a view to report datapoint outcomes and toasts to.
 */
public class LRDS103SettingActivity extends BaseActivity implements ISettingView, CompoundButton.OnCheckedChangeListener {

    /**
     * Intent extra keys read in initDeviceControl and passed on to the advanced-settings screen;
     * INTENT_DEVICE_TYPE also goes to the basic-settings and device-info screens.
     */
    public final static String INTENT_IS_ONLINE = "intent_is_online";
    public final static String INTENT_LOCALKEY = "intent_localkey";
    public final static String INTENT_DEVICE_TYPE = "device_type";
    public final static String INTENT_SDK_POROVIDER = "intent_sdk_provider";
    public static final String TAG = LRDS103SettingActivity.class.getSimpleName();
    /**
     * These are static, so every instance of this activity shares them and they hold what the most
     * recently created instance read. initView branches on isShare and role, and homeId is 0 when
     * the extra is missing.
     */
    public static long homeId = 0;
    public static boolean isShare;
    public static int role;
    private static boolean isCheck;
    /**
     * ButterKnife fills these bound views in onCreate. They are null before ButterKnife.bind runs
     * and are released through unbinder in onDestroy.
     */
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.rl_reset)
    RelativeLayout rl_reset;
    @BindView(R.id.rl_restart)
    RelativeLayout rl_restart;
    @BindView(R.id.rl_remove_dev)
    RelativeLayout rl_remove_dev;
    @BindView(R.id.tv_update_count)
    TextView tv_update_count;
    @BindView(R.id.rl_update_count)
    RelativeLayout rl_update_count;
    @BindView(R.id.rl_update)
    RelativeLayout rl_update;
    @BindView(R.id.rl_question)
    LinearLayout rl_question;
    @BindView(R.id.rl_other)
    LinearLayout rl_other;
    @BindView(R.id.rl_advanced_set)
    RelativeLayout rl_advanced_set;
    @BindView(R.id.rl_service_set)
    LinearLayout rl_service_set;
    @BindView(R.id.family_info_remove)
    TextView family_info_remove;
    @BindView(R.id.line_advanced)
    View line_advanced;
    public static final String HELP = "helpCenter";
    Unbinder unbinder;
    private String devId;
    private IThingDevice iTuyaDevice;
    private IThingIPCDpHelper mTuyaCameraDevice;
    private FamilySpHelper helper;
    private String devName;
    /**
     * Set to true in getVersionInfo when any firmware entry has upgrade status 1, and nothing in
     * this class sets it back to false. Its value at click time goes to the update-info screen.
     */
    private boolean hasUpdate;
    private boolean isOnline;
    private String fwVersion;
    /**
     * A single dialog reused for every prompt and message. It is created in initView, so the
     * handlers and click listeners that call it depend on initView having run first.
     */
    private AlertDialog myDialog;
    private Animation rotateAnimation;
    private boolean isCommomMember;
    private int sdkProvider;
    private String localKey = "";
    private int devType;
    private SettingPresenter settingPresenter;
    /**
     * Firmware entries from the latest OTA reply. getVersionInfo replaces the contents, and
     * showDialog and message 2054 read only the first entry.
     */
    private List<UpgradeInfoBean> mUpgradeinfoList = new ArrayList<>();
    private Thread thread = new Thread();
    /**
     * Datapoint ids kept as strings. DP_RESTART is the one written on restart, and showResult
     * matches the same code to close the screen.
     */
    public static final String SWITCH_CRUISE = "174";
    public static final String DP_RESET = "236";
    public static final String DP_RESTART = "162";
    /**
     * DEV_ID and IS_SHARED are read from the launching intent in initDeviceControl, and IS_SHARED
     * is also passed on to the device-info screen.
     */
    public static final String DEV_ID = "devId";
    public static final String IS_SHARED = "isShared";
    public static final String ROLE = "role";
    private CameraCloudSDK cameraCloudSDK;
    private AbsCameraCloudPurchaseService cameraCloudService;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, which is the main
     * thread for this activity's field initializers. SDK callbacks therefore post codes here
     * rather than touching views themselves. Codes with no case, such as 2056 and 2057 from
     * getVersionInfo, fall to default and change nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2053:
                    myDialog.setGone().setMsg(getString(R.string.ipc_no_sdcard))
                            .setPositiveButton(getString(R.string.login_with_phone_sure),
                                    R.color.at_add_device_success, null).show();
                    break;
                case 2054:
                    // When the list is empty the method returns before any dialog is built, and
                    // also before super.handleMessage.
                    if (mUpgradeinfoList.size() == 0) {
                        return;
                    }
                    // When the first entry has status 2, the upgrading message is shown and its OK
                    // button calls getVersionInfo again to refresh the list. Any other status
                    // shows the no-update dialog with the first entry's current version.
                    if (mUpgradeinfoList.get(0).getUpgradeStatus() == 2) {
                        myDialog.setGone().setMsg(getString(R.string.firmware_upgrading))
                                .setPositiveButton(getString(R.string.login_with_phone_sure),
                                        R.color.at_add_device_success, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getVersionInfo();
                                    }
                                }).show();
                    } else {
                        myDialog.setGone().setTitle(getString(R.string.firmware_no_update_title))
                                .setMsg(getString(R.string.firmware_no_update_one) + mUpgradeinfoList.get(0).getCurrentVersion())
                                .setPositiveButton(getString(R.string.login_with_phone_sure),
                                        R.color.at_add_device_success, null).show();
                    }
                    break;
                case 2055:
                    try {
                        // The badge always shows a count of 1, however many entries have status 1.
                        // A failure here is only logged.
                        rl_update_count.setVisibility(View.VISIBLE);
                        tv_update_count.setText(String.valueOf(1));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }

                    break;
                case 2058:
                    ToastUtil.shortToast(LRDS103SettingActivity.this, getString(R.string.ty_control_panel_factory_reset_fail));
                    break;
                case 2059:
                    ToastUtil.shortToast(LRDS103SettingActivity.this, getString(R.string.tv_reset_success));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_ipc_set);
        // Binding has to come before the init calls, because initView writes to the bound views.
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        // initDeviceControl runs before initPresenter because the presenter receives the
        // mTuyaCameraDevice and iTuyaDevice it creates. It also runs before initView, which needs
        // devName, isShare and role.
        initDeviceControl();
        initPresenter();
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reads the stored name again each time the screen returns to the front, so a rename made
        // on another screen shows up here.
        devName = helper.getCurrentDevName(devId);
        tv_device_name.setText(devName);
    }

    private void initPresenter() {
        settingPresenter = new SettingPresenter(this, mTuyaCameraDevice, iTuyaDevice);
        cameraCloudSDK = new CameraCloudSDK();
    }

    /**
     * Sets rows by share status and role. A shared device keeps the remove row with a
     * shared-device label, role 0 hides removal and all setting groups, and any other role shows
     * them all. For example, isShare false with role 0 leaves reset, restart and the rows not
     * listed here.
     */
    private void initView() {
        tv_device_name.setText(devName);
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
        // The OTA query starts before myDialog exists. Its callbacks only post to mHandler, and
        // mHandler cannot handle them until initView has returned on the main thread.
        getVersionInfo();
        myDialog = new AlertDialog(this).builder();
        // Closes this screen whenever an UpdateCompleteEvent is posted, including the one
        // showResult posts after a restart.
        registerRxBus(UpdateCompleteEvent.class, event -> {
            finish();
        });
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_function_set));
    }

    /**
     * Asks the OTA service for devId's firmware list and reports back through mHandler. It sends
     * 2055 if any entry has upgrade status 1, otherwise 2056, and on failure it clears the list
     * and sends 2057. For example, statuses [0, 1] set hasUpdate and send 2055, which shows the
     * badge.
     */
    private void getVersionInfo() {
        ThingHomeSdk.newOTAInstance(devId).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> bizResponse) {
                if (mUpgradeinfoList.size() > 0) {
                    mUpgradeinfoList.clear();
                }
                // A null reply leaves the list empty after the clear, so the loop does nothing and
                // 2056 is sent unless hasUpdate was already true.
                if (bizResponse != null) {
                    mUpgradeinfoList.addAll(bizResponse);
                }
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
                mUpgradeinfoList.clear();
                mHandler.sendEmptyMessage(2057);
                Log.d(TAG, "error:" + error);
            }
        });
    }

    @OnClick(R.id.rl_question)
    public void onClickFAQ() {
        // Passes the device name and id to the feedback screen under that screen's own extra keys.
        Intent intent = new Intent(LRDS103SettingActivity.this, FeedbackMainActivity.class);
        intent.putExtra(FeedbackMainActivity.DEV_NAME, devName);
        intent.putExtra(FeedbackMainActivity.HD_ID, devId);
        startActivity(intent);
    }

    @OnClick(R.id.rl_update)
    public void onClickUpdateInfo() {
        Intent intent = new Intent(LRDS103SettingActivity.this, DeviceUpdateInfoActivity.class);
        // The literal "devId" key matches DEV_ID. hasUpdate is false if no OTA reply has reported
        // status 1 yet.
        intent.putExtra("devId", devId);
        intent.putExtra("has_update_version", hasUpdate);
        startActivity(intent);
    }

    /**
     * Chooses the firmware prompt. With no entries it shows the no-update dialog with a fixed
     * version string. If the first entry has status 1 it asks for confirmation. Otherwise it hands
     * off to message 2054.
     */
    private void showDialog() {
        if (mUpgradeinfoList.size() == 0) {
            myDialog.setGone().setTitle(getString(R.string.firmware_no_update_title))
                    .setMsg(getString(R.string.firmware_no_update_one) + "0.0.1")
                    .setPositiveButton(getString(R.string.login_with_phone_sure),
                            R.color.at_add_device_success, null).show();
        } else {
            if (mUpgradeinfoList.get(0).getUpgradeStatus() == 1) {
                myDialog.setGone()
                        .setMsg(getString(R.string.update_confirm))
                        .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Reads datapoint "110" as an int. A value of 5 sends 2053 and
                                    // stops, while any other value, or a read that throws, sends
                                    // 2054.
                                    int value = mTuyaCameraDevice.getCurrentValue("110", int.class);
                                    if (value == 5) {
                                        mHandler.sendEmptyMessage(2053);
                                        return;
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                                mHandler.sendEmptyMessage(2054);
                            }
                        })
                        .setNegativeButton(getString(R.string.ty_cancel), R.color.at_add_device_success, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
            } else {
                mHandler.sendEmptyMessage(2054);
            }

        }
    }

    @OnClick(R.id.rl_other)
    public void onClickBasicSetting() {
        Intent intent = new Intent(LRDS103SettingActivity.this, LRDS103BasicFunctionSettingActivity.class);
        // With CLEAR_TOP and SINGLE_TOP together, an existing instance of the target in the task
        // is brought back instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(INTENT_DEVICE_TYPE, devType);
        intent.putExtra("fwVersion", fwVersion);
        intent.putExtra("devId", devId);
        intent.putExtra("role", role);
        ActivityUtils.startActivity(LRDS103SettingActivity.this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @OnClick(R.id.rl_advanced_set)
    public void onClickAdvancedSetting() {
        Intent intent = new Intent(LRDS103SettingActivity.this, AdvancedSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Passes on everything the advanced screen needs from this screen's own intent, including
        // the online flag, SDK provider and local key read in initDeviceControl.
        intent.putExtra("fwVersion", fwVersion);
        intent.putExtra("devId", devId);
        intent.putExtra(INTENT_IS_ONLINE, isOnline);
        intent.putExtra(INTENT_SDK_POROVIDER, sdkProvider);
        intent.putExtra(INTENT_DEVICE_TYPE, devType);
        intent.putExtra(INTENT_LOCALKEY, localKey);
        ActivityUtils.startActivity(LRDS103SettingActivity.this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @OnClick(R.id.rl_service_set)
    public void onClickDeviceInfo() {
        Intent intent = new Intent(LRDS103SettingActivity.this, DeviceInfoActivity.class);
        // Same flags as the other setting screens. The shared flag travels under IS_SHARED.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("devId", devId);
        intent.putExtra(INTENT_DEVICE_TYPE, devType);
        intent.putExtra(IS_SHARED, isShare);
        ActivityUtils.startActivity(LRDS103SettingActivity.this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @OnClick(R.id.rl_start_value)
    public void onClickValueService() {
        try {
            // The purchase service is looked up at click time and kept in cameraCloudService so
            // onDestroy can destroy it. A null lookup does nothing, and any exception shows the
            // operation-failure toast. The home id sent comes from FamilyManager, not from the
            // static homeId.
            cameraCloudService = (AbsCameraCloudPurchaseService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraCloudPurchaseService.class.getName());
            if (cameraCloudService != null) {
                cameraCloudService.buyCloudStorage(this, ThingHomeSdk.getDataInstance().getDeviceBean(devId), String.valueOf(FamilyManager.getInstance().getCurrentHomeId()), new AbsCloudCallback() {
                    @Override
                    public void onError(String code, String error) {
                        super.onError(code, error);
                    }
                });
            }
        } catch (Exception e) {
            ToastUtil.showToast(LRDS103SettingActivity.this, getString(R.string.error_description_operation_failure));
        }
    }

    @OnClick(R.id.rl_remove_dev)
    public void onClickRemoveDev() {
        // Without a device id there is nothing to remove, so no dialog opens.
        if (devId == null) {
            return;
        }
        DialogUtil.simpleConfirmDialog(LRDS103SettingActivity.this, isShare ? getString(R.string.device_confirm_remove_shared) : getString(R.string.device_confirm_remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    ProgressUtil.showLoading(LRDS103SettingActivity.this, R.string.loading);
                    // A shared device only drops this user's received share, while an owned device
                    // goes through resetFactory on a new device instance. On success, both paths
                    // hide the loading view, post FactoryResetEvent and close the screen.
                    if (isShare) {
                        ThingHomeSdk.getDeviceShareInstance()
                                .removeReceivedDevShare(devId,
                                        new IResultCallback() {
                                            @Override
                                            public void onError(String code, String error) {
                                                ProgressUtil.hideLoading();
                                                // Maps the SDK error text to a localized message by
                                                // substring match. The checks run in order and the
                                                // first match wins, and text that matches none is
                                                // shown as it is. For example, text containing both
                                                // the timeout and network strings shows the timeout
                                                // message.
                                                if (error.contains(getString(R.string.error_timeout))) {
                                                    ToastUtil.showToast(LRDS103SettingActivity.this, getString(R.string.error_description_timeout));
                                                } else if (error.contains(getString(R.string.error_send))) {
                                                    ToastUtil.showToast(LRDS103SettingActivity.this, getString(R.string.error_description_send));
                                                } else if (error.contains(getString(R.string.error_network))) {
                                                    ToastUtil.showToast(LRDS103SettingActivity.this, getString(R.string.error_description_network));
                                                } else if (error.contains(getString(R.string.error_operation_failed))) {
                                                    ToastUtil.showToast(LRDS103SettingActivity.this, getString(R.string.error_description_operation_failure));
                                                } else {
                                                    ToastUtil.showToast(LRDS103SettingActivity.this, error);
                                                }
                                            }

                                            @Override
                                            public void onSuccess() {
                                                ProgressUtil.hideLoading();
                                                RxBus.getIntanceBus().post(new FactoryResetEvent());
                                                finish();
                                            }
                                        });
                    } else {
                        ThingHomeSdk.newDeviceInstance(devId).resetFactory(new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                ProgressUtil.hideLoading();
                                // Same error-text mapping and order as in the shared-device
                                // branch.
                                if (error.contains(getString(R.string.error_timeout))) {
                                    ToastUtil.showToast(LRDS103SettingActivity.this, getString(R.string.error_description_timeout));
                                } else if (error.contains(getString(R.string.error_send))) {
                                    ToastUtil.showToast(LRDS103SettingActivity.this, getString(R.string.error_description_send));
                                } else if (error.contains(getString(R.string.error_network))) {
                                    ToastUtil.showToast(LRDS103SettingActivity.this, getString(R.string.error_description_network));
                                } else if (error.contains(getString(R.string.error_operation_failed))) {
                                    ToastUtil.showToast(LRDS103SettingActivity.this, getString(R.string.error_description_operation_failure));
                                } else {
                                    ToastUtil.showToast(LRDS103SettingActivity.this, error);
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
            }
        });

    }

    @OnClick(R.id.rl_reset)
    public void onClickReset() {
        // When isCommomMember is set, only a permission notice appears. Otherwise the OK button
        // calls resetFactory on the iTuyaDevice created in initDeviceControl.
        if (isCommomMember) {
            myDialog.setGone()
                    .setTitle(getString(R.string.point_out))
                    .setMsg(getString(R.string.tv_permission_reset))
                    .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, null)
                    .show();
        } else {
            myDialog.setGone()
                    .setTitle(getString(R.string.point_out))
                    .setMsg(getString(R.string.tv_hint_reset))
                    .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iTuyaDevice.resetFactory(new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    Log.d(TAG, "errorcode:" + code + "errorMSg:" + error);
                                    // The failure toast goes through mHandler as code 2058, and
                                    // the SDK details are only logged.
                                    mHandler.sendEmptyMessage(2058);
                                }

                                @Override
                                public void onSuccess() {
                                    // Success queues the success toast, posts FactoryResetEvent
                                    // and then closes the screen.
                                    mHandler.sendEmptyMessage(2059);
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
        myDialog.setGone()
                .setTitle(getString(R.string.point_out))
                .setMsg(getString(R.string.tv_hint_restart))
                .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes true to DP_RESTART through the presenter. When showResult later
                        // receives that code, it posts UpdateCompleteEvent and closes the screen.
                        settingPresenter.setBooleanDPS(DP_RESTART, true);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), R.color.at_add_device_success, null)
                .show();
    }

    /**
     * Reads every intent extra before creating the SDK handles. Missing extras fall back to 0 for
     * homeId, -1 for type and provider, false for the flags, and null for the strings, so localKey
     * can end up null even though it starts empty.
     */
    private void initDeviceControl() {
        //获取对应id
        devId = getIntent().getStringExtra(DEV_ID);
        homeId = getIntent().getLongExtra("homeId", 0);
        devType = getIntent().getIntExtra(INTENT_DEVICE_TYPE, -1);
        isOnline = getIntent().getBooleanExtra(INTENT_IS_ONLINE, false);
        sdkProvider = getIntent().getIntExtra(INTENT_SDK_POROVIDER, -1);
        localKey = getIntent().getStringExtra(INTENT_LOCALKEY);
        isShare = getIntent().getBooleanExtra(IS_SHARED, false);
        fwVersion = getIntent().getStringExtra("fwVersion");
        mTuyaCameraDevice = ThingIPCSdk.createIPCDpHelper(devId);
        helper = new FamilySpHelper();
        devName = helper.getCurrentDevName(devId);
        // Name and role come from FamilySpHelper, keyed by devId, rather than from the intent.
        role = helper.getCurrentUserRole(devId);
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        // The listener only logs datapoint updates. Removal, status and network changes are
        // ignored, so this screen does not react to them.
        iTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String s) {
                Log.d(TAG, " dpStr:" + s);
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
        // Releases the bound views, the datapoint helper and any cloud service that was looked up.
        // An exception while destroying the service is swallowed so the rest of shutdown still
        // runs.
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }
        if (null != mTuyaCameraDevice) {
            mTuyaCameraDevice.onDestroy();
        }

        if (cameraCloudService != null) {
            try {
                cameraCloudService.destroy();
            } catch (Exception e) {
                //ignore
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        }
    }


    @Override
    public void showResult(String code, boolean result) {
        if ("105".equals(code)) {
            if (result) {
                showToast(R.string.ipc_private_set_success);
            } else {
                showToast(R.string.ipc_private_set_fail);
            }
        } else if (DP_RESTART.equals(code)) {
            RxBus.getIntanceBus().post(new UpdateCompleteEvent());
            finish();
        } else {
            showToast(result ? R.string.switch_on : R.string.switch_off);
        }
    }


    @Override
    public void showResult(String code, String msg) {
        // A null or whitespace-only message is replaced with the fail_set text. runOnUiThread then
        // shows the toast on the UI thread, whichever thread made the call.
        if (msg == null || msg.trim().length() == 0) {
            msg = getResources().getString(R.string.fail_set);
        }
        final String finalMsg = msg;
        runOnUiThread(() -> showToast(finalMsg));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void updateFormatView(int status, String value) {

    }

    @Override
    public void showResetFactoryResult(String code, String msg, String error) {

    }

}
