package com.calverex.stencil.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.calverex.basic.pad.ThingPadUtil;

/**
 * It is deprecated. You can use com.calverex.basic.pad.ThingPadUtil
 *
 */
@Deprecated
public class PadUtil {
    /**
     * 不准进入pad集成界面的原因枚举
     */
    public static final int UNKNOWN_REASON = 0;//未知原因

    /**
     * Reason codes returned by getDeviceType. Values 0–3 explain why the pad layout is refused,
     * and 4 and 5 mean normal pad or phone. The numbers must match ThingPadUtil, since the value
     * is passed straight through.
     */
    public static final int NG_CONFIG_NOT_SUPPORT_PAD = 1;

    public static final int PHONE_IN_WHITE_LIST = 2;

    public static final int PAD_IN_WHITE_LIST = 3;

    /**
     * pad 正常
     */
    public static final int PAD_NORMAL = 4;

    /**
     * 手机正常
     */
    public static final int PHONE_NORMAL = 5;

    /**
     * It is deprecated. You can use com.calverex.basic.pad.ThingPadUtil.isPad
     */
    public static boolean isPad() {
        return ThingPadUtil.isPad();
    }

    /**
     * It is deprecated. You can use com.calverex.basic.pad.ThingPadUtil.isPadDevice
     */
    public static boolean isPadDevice() {
        // Each method only forwards to ThingPadUtil, so behaviour and return ranges are defined
        // there. Keep the signatures stable for old callers.
        return ThingPadUtil.isPadDevice();
    }

    /**
     * It is deprecated. You can use com.calverex.basic.pad.ThingPadUtil.getDeviceType
     */
    public static int getDeviceType() {
        return ThingPadUtil.getDeviceType();
    }

    /**
     * It is deprecated. You can use com.calverex.basic.pad.ThingPadUtil.getDeviceTypeAsString
     */
    public static String getDeviceTypeAsString() {
        return ThingPadUtil.getDeviceTypeAsString();
    }

    /**
     * It is deprecated. You can use com.calverex.basic.pad.ThingPadUtil.getScreenSize
     *
     * 计算屏幕的尺寸
     *
     * @return double类型,屏幕的尺寸
     */
    public static double getScreenSize() {
        return ThingPadUtil.getScreenSize();
    }

    /**
     * It is deprecated. You can use com.calverex.basic.pad.ThingPadUtil.getPadPopupSizeSpec
     *
     * 获取弹窗在平板上的尺寸 [width, height]
     *
     * @param context 传入当前Activity
     */
    public static int[] getPadPopupSizeSpec(Context context) {
        // Returns a two-element array ordered width then height. The context should be an Activity
        // so that window metrics apply.
        return ThingPadUtil.getPadPopupSizeSpec(context);
    }

    /**
     * It is deprecated. You can use com.calverex.basic.pad.ThingPadUtil.getMaxWidthForDialogOnPad
     *
     * 获取平板上弹窗的最大宽度像素值
     *
     * @param context 传入activity
     */
    public static int getMaxWidthForDialogOnPad(Context context) {
        return ThingPadUtil.getMaxWidthForDialogOnPad(context);
    }

    /**
     * It is deprecated. You can use com.calverex.basic.pad.ThingPadUtil.getStatusBarHeight
     *
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        return ThingPadUtil.getStatusBarHeight(context);
    }

    /**
     * It is deprecated. You can use com.calverex.basic.pad.ThingPadUtil.getDisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics(Context context, boolean isPad) {
        return ThingPadUtil.getDisplayMetrics(context, isPad);
    }

    /**
     * It is deprecated. You can use com.calverex.basic.pad.ThingPadUtil.getSafeAreaSize
     *
     * 获取安全区域尺寸
     *
     * @param context 上下文
     * @return 数组, 分别为安全区域的: 宽和高
     */
    public static int[] getSafeAreaSize(Context context) {
        // Returns the safe area as [width, height].
        return ThingPadUtil.getSafeAreaSize(context);
    }
}
