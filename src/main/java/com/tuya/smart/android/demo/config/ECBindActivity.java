/*
 * onCreate reads the mode and device type and immediately calls startBind. startBind builds one
 * listener that drives the status text and bottom buttons, picks the camera QR activator or the
 * general activator by mode, and starts it. QR-mode callbacks are forwarded to that same listener,
 * so every mode succeeds and fails in the same way. Success closes every screen registered with
 * ActivityManageUtil. onDestroy stops and destroys the activator, then unbinds the views.
 */
package com.tuya.smart.android.demo.config;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.enums.ActivatorModelEnum;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.utils.ActivityManageUtil;

/**
 * Pairs the camera with the network and token that ECActivity hands over, in the mode it names
 * ("config_mode": the ActivatorModelEnum ordinal; the access point mode talks to the device's own
 * hotspot, the QR code mode shows a code with them for the camera to read, the EZ mode hands the
 * network on as the activator does), and shows how it goes. On success the add-device screens
 * close and the home's device list shows the camera. On failure the bottom buttons offer the
 * phone's Wi-Fi settings, the other pairing mode (its tip screen) and the help.
 */
public class ECBindActivity extends BaseActivity {

    /** How long (seconds) a pairing run lasts before it fails with a timeout. */
    public static final long TIMEOUT_SECONDS = 100;

    private TextView mStatus;
    private View mBottomButton;
    private View mBottomButton1;
    private IThingActivator mActivator;
    private int mConfigMode;
    private int mDeviceType;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_ec_bind);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.tv_pairing_mode);
        mStatus = findViewById(R.id.tv_bind_status);
        mBottomButton = findViewById(R.id.tv_bottom_button);
        mBottomButton1 = findViewById(R.id.tv_bottom_button1);
        mConfigMode = getIntent().getIntExtra(ECActivity.CONFIG_MODE, ActivatorModelEnum.THING_AP.ordinal());
        mDeviceType = getIntent().getIntExtra(AddDeviceCodeTipActivity.DEVICE_TYPE, 0);
        ActivityManageUtil.getInstance().addActivity(this);
        startBind();
    }

    private ActivatorModelEnum mode() {
        ActivatorModelEnum[] modes = ActivatorModelEnum.values();
        // Values below 0 or past the last enum constant fall back to THING_AP, so a missing or
        // unknown extra pairs in AP mode.
        return mConfigMode >= 0 && mConfigMode < modes.length ? modes[mConfigMode] : ActivatorModelEnum.THING_AP;
    }

    private void startBind() {
        mStatus.setText(R.string.ec_bind_running);
        // The bottom buttons stay hidden while a run is going and appear only in onError.
        mBottomButton.setVisibility(View.GONE);
        mBottomButton1.setVisibility(View.GONE);
        Intent intent = getIntent();
        IThingSmartActivatorListener listener = new IThingSmartActivatorListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // Callbacks that arrive after the screen has started closing do not touch the
                // views.
                if (isFinishing()) {
                    return;
                }
                // The error message is preferred; when it is null, the error code is shown
                // instead.
                mStatus.setText(getString(R.string.ec_bind_failed, errorMsg == null ? errorCode : errorMsg));
                mBottomButton.setVisibility(View.VISIBLE);
                mBottomButton1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onActiveSuccess(DeviceBean deviceBean) {
                ToastUtil.showToast(ECBindActivity.this, R.string.ec_bind_success);
                // closes the add-device screens (they registered there) and this one
                ActivityManageUtil.getInstance().finishAllActivity();
                finish();
            }

            @Override
            public void onStep(String step, Object data) {
                if (!isFinishing()) {
                    // Every step reported by the activator shows the same "found" text; the step
                    // name and data are not read.
                    mStatus.setText(R.string.ec_bind_found);
                }
            }
        };
        // Only the QR mode uses the camera activator. AP, EZ and any other mode go through
        // ActivatorBuilder with mode() as the activator model.
        if (mode() == ActivatorModelEnum.THING_QR) {
            mActivator = qrCodeActivator(intent, listener);
        } else {
            mActivator = ThingHomeSdk.getActivatorInstance().newActivator(new ActivatorBuilder()
                    .setContext(getApplicationContext())
                    .setSsid(intent.getStringExtra(ECActivity.SSID))
                    .setPassword(intent.getStringExtra(ECActivity.PASSWORD))
                    .setToken(intent.getStringExtra(ECActivity.TOKEN))
                    .setActivatorModel(mode())
                    .setTimeOut(TIMEOUT_SECONDS)
                    .setListener(listener));
        }
        // In QR mode, qrCodeActivator has already asked for the code before this start call.
        mActivator.start();
    }

    /** QR code mode: shows the code with the network, password and token for the camera to read. */
    private IThingActivator qrCodeActivator(Intent intent, final IThingSmartActivatorListener listener) {
        IThingCameraDevActivator activator = ThingHomeSdk.getActivatorInstance().newCameraDevActivator(new ThingCameraActivatorBuilder()
                .setContext(getApplicationContext())
                .setSsid(intent.getStringExtra(ECActivity.SSID))
                .setPassword(intent.getStringExtra(ECActivity.PASSWORD))
                .setToken(intent.getStringExtra(ECActivity.TOKEN))
                .setTimeOut(TIMEOUT_SECONDS)
                .setListener(new IThingSmartCameraActivatorListener() {
                    @Override
                    public void onQRCodeSuccess(String qrcodeUrl) {
                        if (isFinishing()) {
                            return;
                        }
                        ImageView code = findViewById(R.id.iv_bind_qr);
                        // The 220 dp size is turned into pixels. For example, at density 3.0 the
                        // code is 660 by 660 pixels, which needs 435,600 ints in the array.
                        int size = (int) (220 * getResources().getDisplayMetrics().density);
                        try {
                            BitMatrix matrix = new QRCodeWriter().encode(qrcodeUrl, BarcodeFormat.QR_CODE, size, size);
                            int[] pixels = new int[size * size];
                            for (int y = 0; y < size; y++) {
                                for (int x = 0; x < size; x++) {
                                    // The array fills row by row, so the pixel at (x, y) lands at
                                    // index y * size + x. That matches the order
                                    // Bitmap.createBitmap reads its colors.
                                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                                }
                            }
                            code.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
                        } catch (WriterException e) {
                            // An encoding failure goes through the shared listener, so it shows
                            // the same failure text and bottom buttons as an activator error.
                            listener.onError(e.getClass().getSimpleName(), e.getMessage());
                            return;
                        }
                        code.setVisibility(View.VISIBLE);
                        findViewById(R.id.iv_bind_device).setVisibility(View.GONE);
                        mStatus.setText(R.string.ec_bind_qr);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        listener.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        listener.onActiveSuccess(deviceBean);
                    }
                }));
        // The code's content is delivered later through onQRCodeSuccess, which draws it and
        // replaces the device image.
        activator.createQRCode();
        return activator;
    }

    /** The phone's Wi-Fi settings: to join the network (or, in AP mode, the device's hotspot). */
    public void onClickSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // The settings screen is opened only when some activity can handle the intent; otherwise
        // the click does nothing instead of throwing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /** The tip screen of the other pairing mode: the QR code after AP, the access point after the others. */
    public void onClickSettings1() {
        // AP mode offers the QR code tip, and every other mode offers the AP tip. The device type
        // goes along, and that screen continues the flow from there.
        Class<?> tip = mode() == ActivatorModelEnum.THING_AP ? AddDeviceCodeTipActivity.class : AddDeviceAPTipActivity.class;
        Intent intent = new Intent(this, tip);
        intent.putExtra(AddDeviceCodeTipActivity.DEVICE_TYPE, mDeviceType);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, true);
    }

    public void onClickHelp() {
        // Opens the pairing help screen.
        ActivityUtils.gotoActivity(this, AddDeviceHelpActivity.class, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivator != null) {
            // Both stop and onDestroy run, so a run still in progress ends with the screen and
            // delivers no more callbacks to it.
            mActivator.stop();
            mActivator.onDestroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
