/*
 * Backs the family settings screen. It forwards room, member, removal, leave, rename, ownership
 * and invitation requests to the model, and routes the model's replies, posted to the inherited
 * handler, to the view by what-code. Navigation to room management, member details, adding members
 * and device sharing goes through the URL router, with the family data in a Bundle. Invitation
 * sharing is a two-step exchange: getShareInviteMessage records the chosen share type, and when
 * code 34 brings the message text it is launched on that platform. The presenter listens for
 * member-add events from construction until onDestroy and reloads members for the event's home.
 */
package com.calverex.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.base.api.bean.InvitationMessageBean;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.event.AddMemberEventModel;
import com.calverex.smart.family.base.event.MemberAddEvent;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.LocationCityBean;
import com.calverex.smart.family.main.view.api.view.IFamilySettingView;
import com.calverex.smart.family.model.IFamilySettingModel;
import com.calverex.smart.family.model.impl.FamilySettingModel;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sharemanager.constant.ShareType;
import com.calverex.smart.sharemanager.ui.ShareToolHelper;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.utils.ToastUtil;

import java.util.List;

public class FamilySettingPresenter extends BasePresenter implements MemberAddEvent {
    /**
     * Error code that the code-68 branch hands to the view as the invitation-code limit; any other
     * invite error becomes a toast.
     */
    private static final String SHARE_CODE_LIMIT = "INVITATION_CODE_FOR_LOCATION_OVER_LIMIT";

    private IFamilySettingModel mModel;
    private IFamilySettingView mView;
    public static final int REQUEST_FAMILY_MANAGE = 5;

    /**
     * Role values are owner 2, admin 1, member 0 and custom -1; transferOwner writes the owner
     * value.
     */
    public static final int THING_HOME_ROLE_TYPE_ADMIN = 1;
    public static final int THING_HOME_ROLE_TYPE_MEMBER = 0;
    public static final int THING_HOME_ROLE_TYPE_OWNER = 2;
    public static final int THING_HOME_ROLE_TYPE_CUSTOM = -1;
    private Activity mActivity;
    private ShareType mSelectShareType;

    public FamilySettingPresenter(Context context, IFamilySettingView view) {
        mModel = new FamilySettingModel(context, mHandler);
        mView = view;
        // The context, not the view, must be an Activity here. It is used for routing, the loading
        // dialog, toasts and launching the share platform.
        mActivity = (Activity) context;
        ThingSdk.getEventBus().register(this);
    }

    public void getRoomCount() {
        mModel.getRoomCount();
    }

    public void getMembers(long homeId) {
        mModel.getMembers(homeId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 4 and 5 hide the loading dialog shown by removeFamily before reporting success or
        // failure. Code 6 also reports removal success, but without touching the loading dialog.
        switch (msg.what) {
            case 1:
                Result result88 = (Result) msg.obj;
                mView.updateRoomCount((Integer) result88.obj);
                break;
            case 2:
                List<MemberBean> data = (List<MemberBean>) ((Result) msg.obj).obj;
                mView.updateData(data);
                break;
            case 3:
                Result result4 = (Result) msg.obj;
                final String error4 = result4.error;
                final String errorId4 = result4.errorCode;
                break;

            case 4:
                ProgressUtil.hideLoading();
                mView.removeFamilySuc();
                break;
            case 5:
                ProgressUtil.hideLoading();
                Result result5 = (Result) msg.obj;
                final String error5 = result5.error;
                final String errorId5 = result5.errorCode;
                mView.removeFamilyFail(error5, errorId5);
                break;
            case 8:
                mView.updateFamilySuc();
                break;
            case 9:
                String error = ((Result) msg.obj).error;
                mView.updateFamilyFail(error);
                break;
            case 6:
                mView.removeFamilySuc();
                break;
            case 7:
                Result result6 = (Result) msg.obj;
                final String error6 = result6.error;
                final String errorId6 = result6.errorCode;
                mView.leaveFamilyFail(error6, errorId6);
                break;
            case 18:
                FamilyBean familyInfo = (FamilyBean) ((Result) msg.obj).obj;
                mView.getDefaultFamilySuc(familyInfo);
                break;
            case 17:
                MemberBean memberBean = (MemberBean) ((Result) msg.obj).obj;
                mView.updateMemberSuc(memberBean);
                break;
            case 16:
                Result result2 = (Result) msg.obj;
                final String error2 = result2.error;
                ToastUtil.shortToast(mActivity.getApplicationContext(), error2);
                break;
            // Code 21 passes the resolved city to the view, while code 20 clears it by passing
            // null.
            case 21:
                LocationCityBean cityBean = (LocationCityBean) ((Result) msg.obj).obj;
                mView.updateFamilyCityInfo(cityBean);
                break;
            case 20:
                mView.updateFamilyCityInfo(null);
                break;
            case 34:
                Result result = (Result) msg.obj;
                // Reads mSelectShareType recorded in getShareInviteMessage; Result.obj must be an
                // InvitationMessageBean.
                ShareToolHelper.INSTANCE.launchSharePlatform(mActivity, mSelectShareType, ((InvitationMessageBean) result.obj).getInvitationMsgContent());
                mView.inviteMemberSuc();
                break;
            case 68:
                Result inviteFailResponse = (Result) msg.obj;
                final String errorDesc = inviteFailResponse.error;
                // Compares through getErrorCode() rather than the errorCode field. Because the
                // constant comes first, a null error code falls through to the toast branch.
                if (SHARE_CODE_LIMIT.equals(inviteFailResponse.getErrorCode())) {
                    mView.inviteCodeLimitError(errorDesc);
                } else {
                    ToastUtil.showToast(MicroContext.getApplication(), errorDesc);
                }
                break;
        }

        return super.handleMessage(msg);
    }

    public void removeFamily(long homeId) {
        // The loading dialog shown here is hidden when the handler receives code 4 or 5.
        ProgressUtil.showLoading(mActivity, "");
        mModel.removeFamily(homeId);
    }

    public void leaveFamily(long familyId, long uid) {
        mModel.leaveFamily(familyId, uid);
    }

    public void gotoRoomManage(FamilyBean familyBean) {
        UrlBuilder urlBuilder = new UrlBuilder(mActivity, "room_manage");
        Bundle bundle = new Bundle();
        // room_manage and add_member receive the family under the lowercase key "familybean",
        // while family_member uses "familyBean".
        bundle.putSerializable("familybean", familyBean);
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    public void showFamilyMember(MemberBean memberBean, FamilyBean familyBean, boolean isShowHomeDetail, int role) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("member", memberBean);
        // The isShowHomeDetail argument travels under the key "isAdmin".
        bundle.putBoolean("isAdmin", isShowHomeDetail);
        bundle.putSerializable("familyBean", familyBean);
        bundle.putInt("role", role);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "family_member", bundle));
    }

    public void addMember(FamilyBean familyBean, int role) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", familyBean.getHomeId());
        bundle.putString("familyName", familyBean.getFamilyName());
        bundle.putInt("role", role);
        bundle.putSerializable("familybean", familyBean);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "add_member", bundle));
    }

    public void gotoDeviceShare(long homeId) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "friend", bundle));
    }

    public void transferOwner(MemberBean bean) {
        // Mutates the caller's bean in place, marking it admin with the owner role, before sending
        // it to the model.
        bean.setAdmin(true);
        bean.setRole(THING_HOME_ROLE_TYPE_OWNER);
        mModel.updateMemberBean(bean);
    }

    public void updateFamily(FamilyBean bean) {
        mModel.updateFamilyName(bean);
    }

    public void initShareComponent() {
        ShareToolHelper.INSTANCE.initTencentShareComponent();
    }

    public FamilyBean getDefaultFamilyBean() {
        return mModel.getDefaultFamilyBean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
        ThingSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(AddMemberEventModel addMemberEventModel) {
        // Makes the same model request as getMembers, using the home id carried by the event.
        long homeId = addMemberEventModel.getHomeId();
        mModel.getMembers(homeId);
    }

    public void getShareInviteMessage(ShareType shareType, long homeId) {
        // The share type must be recorded before the request, because the code-34 branch reads it
        // when the message comes back.
        mSelectShareType = shareType;
        mModel.getInviteMessage(homeId);
    }

    public void getFamilyCityInfo(double lon, double lat) {
        // Longitude is passed first, matching the parameter order of this presenter's own method.
        mModel.getCityByLatLon(lon, lat);
    }
}
