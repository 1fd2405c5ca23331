/*
 * Lets the user pick one of three modes held in camera data point "108", and shows the choice as
 * one selected checkmark among three rows. On creation it reads the device id from the launching
 * intent, gets a camera control object for it and hands that to InfraredSettingPresenter. It then
 * draws the current mode, first from a cached preference and then from the device. A row tap
 * updates the checkmarks at once, records the choice in the static position, and sends it to the
 * device through the presenter on a new thread. The presenter's callbacks either cache the choice
 * or re-read the device and show a toast.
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

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.camera.presenter.InfraredSettingPresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuyasmart.camera.devicecontrol.ITuyaCameraDevice;
import com.tuyasmart.camera.devicecontrol.TuyaCameraDeviceControlSDK;

public class InfraredSettingActivity extends BaseActivity implements ISettingView, View.OnClickListener {
    public static final String TAG = InfraredSettingActivity.class.getSimpleName();

     @BindView(R.id.rl_automatic)
     LinearLayout rl_automatic;

         @BindView(R.id.rl_close)
     LinearLayout rl_close;

         @BindView(R.id.rl_open)
     LinearLayout rl_open;

         @BindView(R.id.ck_automatic)
     ImageView ck_automatic;

         @BindView(R.id.ck_close)
     ImageView ck_close;

          @BindView(R.id.ck_open)
     ImageView ck_open;

      private Unbinder unbinder;

      private InfraredSettingPresenter infraredSettingPresenter;

      private ITuyaCameraDevice mTuyaCameraDevice;
    private String devId;

    /**
     * Static, so the value outlives this activity and is shared by every instance. onClick
     * compares taps against it, and showResult caches it.
     */
    private static int position;//Current gear

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_infrared_set);

        // Binding must come before initView, whose rows and checkmarks it fills. Likewise
        // initDeviceControl must run before initPresenter, which receives the device object.
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initDeviceControl();
        initPresenter();
        initView();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_infrared_set));
    }


    private void initDeviceControl() {
        devId = getIntent().getStringExtra("devId");
        mTuyaCameraDevice = TuyaCameraDeviceControlSDK.getCameraDeviceInstance(devId);
    }

    private void initPresenter() {
        infraredSettingPresenter = new InfraredSettingPresenter(this, mTuyaCameraDevice);
    }


    private void initView() {
        hanlerINfrared();
        rl_automatic.setOnClickListener(this);
        rl_close.setOnClickListener(this);
        rl_open.setOnClickListener(this);
    }

    /**
     * Draws the checkmarks in two passes: first from the "tv_infrared" preference so something
     * shows at once, then from the device's live value, redrawing only if the two strings differ.
     * For example, a cached "1" and a device value of "2" first select the middle row, then the
     * last. Position becomes 2 and the preference is rewritten to "2". Nothing is drawn when the
     * device lacks data point "108".
     */
    private void hanlerINfrared() {
        try {
            if (mTuyaCameraDevice.isSupportCameraDps("108")) {
                String tv_infrared = PreferenceUtils.getString(this, "tv_infrared");
                if (tv_infrared.endsWith("0")) { //0-Adaptive;
                    ck_automatic.setImageResource(R.drawable.ic_photoalbum_select);
                    ck_close.setImageResource(R.drawable.ic_photoalbum);
                    ck_open.setImageResource(R.drawable.ic_photoalbum);
                } else if (tv_infrared.endsWith("1")) {//1-Off
                    ck_automatic.setImageResource(R.drawable.ic_photoalbum);
                    ck_close.setImageResource(R.drawable.ic_photoalbum_select);
                    ck_open.setImageResource(R.drawable.ic_photoalbum);
                } else if (tv_infrared.endsWith("2")) {//2-On
                    ck_automatic.setImageResource(R.drawable.ic_photoalbum);
                    ck_close.setImageResource(R.drawable.ic_photoalbum);
                    ck_open.setImageResource(R.drawable.ic_photoalbum_select);
                }

                // This live value is what position and the preference take below, whether or not
                // it matched the cache.
                String mode = mTuyaCameraDevice.queryStringCurrentCameraDps("108");
                if (!tv_infrared.equals(mode)) {
                    if (mode.endsWith("0")) { //0-Adaptive;
                        ck_automatic.setImageResource(R.drawable.ic_photoalbum_select);
                        ck_close.setImageResource(R.drawable.ic_photoalbum);
                        ck_open.setImageResource(R.drawable.ic_photoalbum);
                    } else if (mode.endsWith("1")) {//1-Off
                        ck_automatic.setImageResource(R.drawable.ic_photoalbum);
                        ck_close.setImageResource(R.drawable.ic_photoalbum_select);
                        ck_open.setImageResource(R.drawable.ic_photoalbum);
                    } else if (mode.endsWith("2")) {//2-On
                        ck_automatic.setImageResource(R.drawable.ic_photoalbum);
                        ck_close.setImageResource(R.drawable.ic_photoalbum);
                        ck_open.setImageResource(R.drawable.ic_photoalbum_select);
                    }
                }
                position = Integer.parseInt(mode);
                PreferenceUtils.putString(this, "tv_infrared", mode);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }


     @Override
    public void onClick(View v) {
        // Each row acts only if its mode differs from position, so tapping the already selected
        // row sends nothing. The checkmarks change before the device confirms, and the command
        // runs on its own thread rather than the UI thread.
        switch (v.getId()) {
            case R.id.rl_automatic: //Adaptive
                      if (position != 0) {
                        position = 0;
                        new Thread(() -> infraredSettingPresenter.selectNight(0)).start();
                        ck_automatic.setImageResource(R.drawable.ic_photoalbum_select);
                        ck_close.setImageResource(R.drawable.ic_photoalbum);
                        ck_open.setImageResource(R.drawable.ic_photoalbum);
                    }
                break;
            case R.id.rl_close: //Off
                  if (position != 1) {
                    position = 1;
                    new Thread(() -> infraredSettingPresenter.selectNight(1)).start();
                    ck_automatic.setImageResource(R.drawable.ic_photoalbum);
                    ck_close.setImageResource(R.drawable.ic_photoalbum_select);
                    ck_open.setImageResource(R.drawable.ic_photoalbum);
                }
                break;
            case R.id.rl_open: //On
                  if (position != 2) {
                    position = 2;
                    new Thread(() -> infraredSettingPresenter.selectNight(2)).start();
                    ck_automatic.setImageResource(R.drawable.ic_photoalbum);
                    ck_close.setImageResource(R.drawable.ic_photoalbum);
                    ck_open.setImageResource(R.drawable.ic_photoalbum_select);
                }
                break;


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != unbinder) {
            unbinder.unbind();
        }
        if (null != mTuyaCameraDevice) {
            mTuyaCameraDevice.onDestroy();
        }
    }

    @Override
    public void updateFormatView(int type, String value) {

    }

    /**
     * On success the tapped mode in position becomes the cached preference that hanlerINfrared
     * reads next time. A false result changes nothing here.
     */
    @Override
    public void showResult(String method, boolean result) {
        if (result) {
            PreferenceUtils.putString(this, "tv_infrared", String.valueOf(position));
        }
    }

    /**
     * Builds the toast for a presenter message, and an empty or missing message becomes the
     * fail_set text. For data point "108" the checkmarks are redrawn from the device, replacing an
     * earlier tap's checkmarks. Known error substrings are swapped for longer descriptions, and
     * the first match in the order below wins.
     */
    @Override
    public void showResult(String method, String s) {
        if (s == null || s.trim().length() == 0) {
            s = getResources().getString(R.string.fail_set);
        }

        if (method.equals("108")) {
            hanlerINfrared();
        }
        if (s.contains(getString(R.string.error_timeout))) {
            s = getString(R.string.error_description_timeout);
        } else if (s.contains(getString(R.string.error_send))) {
            s = getString(R.string.error_description_send);
        } else if (s.contains(getString(R.string.error_network))) {
            s = getString(R.string.error_description_network);
        } else if (s.contains(getString(R.string.error_operation_failed))) {
            s = getString(R.string.error_description_operation_failure);
        }
        final String msg = s;
        // Posted through runOnUiThread so the toast shows on the UI thread whichever thread
        // delivered the callback.
        runOnUiThread(() -> showToast(msg));
    }

    @Override
    public void showResetFactoryResult(String method, String result, String errorMsg) {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
