/*
 * Reads the display width and routes a device from the list to its screen. intentDeviceHomePage
 * stores the device's name, icon and product for the screens it opens, and puts the common extras
 * in the intent. It then picks a target screen by testing category and product id in a fixed
 * order, adds camera-only extras for the fallback, and starts the screen by class name. cameraType
 * turns a product id into a camera kind using the product lists of CommonDeviceDebugPresenter.
 */
package com.tuya.smart.android.demo.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.device.common.CommonDeviceDebugPresenter;
import com.tuya.smart.android.demo.family.FamilySpHelper;

/**
 * Screen width, and the screen that opens a device of the device list (by its category and
 * product), with the device's name, icon and product stored for the screens it opens (FamilySpHelper).
 * The screens are named by class name so that this class depends on none of them.
 */
public class BaseTools {

    private static final String PKG = "com.tuya.smart.android.demo.";
    private static final String SLEEP_MONITOR = PKG + "bluetooth.BlueToothSleepMonitorActivity";
    private static final String GATEWAY = PKG + "bluetooth.GatewayActivity";
    private static final String BREAST_PUMP = PKG + "bluetooth.NewBreastPumpActivity";
    /** The first pump model (product uzwpunm3, as the device list and BreastPumpPresenter name it). */
    private static final String FIRST_BREAST_PUMP = PKG + "bluetooth.BreastPumpActivity";
    private static final String SOCK = PKG + "socks.activity.SockActivity";
    private static final String WARMER = PKG + "warmer.activity.WarmerActivity";
    private static final String CAMERA_PANEL = PKG + "camera.CameraPanelActivity";

    private static final String PID_WARMER = "z6aeepjg";
    private static final String PID_FIRST_PUMP = "uzwpunm3";

    /** Width of the display in pixels. */
    public static int getWindowsWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /** Opens the screen of deviceBean, a device of the home homeId. */
    public static void intentDeviceHomePage(Activity activity, DeviceBean deviceBean, long homeId) {
        // A device without a product bean gets the empty category, which matches none of the
        // category tests, so only the product checks can choose its screen.
        String category = deviceBean.getProductBean() == null ? "" : deviceBean.getProductBean().getCategory();
        String productId = deviceBean.getProductId();
        Intent intent = new Intent();
        intent.putExtra("intent_devId", deviceBean.getDevId());
        intent.putExtra("homeId", homeId);
        intent.putExtra("pid", productId);
        intent.putExtra("uuid", deviceBean.getUuid());
        // the device's screens (info, settings) show the device of the screen by what is stored here
        FamilySpHelper helper = new FamilySpHelper();
        helper.putCurrentDevName(deviceBean.getDevId(), deviceBean.getName());
        helper.putCurrentDevIconUrl(deviceBean.getDevId(), deviceBean.getIconUrl());
        helper.putCurrentDevPid(deviceBean.getDevId(), productId);
        // The first matching test wins. Categories "hps", "smnk" and "sb" are tested before any
        // product id, so such a device goes to its screen even if its product is also in the
        // gateway list. The warmer product is tested before the gateway list.
        String target;
        if ("hps".equals(category)) {
            target = SLEEP_MONITOR;
        } else if ("smnk".equals(category) || "sb".equals(category)) {
            target = SOCK;
        } else if (PID_WARMER.equals(productId)) {
            target = WARMER;
        } else if (CommonDeviceDebugPresenter.GATEWAY_PRODUCT_ID_LIST.contains(productId)) {
            target = GATEWAY;
        } else if ("xnq".equals(category)) {
            // Within "xnq", only PID_FIRST_PUMP gets the first pump screen; every other product of
            // that category gets the newer one.
            target = PID_FIRST_PUMP.equals(productId) ? FIRST_BREAST_PUMP : BREAST_PUMP;
        } else {
            // Every device that no earlier test matched is treated as a camera and gets the extra
            // data its panel needs.
            target = CAMERA_PANEL;
            helper.putCurrentDevIP(deviceBean.getDevId(), deviceBean.getIp());
            helper.putCurrentDevTimeZone(deviceBean.getDevId(), deviceBean.getTimezoneId());
            intent.putExtra("intent_localkey", deviceBean.getLocalKey());
            // A null online state counts as offline.
            intent.putExtra("intent_is_online", Boolean.TRUE.equals(deviceBean.getIsOnline()));
            intent.putExtra("device_type", cameraType(productId));
            if (CommonDeviceDebugPresenter.JZ_PRODUCT_ID_LIST.contains(productId)) {
                intent.putExtra("isJZ", true);
            }
        }
        // If the named class is not declared as a screen of the app, startActivity throws.
        intent.setClassName(activity, target);
        activity.startActivity(intent);
    }

    private static int cameraType(String productId) {
        // The lists are checked in this order and the first one holding productId decides; a
        // product in none of them gets AC_DEVICE.
        if (CommonDeviceDebugPresenter.BATTERY_PRODUCT_ID_LIST.contains(productId)) {
            return CommonDeviceDebugPresenter.BATTERY_DEVICE;
        } else if (CommonDeviceDebugPresenter.BABY_PRODUCT_ID_LIST.contains(productId)) {
            return CommonDeviceDebugPresenter.BABY_DEVICE;
        } else if (CommonDeviceDebugPresenter.BABY_PRO_PRODUCT_ID_LIST.contains(productId)) {
            return CommonDeviceDebugPresenter.BABY_PRO_DEVICE;
        } else if (CommonDeviceDebugPresenter.PTZ_PRODUCT_ID_LIST.contains(productId)) {
            return CommonDeviceDebugPresenter.PTZ_DEVICE;
        } else if (CommonDeviceDebugPresenter.DOORBELL_PRODUCT_ID_LIST.contains(productId)) {
            return CommonDeviceDebugPresenter.DOORBELL_DEVICE;
        }
        return CommonDeviceDebugPresenter.AC_DEVICE;
    }
}
