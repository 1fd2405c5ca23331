/*
 * Reports that deleting map or cleaning history succeeded, or gives a code and message.
 */
package com.calverex.smart.android.sweeper;

public interface IThingDelHistoryCallback {
    /**
     * 删除历史地图/清扫历史记录成功
     */
    void onSuccess();

    /**
     * 删除历史地图/清扫历史记录失败
     */
    void onError(String code, String error);
}
