/*
 * Receives raw sweeper map data wrapped in a SweeperByteData bean, or an integer error code and
 * message on failure.
 */
package com.calverex.smart.android.sweeper;

import com.calverex.smart.android.sweeper.bean.SweeperByteData;

public interface IThingSweeperByteDataListener {

    /**
     * 扫地机 原始地图数据
     */
    void onSweeperByteData(SweeperByteData data);

    /**
     * 监听失败
     */
    void onFailure(int errorCode,String errorMessage);
}
