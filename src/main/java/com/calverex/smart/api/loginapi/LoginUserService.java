package com.calverex.smart.api.loginapi;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * Deprecated service for checking and logging out temporary users, and for opening the screen that
 * completes user details.
 */
@Deprecated
public abstract class LoginUserService extends MicroService{

    /**
     * 是否是临时用户
     * @return 是否是临时用户
     */
    public abstract boolean isTemporaryUser();

    /**
     * 前往完善用户信息
     * @param context 上下文
     */
    public abstract void gotoCompleteUserInfoViewController(Context context);

    /**
     * 退出用户
     * @param context 上下文
     */
    public abstract void gotoLogoutUser(Context context);

    /**
     * 退出临时用户
     * @param context 上下文
     */
    public abstract void gotoLogoutTemporaryUser(Context context);
}
