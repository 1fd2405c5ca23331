/*
 * Presenter for one family member's detail screen. It sends member edits (name, admin flag, role,
 * avatar), invitation actions, member-list loads, removals and device lookups to a
 * FamilyMemberModel. The model reports back through the inherited mHandler, and handleMessage
 * turns each result code into a call on IFamilyMemberView. Name and role results are also
 * broadcast through MemberEventUtils, tagged with mMemberId. Every message is then passed to
 * RightSettingPresenter.handleMessage, which handles the room and scene permission counts.
 */
package com.calverex.smart.familymember.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.family.base.api.bean.InvitationMessageBean;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.utils.MemberEventUtils;
import com.calverex.smart.familymember.model.IFamilyMemberModel;
import com.calverex.smart.familymember.model.IRightSettingModel;
import com.calverex.smart.familymember.model.impl.FamilyMemberModel;
import com.calverex.smart.familymember.view.IFamilyMemberView;
import com.calverex.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class FamilyMemberPresenter extends RightSettingPresenter {

    private final static String SHARE_CODE_LIMIT = "INVITATION_CODE_FOR_LOCATION_OVER_LIMIT";

    /**
     * Also returned from getModel, so the base class's room and scene permission queries use this
     * same model and report to the same handler.
     */
    private IFamilyMemberModel mFamilyModel;
    private IFamilyMemberView mView;
    private String filePath;
    private long mMemberId;

    /**
     * The model is built with the inherited mHandler, so its results arrive in handleMessage. The
     * device list is requested right away, but only for a positive memberId.
     */
    public FamilyMemberPresenter(Context context, long memberId, IFamilyMemberView view) {
        super(context, view);
        mFamilyModel = new FamilyMemberModel(context, mHandler);
        mView = view;
        mMemberId = memberId;
        getMemberDevices();
    }

    public void updateMemberName(MemberBean bean) {
        mFamilyModel.updateMemberName(bean);
    }

    public void updateMemberIsAdmin(MemberBean bean) {
        mFamilyModel.updateMemberIsAdmin(bean);
    }

    public void updateMemberRole(MemberBean bean) {
        mFamilyModel.updateMemberRole(bean);
    }

    /**
     * The path is kept only so that the avatar success message (13) can pass it to the view,
     * because that message carries no path of its own.
     */
    public void updateMemberAvatar(MemberBean bean, String path) {
        mFamilyModel.updateMemberAvatar(bean);
        filePath = path;
    }

    /**
     * A memberId of 0 or less sends no request, so a presenter made without a real member never
     * asks for devices.
     */
    public void getMemberDevices() {
        if (mMemberId > 0) {
            mFamilyModel.getMemberDeviceList(mMemberId);
        }
    }

    public void reInviteMember(long memberId) {
        mFamilyModel.reInviteMember(memberId);
    }

    public void cancelInviteMember(long memberId) {
        mFamilyModel.cancelInvite(memberId);
    }

    public void getMembers(long homeId) {
        mFamilyModel.getMembers(homeId);
    }

    public void removeMember(long homeId, long memberId) {
        mFamilyModel.removeMember(homeId, memberId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes not listed here are ignored at this level and only reach the base class handler.
        switch (msg.what) {
            case 11: {
                // On success the Result payload is the new name as a String. The reset-name event
                // is sent with true here and with false on failure (21), so other listeners learn
                // the outcome either way.
                mView.updateMemberNameSuc((String) ((Result) msg.obj).obj);
                MemberEventUtils.sendResetMemberNameEvent(true, mMemberId);
                break;
            }
            case 21: {
                Result result = (Result) msg.obj;
                mView.updateMemberNameFail(result.error, result.errorCode);
                MemberEventUtils.sendResetMemberNameEvent(false, mMemberId);
                break;
            }
            case 12:
                mView.updateMemberAdminSuc();
                break;
            case 22:
                // This `result` is declared without braces, so it is in scope for the whole
                // switch. Later cases (23, 3, 4, 55, 384, 48) assign to it without declaring it
                // again. Wrapping this case in braces would stop those cases from compiling.
                Result result = (Result) msg.obj;
                mView.updateMemberAdminStatusFail(result.error, result.errorCode);
                break;
            case 13:
                // Uses whatever path the latest updateMemberAvatar call stored. This is null if
                // only the model produced the message.
                mView.updateMemberAvatarSuc(filePath);
                break;
            case 23:
                result = (Result) msg.obj;
                mView.updateMemberAvatarFail(result.error, result.errorCode);
                break;
            case 14: {
                // The role payload is unboxed from Integer. The role event mirrors the name
                // events: true here, false in case 24.
                mView.updateMemberRoleSuc((Integer) ((Result) msg.obj).obj);
                MemberEventUtils.sendResetMemberRoleEvent(true, mMemberId);
                break;
            }
            case 24: {
                Result result1 = (Result) msg.obj;
                mView.updateMemberRoleFail(result1.error, result1.errorCode);
                MemberEventUtils.sendResetMemberRoleEvent(false, mMemberId);
                break;
            }

            case 3:
                result = (Result) msg.obj;

                // The device list reaches the view as a raw HashMap, with no key or value types
                // checked.
                mView.getMemberDeviceListSuc((HashMap) result.obj);

                break;
            case 4:
                result = (Result) msg.obj;
                mView.getMemberDeviceListFail(result.error, result.errorCode);
                break;
            case 55:
                result = (Result) msg.obj;
                mView.leaveFamilyFail(result.error, result.errorCode);
                break;
            case 54:
                mView.removeFamilySuc();
                break;
            case 192:
                mView.onCancelInvitationSuc();
                break;
            case 384:
                result = (Result) msg.obj;
                mView.onCancelInvitationFail(result.getError(), result.getErrorCode());
                break;
            case 50:
                List list = (List) ((Result) msg.obj).obj;
                mView.updateData(list);
                break;
            case 96:
                // Shows the error text as a toast through the application context instead of the
                // view, so it appears even if the view is not handling errors.
                String msgStr = ((Result) msg.obj).error;
                ToastUtil.showToast(MicroContext.getApplication(), msgStr);
                break;
            case 48:
                result = (Result) msg.obj;
                mView.onReInviteMemberSuc((InvitationMessageBean) result.obj);
                break;
        }
        // Always delegates, so that permission results (31 to 34) from queryCustomInfo reach
        // RightSettingPresenter.
        return super.handleMessage(msg);
    }

    @Override
    protected IRightSettingModel getModel() {
        return mFamilyModel;
    }
}
