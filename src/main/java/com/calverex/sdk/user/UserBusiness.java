/*
 * Wraps each account endpoint in one method. Every method builds an ApiParams for version 1.0,
 * adds its post fields and calls asyncRequest with the type the answer is parsed into: Boolean,
 * User or String. Methods that may run before sign-in build their params through open(), which
 * switches the session requirement off. The profile, logout and cancel calls build ApiParams
 * directly and keep its own session setting. ThingUserManager supplies the listeners and decides
 * what a success changes locally.
 */
package com.calverex.sdk.user;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.user.bean.User;

/**
 * The account endpoints of the cloud: verification codes (sent and checked), sign-up, sign-in (password or code),
 * password reset, profile, sign-out and cancellation. The calls before sign-in need no session.
 */
public class UserBusiness extends Business {
    public static final String VERIFY_CODE_SEND = "thing.m.user.verifycode.send";
    public static final String VERIFY_CODE_CHECK = "thing.m.user.verifycode.check";
    public static final String REGISTER = "thing.m.user.register";
    public static final String LOGIN_PASSWORD = "thing.m.user.login.password";
    public static final String LOGIN_CODE = "thing.m.user.login.code";
    public static final String PASSWORD_RESET = "thing.m.user.password.reset";
    public static final String NICKNAME_UPDATE = "thing.m.user.nickname.update";
    public static final String AVATAR_UPDATE = "thing.m.user.avatar.update";
    public static final String LOGOUT = "thing.m.user.logout";
    public static final String CANCEL = "thing.m.user.cancel";

    /**
     * Used by every call that can run before a session exists.
     */
    private static ApiParams open(String api) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(false);
        return params;
    }

    /**
     * type is one of ThingUserManager's CODE_ values. region may be null, as it is from
     * getEmailValidateCode.
     */
    public void sendVerifyCode(String userName, String region, String countryCode, int type, ResultListener<Boolean> listener) {
        ApiParams params = open(VERIFY_CODE_SEND);
        params.putPostData("userName", userName);
        params.putPostData("region", region);
        params.putPostData("countryCode", countryCode);
        params.putPostData("type", type);
        asyncRequest(params, Boolean.class, listener);
    }

    /**
     * Sends the same fields as sendVerifyCode plus the code being checked. The answer is parsed as
     * a Boolean.
     */
    public void checkVerifyCode(String userName, String region, String countryCode, String code, int type, ResultListener<Boolean> listener) {
        ApiParams params = open(VERIFY_CODE_CHECK);
        params.putPostData("userName", userName);
        params.putPostData("region", region);
        params.putPostData("countryCode", countryCode);
        params.putPostData("code", code);
        params.putPostData("type", type);
        asyncRequest(params, Boolean.class, listener);
    }

    /**
     * email is true when userName is an e-mail address. The answer is parsed as the new User,
     * which the caller then signs in.
     */
    public void register(String countryCode, String userName, String password, String code, boolean email, ResultListener<User> listener) {
        ApiParams params = open(REGISTER);
        params.putPostData("countryCode", countryCode);
        params.putPostData("userName", userName);
        params.putPostData("password", password);
        params.putPostData("code", code);
        params.putPostData("email", email);
        asyncRequest(params, User.class, listener);
    }

    /**
     * Serves both phone and e-mail sign-in. The country code travels with either.
     */
    public void loginWithPassword(String countryCode, String userName, String password, ResultListener<User> listener) {
        ApiParams params = open(LOGIN_PASSWORD);
        params.putPostData("countryCode", countryCode);
        params.putPostData("userName", userName);
        params.putPostData("password", password);
        asyncRequest(params, User.class, listener);
    }

    /**
     * Signs in with a verification code instead of a password, with the answer parsed as a User.
     */
    public void loginWithCode(String countryCode, String userName, String code, ResultListener<User> listener) {
        ApiParams params = open(LOGIN_CODE);
        params.putPostData("countryCode", countryCode);
        params.putPostData("userName", userName);
        params.putPostData("code", code);
        asyncRequest(params, User.class, listener);
    }

    /**
     * The code comes from a sendVerifyCode call. The answer is parsed as a Boolean.
     */
    public void resetPassword(String countryCode, String userName, String code, String newPassword, ResultListener<Boolean> listener) {
        ApiParams params = open(PASSWORD_RESET);
        params.putPostData("countryCode", countryCode);
        params.putPostData("userName", userName);
        params.putPostData("code", code);
        params.putPostData("newPassword", newPassword);
        asyncRequest(params, Boolean.class, listener);
    }

    public void updateNickName(String nickName, ResultListener<Boolean> listener) {
        // Built without open(), so it keeps ApiParams' session setting. The same holds for the
        // avatar, logout and cancel calls.
        ApiParams params = new ApiParams(NICKNAME_UPDATE, "1.0");
        params.putPostData("nickName", nickName);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Hands the avatar picture over (Base64); the answer is the new address of the picture. */
    public void updateAvatar(String fileName, long size, String picture, ResultListener<String> listener) {
        ApiParams params = new ApiParams(AVATAR_UPDATE, "1.0");
        params.putPostData("fileName", fileName);
        // size is the file's length in bytes, not the length of the Base64 text.
        params.putPostData("size", size);
        params.putPostData("picture", picture);
        asyncRequest(params, String.class, listener);
    }

    public void logout(ResultListener<Boolean> listener) {
        // Logout and cancellation carry no post data.
        asyncRequest(new ApiParams(LOGOUT, "1.0"), Boolean.class, listener);
    }

    public void cancelAccount(ResultListener<Boolean> listener) {
        asyncRequest(new ApiParams(CANCEL, "1.0"), Boolean.class, listener);
    }
}
