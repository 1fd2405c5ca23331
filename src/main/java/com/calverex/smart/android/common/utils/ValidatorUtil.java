package com.calverex.smart.android.common.utils;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class ValidatorUtil {

    /**
     * Domain labels cannot start or end with '-', and the top-level label needs two or more
     * letters.
     */
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$");

    /**
     * Whether the text is an e-mail address (name@domain.tld).
     */
    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }
}
