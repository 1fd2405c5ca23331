/*
 * Receives sweeper map data as a SweeperDataBean; unlike the byte listeners it has no failure
 * callback.
 */
package com.calverex.smart.android.sweeper;

import com.calverex.smart.android.sweeper.bean.SweeperDataBean;

public interface IThingSweeperDataListener {

    /**
     * 扫地机 原始地图数据
     */
    void onSweeperDataReceived(SweeperDataBean data);
}
