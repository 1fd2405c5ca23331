/*
 * Shows a Bluetooth device's details screen: name, id and icon come from FamilySpHelper, keyed by
 * the device id in the launching intent. The user can rename the device, replace its icon with a
 * picked image, or open an upgrade screen. Rename and icon changes go through
 * BlueToothSleepMonitorDevInfoPresenter, which reports back through showResult; on success the new
 * value is shown and written back to FamilySpHelper. Each onResume hides the upgrade badge and
 * asks the mesh SDK for upgrade info, and the callback posts a message to mHandler, which shows or
 * hides the badge. A FinishActivityEvent on the Rx bus closes the screen.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

public class BlueToothSleepMonitorDeviceInfoActivity extends BaseActivity implements ISettingView {
    /**
     * Extra key used when starting the upgrade screen; the incoming device id is read under
     * "intent_devId" instead.
     */
    public static final String DEV_ID = "devId";
    private static final String HOME_ID = "homeId";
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
    private String devId;
    private String devName;
    private BlueToothSleepMonitorDevInfoPresenter presenter;
    private FamilySpHelper helper;
    private List<LocalMedia> selectList = new ArrayList<>();
    private AlertNeilDialog renameDialog;
    private String iconUrl;
    private PopupWindow pop;
    /**
     * Static, so every instance shares it; initView sets it per device and updateName checks it,
     * where only a value above zero allows renaming.
     */
    static int role = -1;
    public static final String TAG = "BlueToothSleepMonitorDeviceInfoActivity";
    /**
     * Static and public: each initView overwrites it with the intent's home id, or 0 when the
     * extra is absent.
     */
    public static long homeId;
    private IThingDevice bleDevice;
    /**
     * Holds the last upgrade query's results; the BLEUpgradeBean list can be added here only
     * because that type is assignable to UpgradeInfoBean.
     */
    private List<UpgradeInfoBean> mUpgradeinfoList = new ArrayList<>();
    /**
     * onResume resets this to false and getVersionInfo may set it true; it is passed to the
     * upgrade screen, so a click before the query answers sends false.
     */
    private boolean hasUpdate;
    private String type;

    @OnClick(R.id.rl_update)
    void onClick(View view) {
        // The upgrade screen receives the device id, home id and update flag; any non-empty
        // incoming device type is forwarded as the fixed value "sock", and an empty or absent one
        // adds no extra.
        if (view.getId() == R.id.rl_update) {
            Intent intent = new Intent(this, BleDeviceUpdateInfoActivity.class);
            intent.putExtra(DEV_ID, devId);
            intent.putExtra(HOME_ID, homeId);
            intent.putExtra("has_update_version", hasUpdate);
            if (!TextUtils.isEmpty(type)) {
                intent.putExtra("device_type", "sock");
            }
            startActivity(intent);
        }
    }

    private OnResultCallbackListener<LocalMedia> launcherResult;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_bluetooth_sleep_monitor_info);
        // Binding must come before initView, which writes into the bound TextViews and ImageView.
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initView();
        // initView must run first because it creates bleDevice, which the presenter receives here;
        // swapping the two calls would hand the presenter null.
        initPresenter();
        launcherResult = createActivityResultLauncher();
    }

    private OnResultCallbackListener<LocalMedia> createActivityResultLauncher() {
        OnResultCallbackListener<LocalMedia> resultLauncher = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Replaces any earlier pick with the new result, and only the first item's cropped
                // path is uploaded. showResult later reads that same item, so selectList must stay
                // unchanged until the presenter answers. An empty result does nothing and shows no
                // loading dialog.
                if (selectList.size() > 0) {
                    selectList.clear();
                }

                selectList.addAll(result);
                if (selectList.size() > 0) {
                    showLoadingDialog();
                    presenter.updateIcon(selectList.get(0).getCutPath());
                }
            }
        };
        return resultLauncher;
    }

    private void initPresenter() {
        presenter = new BlueToothSleepMonitorDevInfoPresenter(this, bleDevice);
    }

    @OnClick({R.id.ll_device_name})
    public void updateName() {
        // The dialog is built once in initView and reused; when role is zero or below, including
        // the initial -1, a click does nothing.
        if (role > 0) {
            renameDialog.setGone().setTitle(getString(R.string.rename_device)).setInput(devName).setPositiveButton(getString(R.string.Confirm), R.color.lux_black, v -> {
                // Whitespace-only input is rejected with a toast and the dialog closes. Otherwise
                // the untrimmed text is kept in devName before the request, and showResult
                // displays and stores it only on success.
                if (renameDialog.getInput().trim().length() == 0) {
                    showToast(R.string.dev_name_check_tip);
                    SoftInputUtils.hideSoftInput(this, renameDialog.getView());
                    renameDialog.dismiss();
                    return;
                }
                devName = renameDialog.getInput();
                presenter.renameDevice(devName);
                SoftInputUtils.hideSoftInput(this, renameDialog.getView());
                renameDialog.dismiss();
            }).setNegativeButton(getString(R.string.file_select_cancel), R.color.lux_black, v -> {
                SoftInputUtils.hideSoftInput(this, renameDialog.getView());
                renameDialog.dismiss();
            }).show();
        }
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_device_set));
    }

    /**
     * Loads iconUrl from FamilySpHelper, showing the given drawable as a placeholder while
     * loading; results are kept in Glide's disk cache.
     */
    private void setIcon(int defaultRes) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(defaultRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(iconUrl)
                .apply(options)
                .into(iv_ipc_pic);
    }

    private void initView() {
        helper = new FamilySpHelper();
        renameDialog = new AlertNeilDialog(this).builder();
        // Reads the device id under "intent_devId", not DEV_ID; everything below, including the
        // SDK device instance, is keyed by it.
        devId = getIntent().getStringExtra("intent_devId");
        homeId = getIntent().getLongExtra(HOME_ID, 0);
        type = getIntent().getStringExtra("device_type");
        //获取当前设备的角色
        role = helper.getCurrentUserRole(devId);
        devName = helper.getCurrentDevName(devId);
        iconUrl = helper.getCurrentDevIconUrl(devId);
        tv_device_name.setText(devName);
        tv_device_id.setText(devId);
        bleDevice = ThingHomeSdk.newDeviceInstance(devId);
        setIcon(R.drawable.pic_sleep_baby);
        registerRxBus(FinishActivityEvent.class, new Consumer<FinishActivityEvent>() {
            @Override
            public void accept(FinishActivityEvent event) throws Exception {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag and badge before each query keeps a previous answer from showing when
        // the new query fails, since onError changes neither.
        hasUpdate = false;
        if (rl_update_count != null) {
            rl_update_count.setVisibility(View.GONE);
        }
        getVersionInfo();
    }

    @Override
    public void showResult(String action, boolean success) {
        // Only the "name" and "icon" actions are handled; other values are ignored, and a null
        // action would throw.
        if (action.equals("name")) {
            if (success) {
                tv_device_name.setText(devName);
                helper.putCurrentDevName(devId, devName);
            }
            showToast(success ? R.string.success : R.string.ipc_operation_f);
        } else if (action.equals("icon")) {
            // A successful upload shows the local cropped file and stores its path as the icon
            // URL, so later setIcon calls load that file. The loading dialog opened by the image
            // picker is closed on either outcome.
            if (success) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.pic_sleep_baby)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this)
                        .load(selectList.get(0).getCutPath())
                        .apply(options)
                        .into(iv_ipc_pic);
                helper.putCurrentDevIconUrl(devId, selectList.get(0).getCutPath());
            }
            dismissLoadingDialog();
            showToast(getString(success ? R.string.ipc_device_icon_success : R.string.ipc_device_icon_fail));
        }
    }

    /**
     * Dismisses and drops the popup if it is showing, then restores the name text from
     * FamilySpHelper in every case.
     */
    private void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
        tv_device_name.setText(helper.getCurrentDevName(devId));
    }

    @Override
    public void updateFormatView(int format, String path) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that may still be open if an icon upload had not yet answered.
        dismissLoadingDialog();
    }

    private void getVersionInfo() {
        // Results arrive on an SDK callback, so UI changes go through mHandler rather than
        // touching views here.
        ThingHomeSdk.getMeshInstance().requestUpgradeInfo(devId, new IRequestUpgradeInfoCallback() {
            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> bleUpgradeBeans) {
                if (mUpgradeinfoList.size() > 0) {
                    mUpgradeinfoList.clear();
                }
                if (bleUpgradeBeans != null) {
                    mUpgradeinfoList.addAll(bleUpgradeBeans);

                    // hasUpdate is true when any bean in the list has an available upgrade. An
                    // empty or null list leaves it as set in onResume.
                    for (BLEUpgradeBean bean : bleUpgradeBeans) {
                        if (bean.getUpgradeStatus() == 1) {
                            hasUpdate = true;
                            break;
                        }
                    }
                }
                // Message 2055 shows the badge and 2056 hides it.
                if (hasUpdate) {
                    mHandler.sendEmptyMessage(2055);
                } else {
                    mHandler.sendEmptyMessage(2056);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Errors are only logged, and the badge stays as onResume left it.
                Log.d(TAG, "errorCode:" + errorCode + " errorMsg:" + errorMessage);
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it uses the main
     * thread's Looper; badge changes happen there whatever thread the SDK callback used.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2055:
                    try {
                        // The badge always shows 1, however many beans report status 1; exceptions
                        // here are logged instead of thrown.
                        rl_update_count.setVisibility(View.VISIBLE);
                        tv_update_count.setText(String.valueOf(1));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;

                case 2056:
                    if (rl_update_count != null) {
                        rl_update_count.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showResult(String resultCode, String resultDescription) {

    }

    @Override
    public void showResetFactoryResult(String code, String description, String errorMsg) {

    }
}
