/*
 * Family (home) operations: creating, updating, dismissing, leaving and joining a family, reading
 * family info, lists, details and members, and looking up a city from coordinates. Every method
 * except getDefaultFamilyBean and onDestroy returns its result asynchronously through an
 * IFamilyDataCallback.
 */
package com.calverex.smart.family.domainapi.usecase;

import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.LocationCityBean;
import com.calverex.smart.family.domainapi.bean.CreateFamilyRequestBean;

import java.util.List;

public interface IFamilyUseCase {
    void createDefaultFamily(String home, IFamilyDataCallback<BizResponseData<FamilyBean>> callback);

    void createFamily(CreateFamilyRequestBean requestBean, IFamilyDataCallback<BizResponseData<FamilyBean>> callback);

    void updateFamily(long groupId, CreateFamilyRequestBean requestBean, IFamilyDataCallback<BizResponseData<FamilyBean>> callback);

    void dismissFamily(long groupId, IFamilyDataCallback<BizResponseData> callback);

    /**
     * Takes both a group id and a home id. Both must be supplied.
     */
    void leaveFamily(long groupId, long homeId, IFamilyDataCallback<BizResponseData> callback);

    /**
     * Joins by a string key rather than a numeric group id.
     */
    void joinFamily(String targetKey, IFamilyDataCallback<BizResponseData> callback);

    void getBriefFamilyInfo(long groupId, IFamilyDataCallback<BizResponseData<FamilyBean>> callback);

    void getFamilyList(IFamilyDataCallback<BizResponseData<List<FamilyBean>>> callback);

    void getFamilyDetail(long groupId, IFamilyDataCallback<BizResponseData<FamilyBean>> callback);

    void getDefaultFamilyDetail(IFamilyDataCallback<BizResponseData<FamilyBean>> callback);
    /**
     * 从本地缓存获取 default family
     */
    FamilyBean getDefaultFamilyBean(long groupId);

    void getFamilyMemberList(long groupId, IFamilyDataCallback<BizResponseData<List<MemberBean>>> callback);

    void getInvitationMemberList(long groupId, IFamilyDataCallback<BizResponseData<List<MemberBean>>> callback);

    /**
     * Longitude comes first. Unlike the other callbacks, this one receives a bare LocationCityBean
     * with no BizResponseData wrapper.
     */
    void getCityByLatLon(double lon, double lat, IFamilyDataCallback<LocationCityBean> callback);

    void onDestroy();

}
