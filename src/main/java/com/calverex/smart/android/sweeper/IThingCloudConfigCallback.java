package com.calverex.smart.android.sweeper;

/**
 * 获取产品默认配置项
 * 当前接口用来获取状态自定义配置项。
 */
public interface IThingCloudConfigCallback {
    /*
        成功获取默认配置接口
     */
    void onConfigSuccess(String result);

    /*
        获取默认配置接口错误
     */
    void onConfigError(String errorCode, String errorMessage);
}
