/*
 * Room management for a home: load the default family, then list, delete and save rooms, each
 * returning void.
 */
package com.calverex.smart.family.model;

import com.calverex.smart.family.bean.TRoomBean;

import java.util.List;

public interface IRoomManageModel {
    void getDefaultFamilyBean();

    void deleteRoom(long id, TRoomBean roomBean);

    void getRooms(long id);

    void saveRooms(long homeId, List<TRoomBean> data);
}
