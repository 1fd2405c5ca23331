/*
 * Shows the pending firmware upgrade for one device and runs it through an OTA instance created
 * from the device id in the launching intent. onCreate binds the views, picks the upgrade entry
 * from the intent list, fills in version, size and description, and then builds the dialog used
 * for all prompts. Tapping the start view opens a confirmation dialog whose positive button calls
 * startUpdate. startUpdate swaps the info panel for the progress panel and registers a listener
 * that mirrors OTA progress, success, failure and timeout onto the views. Success reaches the
 * completion dialog through mHandler, and confirming that dialog posts an UpdateCompleteEvent and
 * closes the screen.
 */
package com.tuya.smart.android.demo.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IOtaListener;
import com.calverex.smart.sdk.api.IThingOta;
import com.calverex.smart.sdk.bean.OTAErrorMessageBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
import com.tuya.smart.android.demo.base.widget.CustomHorizontalProgres;
import com.tuya.smart.android.demo.camera.event.UpdateCompleteEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UpdateInfoActivity extends BaseActivity {

    private static final String TAG = "UpdateInfoActivity";
    @BindView(R.id.tv_update_info)
    TextView mTvUpdateInfo;
    @BindView(R.id.tv_update_content)
    TextView mTvUpdateContent;
    @BindView(R.id.tv_update_name)
    TextView mTvUpdateName;
    @BindView(R.id.horizontalProgress)
    CustomHorizontalProgres mHorProgress;
    @BindView(R.id.tv_update_desc)
    TextView mTvUpdateDesc;
    @BindView(R.id.linear_updating)
    LinearLayout mLinearUpdating;
    @BindView(R.id.ll_update)
    LinearLayout mLinearUpdate;
    @BindView(R.id.tv_update_status)
    TextView mTvUpdateStatus;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.tv_update_version)
    TextView mTvVersion;
    /**
     * Replaced in initData by the list from the "update_info" intent extra, so this empty list is
     * only the initial value.
     */
    private List<UpgradeInfoBean> mUpgradeinfoList = new ArrayList<>();
    /**
     * Built in onCreate after initData and reused by both showDialog and showCompleteDialog.
     */
    private AlertDialog myDialog;
    private static final int MSG_UPDATE_COMPLETE=1;
    /**
     * Created from devId in initData and released in onDestroy.
     */
    private IThingOta iTuyaOta;

    private String devId;
    /**
     * The chosen entry; it stays null when no list entry has upgrade status 1, which leaves the
     * info views unfilled and makes startUpdate return at once.
     */
    private UpgradeInfoBean mUpgradeInfo;
    private Unbinder unbinder;

    /**
     * Created with the no-argument constructor, so it handles messages on the thread that builds
     * the activity, the main thread; onSuccess uses it to open the completion dialog there.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==MSG_UPDATE_COMPLETE){
                showCompleteDialog();
            }
            super.handleMessage(msg);
        }
    };

    @OnClick({R.id.tv_start_update})
    void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_start_update) {
            showDialog();
        }
    }

    /**
     * setCancelable(false) leaves the positive button as the way to close it; that button posts
     * UpdateCompleteEvent on RxBus for other subscribers and then finishes this activity.
     */
    private void showCompleteDialog() {
        myDialog.setGone()
                .setCancelable(false)
                .setMsg(getString(R.string.firmware_upgrade_success))
                .setPositiveButton(getString(R.string.login_with_phone_sure),
                        R.color.at_add_device_success, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RxBus.getIntanceBus().post(new UpdateCompleteEvent());
                                finish();
                            }
                        })
                .show();
    }

    /**
     * Confirmation step before the upgrade: the negative button has a null listener, and only the
     * positive button starts the OTA through startUpdate.
     */
    private void showDialog() {
        myDialog.setGone()
                .setTitle(getString(R.string.update_notes))
                .setMsg(getString(R.string.update_detail))
                .setNegativeButton(getString(R.string.ty_cancel), R.color.at_add_device_success, null)
                .setPositiveButton(getString(R.string.login_with_phone_sure),
                        R.color.at_add_device_success, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startUpdate();
                            }
                        })
                .show();
    }

    private void startUpdate() {
        // Guard for the case where initData found no entry with upgrade status 1.
        if (mUpgradeInfo == null) {
            return;
        }
        mLinearUpdate.setVisibility(View.GONE);
        mLinearUpdating.setVisibility(View.VISIBLE);
        // Keeps the layout's default description text when the entry has no upgrading description.
        if (!TextUtils.isEmpty(mUpgradeInfo.getUpgradingDesc())) {
            mTvUpdateDesc.setText(mUpgradeInfo.getUpgradingDesc());
        }
        mTvVersion.setText(String.format(getString(R.string.updating_to),mUpgradeInfo.getVersion()));
        iTuyaOta.startOta();
        iTuyaOta.setOtaListener(new IOtaListener() {
            @Override
            public void onSuccess(int type) {
                Log.d(TAG, "update Success:");
                // The callbacks set mHorProgress directly but route TextView changes through
                // mTvProgress.post so those run on the UI thread.
                mTvProgress.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvUpdateStatus.setText(getString(R.string.firmware_upgrade_success));
                        mTvProgress.setText("100%");
                        // Sent after the status and "100%" text are set in this same runnable, so
                        // the completion dialog opens over the finished state.
                        mHandler.sendEmptyMessage(MSG_UPDATE_COMPLETE);
                    }
                });
                mHorProgress.setProgress(100);
            }

            @Override
            public void onFailure(int type, String code, String error) {
                Log.d(TAG, "update error msg:" + error);
                // Failure, failure with text and timeout all reset the bar to 0, clear the
                // percentage, show the failure status and a toast, and leave the progress panel
                // visible.
                mHorProgress.setProgress(0);
                mTvProgress.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvUpdateStatus.setText(getString(R.string.firmware_upgrade_failure));
                        mTvProgress.setText("");
                        ToastUtil.shortToast(UpdateInfoActivity.this, R.string.firmware_upgrade_failure);
                    }
                });

            }

            @Override
            public void onFailureWithText(int type, String code, OTAErrorMessageBean messageBean) {
               Log.d(TAG,"onFailureWithText:"+messageBean.getText());
               mHorProgress.setProgress(0);
                mTvProgress.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvUpdateStatus.setText(getString(R.string.firmware_upgrade_failure));
                        mTvProgress.setText("");
                        ToastUtil.shortToast(UpdateInfoActivity.this, R.string.firmware_upgrade_failure);
                    }
                });
            }

            @Override
            public void onStatusChanged(int type, int status) {

            }

            @Override
            public void onProgress(int type, int progress) {
                Log.d(TAG, "onProgress:" + progress);
                mHorProgress.setProgress(progress);
                mTvProgress.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the bar's value when the runnable runs instead of capturing
                        // progress, so the label shows the latest value even after several quick
                        // callbacks.
                        mTvProgress.setText(mHorProgress.getProgress() + "%");
                    }
                });
            }

            @Override
            public void onTimeout(int type) {
                Log.d(TAG, "onTimeout");
                mHorProgress.setProgress(0);
                mTvProgress.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvUpdateStatus.setText(getString(R.string.firmware_upgrade_failure));
                        mTvProgress.setText("");
                        ToastUtil.shortToast(UpdateInfoActivity.this, R.string.firmware_upgrade_failure);
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipc_update_info);
        // Views must be bound before initData writes into them.
        unbinder = ButterKnife.bind(this);
        initData();
        // Created after initData; it is used only from click handlers, which come later.
        myDialog = new AlertDialog(this).builder();
    }

    private void initData() {
        // Unchecked cast of the serialized extra; the "devId" extra on the next line selects the
        // device the OTA instance targets.
        mUpgradeinfoList = (List<UpgradeInfoBean>) getIntent().getSerializableExtra("update_info");
        devId = getIntent().getStringExtra("devId");
        iTuyaOta = ThingHomeSdk.newOTAInstance(devId);
        // There is no break, so when several entries have status 1 the last one wins.
        for (UpgradeInfoBean upgradeInfoBean : mUpgradeinfoList) {
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                mUpgradeInfo = upgradeInfoBean;
            }
        }
        if (mUpgradeInfo != null) {
            // "###.00" always prints two decimals but no leading zero, so 0.5 formats as ".50".
            DecimalFormat decimalFormat = new DecimalFormat("###.00");
            // file size in bytes shown as megabytes
            double dV = (double) Math.round(mUpgradeInfo.getFileSize())
                    / (1024 * 1024);
            // Example: a file size of 5242880 gives 5242880 / 1048576 = 5.0, shown as "5.00M" in
            // the new-version text.
            mTvUpdateInfo.setText(String.format(getString(R.string.new_version_find),mUpgradeInfo.getVersion(),(decimalFormat.format(dV) + "M")));
            mTvUpdateName.setText(String.format(getString(R.string.update_new_version), mUpgradeInfo.getTypeDesc()));
            mTvUpdateContent.setText(mUpgradeInfo.getDesc());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind clears the bound view fields and the click listener, and iTuyaOta.onDestroy
        // releases the OTA instance for this device.
        if (null != unbinder) {
            unbinder.unbind();
        }
        if (null != iTuyaOta) {
            iTuyaOta.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
