/*
 * Extra keys for an account confirmation screen, with two int value sets beside them: PLATFORM_
 * values, 0 for email and 1 for phone, and MODE_ values 0 to 2 for register, forgotten password
 * and changed password.
 */
package com.calverex.stencil.extra;

public class AccountConfirmExtra {
    public static final int PLATFORM_EMAIL = 0;
    public static final int PLATFORM_PHONE = 1;

    public static final String EXTRA_ACCOUNT_PLATFORM = "extra_account_platform";
    public static final String EXTRA_ACCOUNT_CONFIRM_MODE = "extra_account_confirm_mode";
    public static final String EXTRA_ACCOUNT = "extra_account";
    public static final String EXTRA_COUNTRY_CODE = "extra_country_code";

    public static final int MODE_REGISTER = 0;
    public static final int MODE_FORGET_PASSWORD = 1;
    public static final int MODE_CHANGE_PASSWORD = 2;
}
