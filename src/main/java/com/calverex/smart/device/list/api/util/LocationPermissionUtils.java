/*
 * Checks and requests the location and Bluetooth runtime permissions used for BLE, choosing the
 * permission set by Android API level. A request goes through ThingPermissionUI: a builder gets
 * the permissions and listeners, and the created UI is kept in a weak static reference and shown.
 * Raw grant results are then passed to the calling activity's onRequestPermissionsResult with the
 * caller's request code, so the activity handles the outcome in its usual callback.
 */
package com.calverex.smart.device.list.api.util;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.calverex.smart.permission.ui.ThingPermissionUI;
import com.calverex.smart.permission.ui.callback.LimitTimeCallBack;
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;
import com.calverex.smart.utils.BLEUtil;
import com.calverex.stencil.utils.PermissionUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Location and Bluetooth permission helpers
 */
public class LocationPermissionUtils {
    private static final String BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN"; //  from api 31
    private static final String BLUETOOTH_ADVERTISE = "android.permission.BLUETOOTH_ADVERTISE"; // from api 31

    private static final String BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT"; // from api 31

    /**
     * Weak reference to the most recently created permission UI; it does not keep the UI alive, so
     * get() may return null.
     */
    public static WeakReference<ThingPermissionUI> sThingPermissionUI;

    public static boolean hasBlePermission(Activity mActivity) {
        int androidVersion = Build.VERSION.SDK_INT;

        // From API 31, Bluetooth scan, advertise and connect are runtime permissions and all three
        // must be granted; below that there is nothing to check, so the method returns true.
        if (androidVersion > Build.VERSION_CODES.R) { // from API level 31
            return PermissionUtil.hasPermission(mActivity, BLUETOOTH_SCAN)
                    && PermissionUtil.hasPermission(mActivity, BLUETOOTH_ADVERTISE)
                    && PermissionUtil.hasPermission(mActivity, BLUETOOTH_CONNECT);
        } else {
            return true;
        }
    }

    public static boolean isBLEOpen(Activity activity) {
        // Both the app's BLE resource flags (through ConfigUtil) and the adapter being enabled are
        // required.
        return ConfigUtil.hasSupportBLE(activity) && BLEUtil.checkBLEEnabled(activity);
    }

    public static boolean hasLocationPermission(Activity activity) {
        // API 31 and above check fine location; older versions check coarse location.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            return PermissionUtil.hasPermission(
                    activity, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            return PermissionUtil.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * Request single position and Bluetooth permissions
     *
     * @param activity current activity
     */
    public static void requestLocationAndBlePermission(final Activity activity, String bizCode, boolean isLimit, int requestCode, PermissionUIDismissListener permissionUIDismissListener, LimitTimeCallBack callBack) {
        // With a null activity nothing is shown and no result is forwarded.
        if (activity == null) {
            return;
        }
        // The granted and denied callbacks are empty, so the outcome reaches the caller only
        // through the forwarded raw permission and result arrays.
        PermissionUIListener permissionUIListener = new PermissionUIListener() {
            @Override
            public void onGranted(List<String> allGrantedPermissions, boolean allGranted) {

            }

            @Override
            public void onPermissionOriginResult(String[] permissions, int[] grantResults) {
                setResult2Activity(activity, requestCode, permissions, grantResults);
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        };

        String[] permissions;
        // API 30 and below ask only for fine location; API 31 and 32 add coarse location and the
        // three Bluetooth permissions; API 33 and above also ask for notification posting.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
            };
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    BLUETOOTH_SCAN,
                    BLUETOOTH_ADVERTISE,
                    BLUETOOTH_CONNECT,
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    BLUETOOTH_SCAN,
                    BLUETOOTH_ADVERTISE,
                    BLUETOOTH_CONNECT,
                    Manifest.permission.POST_NOTIFICATIONS,
            };
        }

        ThingPermissionUI.Builder builder = new ThingPermissionUI.Builder(activity)
                .addPermissions(permissions)
                .setListener(permissionUIListener)
                .setDismissListener(permissionUIDismissListener);

        // The scene time limit is set only when a biz code is given; otherwise isLimit and
        // callBack have no effect.
        if (!TextUtils.isEmpty(bizCode)) {
            builder.addLimitForScene(bizCode, isLimit);
            builder.setLimitTimeCallBack(callBack);
        }

        ThingPermissionUI thingPermissionUI = builder.create();
        sThingPermissionUI =
                new WeakReference<ThingPermissionUI>(thingPermissionUI);

        thingPermissionUI.showPermissionUI();
    }

    private static void setResult2Activity(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Activity.onRequestPermissionsResult exists only from API 23, so earlier versions get no
        // forwarding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
