package com.calverex.smart.api.loginapi;

import com.calverex.smart.api.service.MicroService;

/**
 * Reports whether the app is expired and whether it is an experience build.
 */
public abstract class SplashService extends MicroService {

    /**
     * 是否过期
     * @return true 过期 false 未过期
     */
    public abstract boolean isExpire();

    /**
     * 是否是体验版本
     * @return true 体验版 false 正常版本
     */
    public abstract boolean isExperience();
}
