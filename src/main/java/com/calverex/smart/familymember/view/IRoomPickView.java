/*
 * Callbacks for a room-permission picker: loading state, plus success and failure for fetching and
 * saving RoomAuthBean lists. It does not extend IRightSettingView.
 */
package com.calverex.smart.familymember.view;

import com.calverex.smart.family.base.api.bean.RoomAuthBean;

import java.util.List;

public interface IRoomPickView {

    void loadStart();

    void loadFinish();

    void reqRoomFailed(String errorCode, String errorMsg);

    void reqRoomSuccess(List<RoomAuthBean> roomList);

    void saveRoomFailed(String errorCode, String errorMsg);

    void saveRoomSuccess(List<RoomAuthBean> roomList);
}
