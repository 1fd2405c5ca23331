/*
 * Asks the input method service to hide the keyboard for the window the given view belongs to.
 * Null arguments or a missing service make it do nothing.
 */
package com.tuya.smart.android.demo.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard that a view (an input field) opened.
 */
public class SoftInputUtils {

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hides the keyboard even when it was opened explicitly, not only when it was
            // opened implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
