/*
 * Callbacks for a family create or edit screen. A caller pushes in a location, the room list and
 * create or update outcomes, and reads the current room list back through getData.
 */
package com.calverex.smart.family.main.view.api.view;

import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.RoomCheckBean;

import java.util.List;

public interface IAddFamilyView {
    void setLocation(String address, double latitude, double longitude);

    void getDefaultRoomFail(String errorCode, String errorMsg);

    void notifyDataChange(List<RoomCheckBean> data);

    List<RoomCheckBean> getData();

    void createSuc(FamilyBean familyBean);

    void createFail(String errorCode, String errorMsg);

    void updateSuc(FamilyBean familyBean);

    void updateFail(String errorCode, String errorMsg);
}
