/*
 * Callbacks for a room list screen: the default family, the room list, delete and save results,
 * and device data as DeviceInRoomBean lists. Each failure carries an error code and message.
 */
package com.calverex.smart.family.main.view.api.view;

import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.TRoomBean;

import java.util.List;

public interface IRoomManageView {
    void getDefaultFamilySuc(FamilyBean familyBean);

    void updateData(List<TRoomBean> list);

    void getRoomListFail(String errorCode, String errorMsg);

    void deleteRoomSuc();

    void deleteRoomFail(String errorCode, String errorMsg);

    void saveSuc();

    void saveFail(String errorCode, String errorMsg);

    void getDevTypeData(List<DeviceInRoomBean> deviceInRoomBeanList);
}
