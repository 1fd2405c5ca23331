/*
 * Shows the tip screen before QR pairing: an animation, a status radio button that enables the
 * Next button, and Next, which opens ECActivity with config_mode 2 and the device type taken from
 * the launching intent. A toolbar icon, or the AP checkbox in a popup opened from the menu,
 * switches to the AP tip screen with the same device type. Location permissions are requested
 * straight from the system, and then a dialog offers the location settings if GPS is off. The
 * popup dims the window while it shows and restores it when dismissed.
 */
package com.tuya.smart.android.demo.config;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cunoraz.gifview.library.GifView;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;

public class AddDeviceCodeTipActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = "AddDeviceTipActivity";
    private GifView mStatusLightImageView;
    private RadioButton mDeviceStatus;
    private Button mGoNext;

    /**
     * Read from the DEVICE_TYPE extra and passed unchanged to every screen opened from here.
     */
    private int mDeviceType;

    public static String DEVICE_TYPE = "deviceType";

    /**
     * Values for the DEVICE_TYPE extra; the default 0 read in initView equals DEVICE_TYPE_AC.
     */
    public static int DEVICE_TYPE_AC = 0;
    public static int DEVICE_TYPE_PTZ = 1;
    public static int DEVICE_TYPE_BABY_MONITOR = 2;

    private AnimationDrawable mStatusLightAnimation;
    View contentView;
    PopupWindow popupWindow;

    private static final int REQUEST_PERMISSION = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_code_tip);
        initToolbar();
        initView();
        initMenu();

        // Built once here and reused each time the menu item shows it.
        initPopupWindow();

        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        Intent intent = getIntent();
        mDeviceType = intent.getIntExtra(DEVICE_TYPE, 0);
        mStatusLightImageView = findViewById(R.id.status_light_imageview_new);
        mStatusLightImageView.setGifResource(R.drawable.image_add_device_baby_monitor);

        mDeviceStatus = findViewById(R.id.rb_add_device_status);
        mDeviceStatus.setOnClickListener(this);
        mGoNext = findViewById(R.id.bt_add_device_next);
        mGoNext.setText(R.string.go_next);
        mGoNext.setOnClickListener(this);

        // requestPermission always returns true, so initGPS runs right after the system permission
        // prompt is requested.
        if (requestPermission()) {
            initGPS();
        }

    }

    @Override
    public boolean requestPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Unlike the choose screen, this asks the system directly, with no explanation
                // dialog first.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);
            }
        }
        return true;
    }

    private void initMenu() {
        // The icon item opens the AP tip screen, the other item opens the mode popup, and every
        // click returns false.
        setMenu(R.menu.toolbar_qr_menu, item -> {
            if (item.getItemId() == R.id.action_qr_mode_onclick_ic) {
                Intent intent = new Intent(AddDeviceCodeTipActivity.this, AddDeviceAPTipActivity.class);
                intent.putExtra(DEVICE_TYPE, mDeviceType);
                ActivityUtils.startActivity(AddDeviceCodeTipActivity.this, intent, ActivityUtils.ANIMATE_FORWARD, true);
            } else if (item.getItemId() == R.id.action_qr_mode_onclick) {
                showPopWindow();
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_add_device_next) {
            Intent intent = new Intent(AddDeviceCodeTipActivity.this, ECActivity.class);
            intent.putExtra("config_mode", 2);
            intent.putExtra(DEVICE_TYPE, mDeviceType);
            ActivityUtils.startActivity(AddDeviceCodeTipActivity.this, intent, ActivityUtils.ANIMATE_FORWARD, true);
        } else if (id == R.id.rb_add_device_status) {
            // Checking only enables Next; nothing in this handler disables it again.
            if (mDeviceStatus.isChecked()) {
                mGoNext.setEnabled(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves with no animation.
        ActivityUtils.back(this, ActivityUtils.ANIMATE_NONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mStatusLightAnimation != null && mStatusLightAnimation.isRunning()) {
            mStatusLightAnimation.stop();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mStatusLightAnimation != null && !mStatusLightAnimation.isRunning()) {
            mStatusLightAnimation.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mStatusLightAnimation != null && mStatusLightAnimation.isRunning()) {
            mStatusLightAnimation.stop();
        }
    }

    private void initPopupWindow() {

        // Gray background, and outside touches dismiss the popup; the dismiss listener always
        // restores full window alpha.
        contentView = LayoutInflater.from(this).inflate(R.layout.add_device_dialog, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CheckBox qrCheckBox = contentView.findViewById(R.id.qr_default_checkbox);
        CheckBox apCheckBox = contentView.findViewById(R.id.ap_default_checkbox);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.AppPopupAnim);
        popupWindow.setOnDismissListener(() -> {
            bgAlpha(1f);
        });

        // QR starts checked because this is the QR screen.
        qrCheckBox.setChecked(true);
        apCheckBox.setChecked(false);

        // Unchecking QR checks it again at once, so it stays selected, and any change closes the
        // popup.
        qrCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked == false) {
                qrCheckBox.setChecked(true);
            }
            popupWindow.dismiss();
        });

        apCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Unchecking QR fires its listener, which checks it again, so QR ends up checked
                // before the AP tip screen opens.
                qrCheckBox.setChecked(false);
                Intent intent = new Intent(AddDeviceCodeTipActivity.this, AddDeviceAPTipActivity.class);
                intent.putExtra(DEVICE_TYPE, mDeviceType);
                ActivityUtils.startActivity(AddDeviceCodeTipActivity.this, intent, ActivityUtils.ANIMATE_FORWARD, true);
            }
            popupWindow.dismiss();
        });
    }

    /**
     * Dims the window first; the dismiss listener undoes it. The popup is placed 490 px right and
     * 200 px down from the top-left.
     */
    private void showPopWindow() {
        bgAlpha(0.5f);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_add_device_code_tip, null);
        popupWindow.showAtLocation(rootview, Gravity.START | Gravity.TOP, 490, 200);
    }

    /**
     * Sets the alpha of the whole window and adds FLAG_DIM_BEHIND on each call.
     */
    private void bgAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    /**
     * Only GPS_PROVIDER is checked; Confirm opens the location settings with request code 0 and
     * closes the dialog.
     */
    private void initGPS() {
        final LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        AlertNeilDialog dialog;
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {// 判断GPS模块是否开启，如果没有则开启
            dialog = new AlertNeilDialog(this).builder();
            dialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(getString(R.string.ez_open_gps))
                    .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v -> {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                        /**
                         此为设置完成后返回到获取界面
                         */
                        dialog.dismiss();
                    });
            dialog.show();
        }
    }

}
