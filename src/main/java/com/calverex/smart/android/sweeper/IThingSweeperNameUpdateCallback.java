package com.calverex.smart.android.sweeper;

/**
 * Both a false isSuccess and onFailure can signal an unsuccessful rename, so handle both.
 */
public interface IThingSweeperNameUpdateCallback {
    /**
     * 更新地图自定义名称
     * @param isSuccess true:更新成功;false:更新失败
     */
    void onNameUpdate(boolean isSuccess);

    /**
     * @param code  错误码
     * @param error 错误内容
     */
    void onFailure(String code, String error);
}
