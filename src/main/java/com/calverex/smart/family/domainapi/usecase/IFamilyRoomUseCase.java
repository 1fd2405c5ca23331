/*
 * Asynchronous room operations for a family group: adding, renaming, removing, listing, sorting
 * rooms and moving devices between them. Each result comes back through an IFamilyDataCallback
 * wrapping BizResponseData. onDestroy ends the use case's lifetime.
 */
package com.calverex.smart.family.domainapi.usecase;

import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.RoomCheckBean;
import com.calverex.smart.family.bean.TRoomBean;

import java.util.List;

public interface IFamilyRoomUseCase {

    /**
     * 正常的房间列表
     */
    int ROOM_LIST_DEFAULT = 1;
    /**
     * 推荐的房间列表
     */
    int ROOM_LIST_RECOMMEND = 2;

    void addRoom(long groupId, String name, IFamilyDataCallback<BizResponseData<TRoomBean>> callback);

    void updateRoom(long roomId, String name, IFamilyDataCallback<BizResponseData> callback);

    void removeRoom(long groupId, long roomId, IFamilyDataCallback<BizResponseData> callback);

    /**
     * Java picks this overload for an int argument and the long one below for a long. So
     * getRoomList(5, cb) lands here as a mode, and a group id must be passed as a long, e.g. 5L.
     */
    void getRoomList(int mode, IFamilyDataCallback<BizResponseData<List<RoomCheckBean>>> callback);

    void getRoomList(long groupId, IFamilyDataCallback<BizResponseData<List<TRoomBean>>> callback);

    void getAllDeviceList(long groupId, IFamilyDataCallback<BizResponseData<List<DeviceInRoomBean>>> callback);

    /**
     * roomIds gives the order to apply to the group's rooms.
     */
    void sortRoom(long groupId, List<Long> roomIds, IFamilyDataCallback<BizResponseData> callback);

    /**
     * Takes DeviceInRoomBean items, the same type getAllDeviceList returns.
     */
    void moveRoomDevGroupList(long groupId, List<DeviceInRoomBean> list, IFamilyDataCallback<BizResponseData> callback);

    void onDestroy();
}
