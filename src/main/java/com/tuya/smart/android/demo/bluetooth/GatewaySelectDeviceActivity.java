/*
 * Lets the user start adding sub-devices to a gateway whose id arrives in the "intent_devId"
 * extra. onCreate reads that id and the home id, creates a gateway handle and takes the user's
 * role from the local cache. It then queries the home's member list, which may later replace the
 * role and re-cache it for the device. Tapping the 202 row opens the Bluetooth gateway search with
 * the same id. Helper paths chain a network check, a runtime permission request and a
 * Bluetooth-enable prompt, and separately a GPS prompt that returns through onActivityResult to
 * recheck GPS before opening the search.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.sdk.api.IThingGateway;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.config.gateway.AddDeviceGatewaySearchBlueToothActivity;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class GatewaySelectDeviceActivity extends BaseActivity {
    private static final String DEV_ID = "devId";
    /**
     * Extra key for the home id, which is read with a default of 0.
     */
    private static final String HOME_ID = "homeId";
    @BindView(R.id.rl_202_device)
    RelativeLayout rl_202_device;
    private Unbinder unbinder;

    /**
     * Request code used when opening the location settings; onActivityResult reacts only to this
     * value.
     */
    private static final int REQUEST_ACTIVITY_RESULT_LOCATION = 0;
    private AlertNeilDialog alertNeilDialog;
    /**
     * Request code matched in onRequestPermissionsResult to continue the Bluetooth check after the
     * user answers.
     */
    private static final int REQUEST_PERMISSION_GATEWAY_SUB_DEVICE = 104;
    /**
     * Static, so it is shared across instances and overwritten by each onCreate; getRole reads it
     * when querying members.
     */
    public static long homeId;
    private String devId;
    private FamilySpHelper helper;
    /**
     * Starts from the cached value and may be replaced later when the asynchronous member query
     * returns.
     */
    public int role;
    private IThingGateway iTuyaGateway;

    /**
     * Click handler wired by the view binding; it opens the search screen directly, passing the
     * gateway id under "intent_devId".
     */
    @OnClick(R.id.rl_202_device)
    public void onClick202Device() {
        Intent intent = new Intent(this, AddDeviceGatewaySearchBlueToothActivity.class);
        intent.putExtra("intent_devId", devId);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLightStatusBarColor(this);
        setContentView(R.layout.activity_gateway_select_device);
        unbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        // devId is null if the extra is missing, and that value still reaches the SDK gateway
        // factory and the role cache lookup.
        devId = intent.getStringExtra("intent_devId");
        iTuyaGateway = ThingHomeSdk.newGatewayInstance(devId);
        homeId = getIntent().getLongExtra(HOME_ID, 0);
        helper = new FamilySpHelper();
        // The cached role gives role a value at once, before getRole's network reply can update
        // it.
        role = helper.getCurrentUserRole(devId);
        getRole(devId);
        // A single dialog is built here and reused by checkBleDeviceGateway for the no-network
        // prompt.
        alertNeilDialog = new AlertNeilDialog(this).builder();
        initToolbar();
        initTitle();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {

    }

    private void initMenu() {
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.gateway_add_device_title));
    }

    private void getRole(String devID) {
        // The query runs asynchronously, so role changes only after onCreate has finished.
        ThingHomeSdk.getMemberInstance().queryMemberList(homeId, new IThingGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                for (MemberBean bean : memberBeans) {
                    // Each member's uid is compared with the signed-in user's uid; on a match,
                    // role takes that member's role and is cached under devID unless devID is
                    // null.
                    if (ThingHomeSdk.getUserInstance().getUser().getUid().equals(bean.getUid())) {
                        role = bean.getRole();
                        if (devID != null) {
                            FamilySpHelper helper1 = new FamilySpHelper();
                            helper1.putCurrentUserRole(devID, role);
                        }
                    }
                }
            }

            @Override
            public void onError(String s, String s1) {

            }
        });
    }

    /**
     * Returns true only when nothing is missing; otherwise it asks for the missing set and returns
     * false, and the answer arrives in onRequestPermissionsResult with code 104. For example, on
     * API 33 with Bluetooth permissions granted but fine location denied, the list becomes fine
     * plus coarse location, its size is 2, and the method returns false.
     */
    private boolean requestPermissionGateway() {
        List<String> missedPermissions = new ArrayList<>();
        // On API 31 and above, all three Bluetooth permissions are requested together if any one
        // of them is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED
            ) {
                missedPermissions.add(Manifest.permission.BLUETOOTH_SCAN);
                missedPermissions.add(Manifest.permission.BLUETOOTH_ADVERTISE);
                missedPermissions.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
        }
        // API 28 and above need both location permissions, API 23 to 27 only coarse, and below 23
        // nothing is requested because permissions are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
                missedPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                missedPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    missedPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            }
        }
        int size = missedPermissions.size();
        if (size > 0) {
            ActivityCompat.requestPermissions(this, missedPermissions.toArray(new String[size]),
                    REQUEST_PERMISSION_GATEWAY_SUB_DEVICE);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Asks the user to turn on GPS if it is off, otherwise opens the Bluetooth gateway search.
     */
    private void initGPSGateway() {

        LocationManager locationManager
                = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network-based location being on does not count.
        boolean gpsLocation = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsLocation) {
            AlertNeilDialog mAlertNeilDialog = new AlertNeilDialog(this).builder();
            mAlertNeilDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title))
                    .setMsg(getString(R.string.ez_open_gps))
                    .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, view -> {
                        // Started for a result with code 0, so onActivityResult rechecks GPS when
                        // the user returns from settings.
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                REQUEST_ACTIVITY_RESULT_LOCATION);
                        mAlertNeilDialog.dismiss();
                    });
            mAlertNeilDialog.show();
        } else {
            Intent intent = new Intent(this, AddDeviceGatewaySearchBlueToothActivity.class);
            intent.putExtra("intent_devId", devId);
            startActivity(intent);
        }
    }

    private void checkBleDeviceGateway() {
        // Without a network both buttons only dismiss the dialog, and no permission or Bluetooth
        // step follows.
        if (!SystemUtil.isNetworkConnected(this)) {
            alertNeilDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title))
                    .setMsg(getString(R.string.tv_no_network))
                    .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, view -> {
                        alertNeilDialog.dismiss();
                    })
                    .setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, view -> {
                        alertNeilDialog.dismiss();
                    })
                    .show();
        } else if (requestPermissionGateway()) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                // The adapter comes from getDefaultAdapter; the manager is used only for the null
                // check, and nothing happens if Bluetooth is already on.
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                    // Shows the system prompt to turn Bluetooth on; startBlueTooth's callback
                    // ignores the outcome.
                    startBlueTooth.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("LWC", "onRequestPermissionsResult");
        if (requestCode == REQUEST_PERMISSION_GATEWAY_SUB_DEVICE) {
            // The first denied permission is logged and stops the flow. An empty result array,
            // which Android delivers when a request is interrupted, skips the loop and falls
            // through to the recheck.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Log.i("LWC", permissions[i] + "------" + grantResults[i]);
                        return;
                    }
                }
            }
            // Once every permission is granted, the recheck passes the permission step and goes on
            // to the Bluetooth check.
            checkBleDeviceGateway();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("LWC", "onActivityResult");
        if (requestCode == REQUEST_ACTIVITY_RESULT_LOCATION) {
            LocationManager locationManager
                    = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsLocation = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // If GPS is still off, the prompt is shown again, and this repeats until GPS is on or
            // the user leaves the dialog.
            if (!gpsLocation) {
                initGPSGateway();
            } else {
                Intent intent = new Intent(this, AddDeviceGatewaySearchBlueToothActivity.class);
                intent.putExtra("intent_devId", devId);
                startActivity(intent);
            }
        }
    }

    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * registerForActivityResult requires.
     */
    private ActivityResultLauncher<Intent> startBlueTooth =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult o) {
                        }
                    }
            );
}
