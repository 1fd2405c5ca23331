package com.tuya.smart.android.user.api;

/**
 * 监听需要登录的侦听器
 *
 */
public interface INeedLoginWithDataListener {
    /**
     * 需要登录, 并返回重新编辑的数据
     */
    void onNeedLogin(String redirectUrl);
}
