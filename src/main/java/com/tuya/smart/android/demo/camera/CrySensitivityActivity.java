/*
 * Screen for choosing between a low and a high cry sensitivity for one camera. The screen reads
 * and writes the data point CRY_SENSITIVITY through CrySenPresenter. It marks the chosen option
 * from the last value stored under the preference key "tv_voice_sets", where a value ending in "0"
 * means low and one ending in "1" means high. Taps send the new value on a background thread. The
 * ISettingView callbacks then store what is reported, redraw the check images and show a toast.
 * onCreate must build the SDK objects before the presenter, and the presenter before the views use
 * it.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.camera.presenter.CrySenPresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

public class CrySensitivityActivity extends BaseActivity implements ISettingView, View.OnClickListener {
    public static final String TAG = CrySensitivityActivity.class.getSimpleName();
    private IThingDevice iTuyaDevice;
    /**
     * Camera data-point helper created for devId, handed to the presenter and released in
     * onDestroy.
     */
    private IThingIPCDpHelper mTuyaCameraDevice;
    private Unbinder unbinder;
    private String devId;
    private CrySenPresenter crySenPresenter;

    @BindView(R.id.rl_low)
    LinearLayout rl_low;
    @BindView(R.id.rl_high)
    LinearLayout rl_high;
    @BindView(R.id.ck_low)
    ImageView ck_low;
    @BindView(R.id.ck_high)
    ImageView ck_high;

    /**
     * Data point id used for reading, writing and dispatching results; it has to be a compile-time
     * constant so it can serve as a switch case label in showResult.
     */
    public static final String CRY_SENSITIVITY = "232";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_cry_sen_set);
        // Binding must come before initView, which uses the bound views.
        unbinder = ButterKnife.bind(this);

        initToolbar();
        initTitle();
        // Creates the SDK objects that initPresenter passes on, so this order is required.
        initDeviceControl();
        initPresenter();

        initView();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_cry_voice_sets));
    }

    private void initDeviceControl() {
        // Both SDK objects below are keyed by this extra; the screen assumes the caller supplied
        // it.
        devId = getIntent().getStringExtra("devId");

        mTuyaCameraDevice = ThingIPCSdk.createIPCDpHelper(devId);
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
    }

    private void initPresenter() {
        crySenPresenter = new CrySenPresenter(this, mTuyaCameraDevice, iTuyaDevice);
    }

    private void initView() {
        handlerCrySen();
        rl_low.setOnClickListener(this);
        rl_high.setOnClickListener(this);
    }

    /**
     * Draws the stored choice first, then asks the presenter for the current value of the data
     * point. Any other ending, for example "2", leaves both images unchanged. Any exception, from
     * the preference read or from the request, is logged rather than thrown.
     */
    private void handlerCrySen() {
        try {
            String crysen = PreferenceUtils.getString(CrySensitivityActivity.this, "tv_voice_sets");
            if (crysen.endsWith("0")) {
                ck_low.setImageResource(R.drawable.ic_photoalbum_select);
                ck_high.setImageResource(R.drawable.ic_photoalbum);
            } else if (crysen.endsWith("1")) {
                ck_low.setImageResource(R.drawable.ic_photoalbum);
                ck_high.setImageResource(R.drawable.ic_photoalbum_select);
            }
            crySenPresenter.getDPS(CRY_SENSITIVITY, devId);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    @Override
    public void onClick(View view) {
        // Sends 0 for low and 1 for high off the main thread. The check images are not changed
        // here; they change only when a callback redraws them.
        switch (view.getId()) {
            case R.id.rl_low:
                new Thread(() -> crySenPresenter.setIntDPS(CRY_SENSITIVITY, 0)).start();
                break;
            case R.id.rl_high:
                new Thread(() -> crySenPresenter.setIntDPS(CRY_SENSITIVITY, 1)).start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields, which is why showResult checks ck_low for null.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (mTuyaCameraDevice != null) {
            mTuyaCameraDevice.onDestroy();
        }

        if (iTuyaDevice != null) {
            iTuyaDevice.onDestroy();
        }
    }

    @Override
    public void showResetFactoryResult(String devId, String dpIdFactory, String dpIdReset) {

    }

    @Override
    public void showResult(String dpId, boolean success) {
        String voice_sets = PreferenceUtils.getString(CrySensitivityActivity.this, "tv_voice_sets");
        if (voice_sets.endsWith("0")) {
            if (ck_low != null) {
                ck_low.setImageResource(R.drawable.ic_photoalbum_select);
                ck_high.setImageResource(R.drawable.ic_photoalbum);
            }
        } else if (voice_sets.endsWith("1")) {
            if (ck_low != null) {
                ck_low.setImageResource(R.drawable.ic_photoalbum);
                ck_high.setImageResource(R.drawable.ic_photoalbum_select);
            }

        }
    }

    @Override
    public void showResult(String dpId, String msg) {
        // A blank or null message falls back to the generic failure text.
        if (msg == null || msg.trim().length() == 0) {
            msg = getResources().getString(R.string.fail_set);
        }

        switch (dpId) {
            case CRY_SENSITIVITY:
                // Redraws from the stored value and requests the data point again.
                handlerCrySen();
                break;

            default:
                break;
        }

        // The first matching fragment wins, checked in the order timeout, send, network, operation
        // failed. Text that matches none is shown as it is.
        if (msg.contains(getString(R.string.error_timeout))) {
            msg = getString(R.string.error_description_timeout);
        } else if (msg.contains(getString(R.string.error_send))) {
            msg = getString(R.string.error_description_send);
        } else if (msg.contains(getString(R.string.error_network))) {
            msg = getString(R.string.error_description_network);
        } else if (msg.contains(getString(R.string.error_operation_failed))) {
            msg = getString(R.string.error_description_operation_failure);
        }

        final String toastMsg = msg;
        // Posted to the UI thread so this callback can be called from a worker thread.
        runOnUiThread(() -> showToast(toastMsg));
    }

    @Override
    public void updateFormatView(int format, String des) {
        // Only format 0 is handled. If the stored value is "0" and des is "1", the high option is
        // marked and "1" is stored. A des equal to the stored value is only saved again. A null
        // stored value or a null des raises an exception, which is logged.
        if (format == 0) {
            try {
                String localUpdate = PreferenceUtils.getString(CrySensitivityActivity.this, "tv_voice_sets");
                if (!localUpdate.equals(des)) {
                    if (des.endsWith("0")) {
                        ck_low.setImageResource(R.drawable.ic_photoalbum_select);
                        ck_high.setImageResource(R.drawable.ic_photoalbum);
                    } else if (des.endsWith("1")) {
                        ck_low.setImageResource(R.drawable.ic_photoalbum);
                        ck_high.setImageResource(R.drawable.ic_photoalbum_select);
                    }
                }
                PreferenceUtils.putString(CrySensitivityActivity.this, "tv_voice_sets", des);
                return;
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
                return;
            }
        }

    }

    @Override
    public Context getContext() {
        return CrySensitivityActivity.this;
    }
}
