/*
 * A Dialog subclass that carries a content manager and a centering flag set from outside, plus
 * static checks on the device brand and its keys.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Window;

/**
 * 对话框
 */
public class CustomDialog extends Dialog {
    private final static String BRAND_VIVO = "vivo";
    private boolean isCenter;
    /**
     * This is initialized after the Dialog constructor has run, so it holds the window that Dialog
     * created.
     */
    private Window window = getWindow();
    protected IContentManager mContentManager;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setContentViewPagerManager(IContentManager iContentManager) {
        mContentManager = iContentManager;
    }

    /**
     * Lowercasing both sides makes the brand match ignore case.
     */
    public static boolean isVivo() {
        if (TextUtils.equals(BRAND_VIVO.toLowerCase(), Build.BRAND.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The result depends only on whether the key map reports a BACK key; context is not read.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        if (KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The flag is only stored here.
     */
    public void setIsCenter(boolean center) {
        isCenter = center;
    }
}
