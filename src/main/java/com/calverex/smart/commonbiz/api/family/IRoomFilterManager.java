package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.bean.RoomBean;

import java.util.List;

/**
 * Deprecated hook that filters a room list before display; the service setter that takes it is
 * deprecated too.
 */
@Deprecated
public interface IRoomFilterManager {

    /**
     * Filter the room list
     *
     * @param roomBeanList
     * @return
     */
    List<RoomBean> roomFilterMap(List<RoomBean> roomBeanList);
}
