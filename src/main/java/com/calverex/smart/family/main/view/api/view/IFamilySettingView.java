/*
 * Callbacks for a family settings screen, covering members, city info, room count, invitations,
 * and the results of updating, removing or leaving a family.
 */
package com.calverex.smart.family.main.view.api.view;

import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.LocationCityBean;

import java.util.List;

public interface IFamilySettingView {

    void updateData(List<MemberBean> data);

    void getDefaultFamilySuc(FamilyBean familyBean);

    void updateFamilySuc();

    void updateRoomCount(int roomCount);

    void updateFamilyCityInfo(LocationCityBean locationCityBean);

    void inviteMemberSuc();

    void updateMemberSuc(MemberBean memberBean);

    /**
     * Unlike the other failure callbacks here, this one receives only a message and no error code.
     */
    void updateFamilyFail(String errorMsg);

    void removeFamilySuc();

    void removeFamilyFail(String errorCode, String errorMsg);

    void leaveFamilyFail(String errorCode, String errorMsg);

    void inviteCodeLimitError(String errorMsg);
}
