/*
 * Loads the room grants for a home and invitation, and saves an edited list back.
 */
package com.calverex.smart.familymember.model;

import com.calverex.smart.family.base.api.bean.RoomAuthBean;

import java.util.List;

public interface IRoomPickModel {
    void requestRoomData(long homeId, long invitationId);
    void saveRoomAuthData(long homeId, long invitationId, List<RoomAuthBean> roomBeanList);
}
