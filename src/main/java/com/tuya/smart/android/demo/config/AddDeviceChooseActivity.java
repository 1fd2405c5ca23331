/*
 * Lets the user choose how to pair a device: the QR option opens ECActivity with config_mode 2,
 * and the AP option opens it with config_mode 0. When the screen is created, it checks location
 * permissions and, if any are missing, shows a confirm dialog that requests them, while Cancel
 * leaves the screen. It then checks whether the GPS provider is on and, if not, offers to open the
 * system location settings. requestPermission returns true on every path, so the GPS check runs
 * right after the permission check, and both dialogs can appear together.
 */
package com.tuya.smart.android.demo.config;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cunoraz.gifview.library.GifView;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.utils.ActivityManageUtil;

public class AddDeviceChooseActivity extends BaseActivity {

    private TextView mTvQRMode;
    private TextView mTvAPMode;
    private com.cunoraz.gifview.library.GifView mDeviceImageView;
    /**
     * Same code in requestPermissions and onRequestPermissionsResult, so results can be matched to
     * this screen's request.
     */
    private static final int REQUEST_PERMISSION = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);


        setContentView(R.layout.activity_add_device_choose);

        initToolbar();
        initView();
        setDisplayHomeAsUpEnabled();
        ActivityManageUtil.getInstance().addActivity(this);
    }

    private void initView() {
        setToolBarLineInVisible();
        mDeviceImageView = findViewById(R.id.gif_view_device);
        // Plays the device animation as a GIF resource.
        mDeviceImageView.setGifResource(R.drawable.image_add_device_baby_monitor);

        mTvQRMode = findViewById(R.id.tv_add_device_qr);
        mTvQRMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddDeviceChooseActivity.this, ECActivity.class);
                // Mode 2 selects QR pairing in ECActivity, the same value the code tip screen
                // sends.
                intent.putExtra("config_mode", 2);
                ActivityUtils.startActivity(AddDeviceChooseActivity.this, intent, ActivityUtils.ANIMATE_FORWARD, false);
            }
        });

        mTvAPMode = findViewById(R.id.tv_add_device_ap);
        mTvAPMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWifiInputActivity();
            }
        });

        // requestPermission returns true in every branch, so initGPS runs even while the
        // permission dialog is still open.
        if (requestPermission()) {
            initGPS();
        }

    }

    /**
     * Opens ECActivity with config_mode 0 for AP pairing; it is not finished itself.
     */
    private void gotoWifiInputActivity() {
        Intent intent = new Intent(this, ECActivity.class);
        intent.putExtra("config_mode", 0);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for REQUEST_PERMISSION are inspected, and the loop returns at the first
        // denied entry.
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * On Confirm, Android Q and later request fine and coarse location, M to P request coarse
     * only, and older versions request nothing because they grant at install. Cancel goes back out
     * of the screen.
     */
    private void showPermissionDialog() {
        AlertNeilDialog builder = new AlertNeilDialog(this).builder();
        builder.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(getString(R.string.ez_open_gps_msg))
                .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);
                    }
                    builder.dismiss();
                })
                .setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v -> {
                    onBackPressed();
                    builder.dismiss();
                });
        builder.show();
    }

    @Override
    public boolean requestPermission() {

        // From Q on, a missing fine or coarse grant triggers the dialog; from M up to Q, only a
        // missing coarse grant does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
            }
        }
        return true;
    }

    /**
     * Only GPS_PROVIDER is checked. The dialog's only button opens the location settings with
     * request code 0.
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
