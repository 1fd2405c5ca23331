/*
 * Shows a device's firmware version state and runs an over-the-air upgrade for the device id
 * passed in the launching intent. On creation it picks a starting panel from an intent flag. It
 * then asks the OTA SDK for upgrade info and redraws the panels from the reply. Pressing update
 * starts the OTA and arms a three-minute watchdog task on a shared Timer; each progress callback
 * re-arms it, and success or failure cancels it. SDK results reach the views through mHandler,
 * which switches among the finish, start, success and fail panels.
 */
package com.tuya.smart.android.demo.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IOtaListener;
import com.calverex.smart.sdk.api.IThingOta;
import com.calverex.smart.sdk.bean.OTAErrorMessageBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.widget.AlertProgressDialog;
import com.tuya.smart.android.demo.camera.event.UpdateCompleteEvent;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Device upgrade information interface
 */

public class DeviceUpdateInfoActivity extends BaseActivity {

    /**
     * OTA instance that runs the upgrade and carries the listener; created in initView and
     * released in onDestroy.
     */
    private IThingOta iTuyaOta;
    private String devId;
    /**
     * Seeded from the intent extra in initView, then possibly set true again by the upgrade-info
     * reply.
     */
    private boolean hasUpdate;
    /**
     * Copy of the last upgrade-info reply; refilled on each successful query and emptied when the
     * query fails.
     */
    private List<UpgradeInfoBean> mUpgradeinfoList = new ArrayList<>();
    private Unbinder unbinder;

    /**
     * Intent extra key for the boolean that picks the panel shown before the upgrade-info reply
     * arrives.
     */
    public static final String HAS_UPDATE_VERSION = "has_update_version";
    /**
     * What values of mHandler; the handler switches on these to pick the success or failure panel.
     */
    private static final int MSG_UPDATE_COMPLETE = 1;
    private static final int MSG_UPDATE_FAIL = 2;
    private AlertProgressDialog mDialog;
    /**
     * Package size in megabytes with two decimals, such as "5.00"; stays null when the reply gives
     * no positive size, and then onProgress leaves the dialog percentage alone.
     */
    private String mFileSize;
    /**
     * Version offered by the reply, shown on the success panel after the upgrade completes.
     */
    private String mUpdateVersion;

    @BindView(R.id.rl_update_finish)
    RelativeLayout mRlUpdateFinish;

    @BindView(R.id.tv_main)
    TextView tv_main;
    @BindView(R.id.tv_mcu)
    TextView tv_mcu;
    @BindView(R.id.tv_update_tips)
    TextView mTvTips;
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
     * One background thread for the watchdog; its tasks run off the main thread, so their dialog
     * work is posted with runOnUiThread.
     */
    private Timer timer = new Timer();

    @OnClick({R.id.bt_update,R.id.tv_try_again,R.id.bt_try_again})
    void onClick(View view){
        switch (view.getId()) {
            // The text link opens a help screen instead of retrying the upgrade.
            case R.id.tv_try_again:
                Intent intent = new Intent(this,UpdateProblemActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_update:
            case R.id.bt_try_again:
                // The dialog is reset to 0% before the OTA starts so progress callbacks have a
                // visible dialog to update.
                showDialog();
                iTuyaOta.startOta();
                // Drops any earlier watchdog so only one timeout is pending after a retry.
                if (task!=null){
                    task.cancel();
                }
                task = new TimerTask() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUpdateInfoActivity.this);
                                // Not cancelable, so the user must confirm; confirming posts the
                                // completion event and closes the screen, the same exit a success
                                // leads to.
                                builder.setCancelable(false);
                                builder.setMessage(getString(R.string.tv_update_timeout));
                                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Update completion
                                        RxBus.getIntanceBus().post(new UpdateCompleteEvent());
                                        DeviceUpdateInfoActivity.this.finish();
                                    }
                                });
                                builder.create().show();
                            }
                        });
                    }
                };
                // 180 * 1000 ms is 180000 ms, so the timeout dialog appears after three minutes
                // with no progress or result.
                timer.schedule(task, 180 * 1000);
             break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_device_update_info);
        // Binding must come before initView, which reads the bound panels; getVersionInfo runs
        // last so its reply overrides the panel chosen from the intent.
        unbinder = ButterKnife.bind(this);
        initView();
        initToolbar();
        initTitle();
        getVersionInfo();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_update));
        mToolBar.setTitleTextColor(-1);
    }
    private void showDialog() {
        // Each call resets title, percentage and bar, so a retry starts from 0%.
        mDialog.setCancelable(false)
                .setTitle(getString(R.string.ipc_updating))
                .setpercent("0%")
                .setProgress(0)
                .show();
    }

    private void initView() {
        // Passed as-is to both OTA instances, including when the extra is absent and this is null.
        devId = getIntent().getStringExtra("devId");
        hasUpdate = getIntent().getBooleanExtra(HAS_UPDATE_VERSION, false);
        // Provisional panel until the upgrade-info reply arrives and redraws it.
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
        mDialog = new AlertProgressDialog(this).builder();
        iTuyaOta = ThingHomeSdk.newOTAInstance(devId);
        // Success and failure stop the watchdog and hand off to mHandler for the view changes; the
        // other callbacks do nothing.
        iTuyaOta.setOtaListener(new IOtaListener() {
            @Override
            public void onSuccess(int type) {
                // Cancelled so the timeout dialog cannot appear after a result has been reported.
                if (task != null) {
                    task.cancel();
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_COMPLETE);
                }
            }

            @Override
            public void onFailure(int type, String code, String error) {
                if (task != null) {
                    task.cancel();
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_FAIL);
                }
            }

            @Override
            public void onFailureWithText(int type, String code, OTAErrorMessageBean messageBean) {

            }

            @Override
            public void onTimeout(int type) {

            }

            @Override
            public void onStatusChanged(int type, int status) {

            }

            // Each report is posted to mHandler's thread, where it updates the dialog and re-arms
            // the watchdog.
            @Override
            public void onProgress(int type, final int progress) {
                if (mHandler == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The percentage only updates when a package size is known; with mFileSize
                        // empty the watchdog is still re-armed below.
                        if (!TextUtils.isEmpty(mFileSize)) {
                            DecimalFormat df = new DecimalFormat("0.00");
                            // The formatted size is parsed back to a number; with "5.00" and
                            // progress 40, 5.00 / 100 * 40 gives 2.0, so total reads
                            // "2.00MB/5.00MB".
                            double fileSize = df.parse(mFileSize, new ParsePosition(0)).doubleValue();
                          double totle =(float)(fileSize/100)*progress;
                            String total = df.format(totle) + "MB" + "/" + mFileSize + "MB";

                            if (mDialog != null) {
                                mDialog.setCancelable(false)
                                        .setpercent(String.valueOf(progress)+"%")
                                        .setProgress(progress);
                            }
                        }
                        // Replacing the pending task restarts the three-minute window from this
                        // report, so an upgrade that keeps reporting progress does not time out.
                        if (task != null) {
                            task.cancel();
                        }
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUpdateInfoActivity.this);
                                        builder.setCancelable(false);
                                        builder.setMessage(getString(R.string.tv_update_timeout));
                                        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Update completion
                                                RxBus.getIntanceBus().post(new UpdateCompleteEvent());
                                                DeviceUpdateInfoActivity.this.finish();
                                            }
                                        });
                                        builder.create().show();
                                    }
                                });

                            }
                        };
                        // The timer is null after onDestroy, and then no new task is scheduled.
                        if (timer != null) {
                            timer.schedule(task, 180 * 1000);
                        }
                    }
                });
            }
        });
    }


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may change views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_COMPLETE:
                    // Also cancels a watchdog that a progress post queued before this message may
                    // have re-armed.
                    if (task != null) {
                        task.cancel();
                    }
                    // Bound views become null after unbind in onDestroy; the check drops messages
                    // that arrive late.
                    if (mRlUpdateFinish != null && mRlStartUpdate != null && mRlUpdateFail != null && mRlUpdateSuccess != null && mDialog != null) {
                        mDialog.dismiss();
                        // Update completion
                        RxBus.getIntanceBus().post(new UpdateCompleteEvent());
                        mRlUpdateFinish.setVisibility(View.GONE);
                        mRlStartUpdate.setVisibility(View.GONE);
                        mRlUpdateFail.setVisibility(View.GONE);
                        mRlUpdateSuccess.setVisibility(View.VISIBLE);
                        //Returns the firmware version information

                        mTvCompleteVersion.setText(mUpdateVersion);
                        // Shows the label followed by the version taken from the upgrade-info
                        // reply.
                        mTvCompleteVersion.setText(getString(R.string.tv_device_version)+mUpdateVersion);
                    }
                    break;
                case MSG_UPDATE_FAIL:
                        // Same late-message guard as the success case; the fail panel offers both
                        // retry controls.
                        if (mRlUpdateFinish != null && mRlStartUpdate != null && mRlUpdateFail != null && mRlUpdateSuccess != null && mDialog != null) {
                            mDialog.dismiss();
                            mRlUpdateFinish.setVisibility(View.GONE);
                            mRlStartUpdate.setVisibility(View.GONE);
                            mRlUpdateFail.setVisibility(View.VISIBLE);
                            mRlUpdateSuccess.setVisibility(View.GONE);
                        }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * No-op placeholder so cancel() calls made before the first upgrade have a task to act on.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
        }
    };


    private void getVersionInfo() {
        // A separate OTA instance used only for this query; the listener lives on iTuyaOta.
        IThingOta ota = ThingHomeSdk.newOTAInstance(devId);
        ota.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                // A reply arriving after unbind finds null views and is ignored.
                if (mRlUpdateFinish == null) {
                    return;
                }
                if (mUpgradeinfoList.size() > 0) {
                    mUpgradeinfoList.clear();
                }
                if (list != null)
                    mUpgradeinfoList.addAll(list);
                UpgradeInfoBean bean = null;
                StringBuffer stringBuffer = new StringBuffer();


                for (UpgradeInfoBean updateBean : list) {
                    // Upgrade status 1 means a new version is available
                    stringBuffer.append(updateBean.getTypeDesc() + ":" + updateBean.getCurrentVersion() + "\n");
                    // When several entries are pending, the last one in the list becomes bean.
                    if (updateBean.getUpgradeStatus() == 1) {
                        bean = updateBean;
                        // hasUpdate is only ever set to true here. If the server reports nothing
                        // pending, bean stays null and the finish panel is shown below.
                        hasUpdate = true;
                    }
                }
                //The latest version
                if (!hasUpdate || bean == null) {
                    // Up-to-date panel with the first entry's current version; because hasUpdate
                    // may already be true from the intent, the bean == null test covers a reply
                    // with nothing pending.
                    mRlUpdateFinish.setVisibility(View.VISIBLE);
                    mRlStartUpdate.setVisibility(View.GONE);
                    mRlUpdateFail.setVisibility(View.GONE);
                    mRlUpdateSuccess.setVisibility(View.GONE);
                    if (list.size()>0){
                    tv_main.setText(getString(R.string.tv_device_version)+list.get(0).getCurrentVersion());
                    }

                } else {
                    mRlUpdateFinish.setVisibility(View.GONE);
                    mRlUpdateFail.setVisibility(View.GONE);
                    mRlUpdateSuccess.setVisibility(View.GONE);
                    mRlStartUpdate.setVisibility(View.VISIBLE);
                    mTvVersion.setText(bean.getVersion());
                    // Kept for the success panel, which is drawn later by mHandler.
                    mUpdateVersion = bean.getVersion();
                    if (!TextUtils.isEmpty(bean.getUpgradingDesc())) {
                        mTvTips.setText(bean.getUpgradingDesc());
                    }
                    if (!TextUtils.isEmpty(bean.getDesc())) {
                        mTvUpdateinfo.setText(bean.getDesc());
                    }
                    // The size is treated as bytes: 5242880 / (1024 * 1024) is 5.0, formatted as
                    // "5.00" and shown as "5.00MB".
                    if (bean.getFileSize() > 0) {
                        DecimalFormat df = new DecimalFormat("0.00");
                        float updateSize = bean.getFileSize();
                        float updateSize_mb = updateSize / (1024 * 1024);
                        //display the upgrade packet size
                        mFileSize = df.format(updateSize_mb);
                        mTvUpdateSize.setText(getString(R.string.tv_update_package) + mFileSize +"MB");
                    }
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                // The panels keep whatever initView chose from the intent flag.
                mUpgradeinfoList.clear();
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iTuyaOta != null) {
            // The listener is detached first so no further SDK callbacks reach this activity.
            iTuyaOta.setOtaListener(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The watchdog task and timer are cancelled along with iTuyaOta.
        if (iTuyaOta != null) {
            iTuyaOta.onDestroy();
        }
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
            // A null timer makes later progress posts skip scheduling.
            timer = null;
        }
    } 
}
