/*
 * The account calls of the SDK. Every operation answers through its own callback type, except
 * getUser, which reads the current user at once. Code-based flows take two steps: first a code
 * from sendVerifyCodeWithUserName, with a type giving its purpose, then the sign-in, registration
 * or reset that uses it. For example, a code sent with type 1 serves registerAccountWithPhone, and
 * a code sent with type 3 serves resetPhonePassword.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.api.IReNickNameCallback;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.api.IResetPasswordCallback;
import com.calverex.smart.android.user.api.IValidateCallback;
import com.calverex.smart.android.user.bean.User;

import java.io.File;

/**
 * The user account: sign-up, sign-in and sign-out, verification codes, passwords and profile.
 * countryCode is the phone country code of the account (e.g. "86", "1").
 */
public interface IThingUser {
    /** The signed-in user, or null when nobody is signed in. */
    User getUser();

    void loginWithPhonePassword(String countryCode, String phone, String password, ILoginCallback callback);

    /** Signs in with a verification code sent to the phone. */
    void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback);

    void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback);

    /**
     * code is the verification code sent for registration (type 1) to this phone number.
     */
    void registerAccountWithPhone(String countryCode, String phone, String password, String code, IRegisterCallback callback);

    void registerAccountWithEmail(String countryCode, String email, String password, String code, IRegisterCallback callback);

    /**
     * Sends a verification code to a phone number or e-mail address; type says what it is for
     * (1 register, 2 login, 3 reset password, 8 cancel account, ...).
     */
    void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback);

    /** Checks a verification code that sendVerifyCodeWithUserName sent for the same purpose (type). */
    void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type, IResultCallback callback);

    void getEmailValidateCode(String countryCode, String email, IValidateCallback callback);

    /**
     * code is the verification code sent for a password reset (type 3) to this phone number.
     */
    void resetPhonePassword(String countryCode, String phone, String code, String newPassword, IResetPasswordCallback callback);

    void resetEmailPassword(String countryCode, String email, String code, String newPassword, IResetPasswordCallback callback);

    void reRickName(String nickName, IReNickNameCallback callback);

    /**
     * Sends the image file as the new avatar; the boolean callback reports the outcome.
     */
    void uploadUserAvatar(File file, IBooleanCallback callback);

    /**
     * After sign-out nobody is signed in, so getUser gives null.
     */
    void logout(ILogoutCallback callback);

    /** Deletes the account of the signed-in user. */
    void cancelAccount(IResultCallback callback);
}
