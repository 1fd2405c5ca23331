/*
 * Form validation with one precompiled pattern.
 */
package com.tuya.smart.android.demo.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Text checks of the app's forms.
 */
public class StringUtil {

    /** name@domain.tld: letters, digits and ._%+- before the @, a dotted domain, a tld of 2+ letters. */
    private static final Pattern EMAIL =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /** True when the text, without surrounding spaces, is an e-mail address. */
    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text.trim()).matches();
    }
}
