/*
 * Family settings operations: room count, city lookup by coordinates, removing or renaming a
 * family, listing, leaving and updating members, and fetching an invite message. Only
 * getDefaultFamilyBean returns a value directly.
 */
package com.calverex.smart.family.model;

import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.bean.FamilyBean;

public interface IFamilySettingModel {
    void getRoomCount();

    void getCityByLatLon(double lat, double lon);

    FamilyBean getDefaultFamilyBean();

    void removeFamily(long id);

    void updateFamilyName(FamilyBean familyBean);

    void getMembers(long id);

    void leaveFamily(long id, long memberId);

    void updateMemberBean(MemberBean currentBean);

    void getInviteMessage(
            long shareId);
}
