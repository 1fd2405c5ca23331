/*
 * Detail page for a single family member, taken as a MemberBean from the "member" extra. It shows
 * name and role, and routes the remove action to a FamilyMemberPresenter created for that member
 * id. The presenter answers through the IFamilyMemberView callbacks. A successful removal or
 * cancelled invitation ends the page with RESULT_OK. Name, avatar and role updates are written
 * back into the held MemberBean, and name and role are also written to the views. Every failure
 * callback funnels into showError, which toasts only non-null messages.
 */
package com.calverex.smart.familymember.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.family.base.api.bean.InvitationMessageBean;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.bean.MemberDeviceBean;
import com.calverex.smart.family.base.utils.FamilyRightUtils;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.familymember.presenter.FamilyMemberPresenter;
import com.calverex.smart.familymember.view.IFamilyMemberView;
import com.calverex.smart.uispecs.component.toast.ThingToast;

import java.util.HashMap;
import java.util.List;

/**
 * One member of a family (bundle "member", the viewer's "role"): its name and role, its devices,
 * the rights of a custom role, and removing it from the family or re-sending its invitation.
 */
public class FamilyMemberActivity extends BaseRightSettingActivity implements IFamilyMemberView {

    public static final String TAG = "FamilyMemberActivity";

    private FamilyMemberPresenter mPresenter;
    private MemberBean mMemberBean;
    private TextView mNameView;
    private TextView mRoleView;

    public FamilyMemberActivity() {
        super(0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_family_member);
        // Without a member the page closes at once. The return skips building views and the
        // presenter, so mPresenter stays null and onDestroy checks for that.
        mMemberBean = (MemberBean) getIntent().getSerializableExtra("member");
        if (mMemberBean == null) {
            finish();
            return;
        }
        mNameView = findViewById(R.id.family_member_name);
        mRoleView = findViewById(R.id.family_member_role);
        mNameView.setText(mMemberBean.getMemberName());
        // The role int is mapped to a string resource by FamilyRightUtils; the same mapping is
        // reused when the role changes.
        mRoleView.setText(FamilyRightUtils.getMemberTypeNameRes(mMemberBean.getRole()));
        findViewById(R.id.family_member_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row with member id 0 and a positive invitation id is handled as a pending
                // invitation and cancelled by that id. Examples: memberId 0 and invitationId 55
                // calls cancelInviteMember(55). memberId 0 and invitationId 0 falls to
                // removeMember(homeId, 0).
                if (mMemberBean.getMemberId() == 0 && mMemberBean.getInvitationId() > 0) {
                    mPresenter.cancelInviteMember(mMemberBean.getInvitationId());
                } else {
                    mPresenter.removeMember(mMemberBean.getHomeId(), mMemberBean.getMemberId());
                }
            }
        });
        // Built after the click listener is set; a click can only arrive after onCreate returns,
        // when mPresenter exists.
        mPresenter = new FamilyMemberPresenter(this, mMemberBean.getMemberId(), this);
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate finished early because the member extra was missing.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * A null message shows nothing at all. There is no fallback text, so some failures can pass
     * without any visible feedback.
     */
    private void showError(String errMsg) {
        if (errMsg != null) {
            ThingToast.show(this, errMsg);
        }
    }

    @Override
    public void loadStart() {
    }

    @Override
    public void loadFinish() {
    }

    @Override
    public void getMemberDeviceListFail(String errCode, String errMsg) {
        showError(errMsg);
    }

    @Override
    public void getMemberDeviceListSuc(HashMap<String, List<MemberDeviceBean>> allDeviceMap) {
    }

    /**
     * The caller learns of the removal only through RESULT_OK; no data is attached.
     */
    @Override
    public void removeFamilySuc() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void inviteMemberSuc() {
    }

    @Override
    public void leaveFamilyFail(String errCode, String errMsg) {
        showError(errMsg);
    }

    @Override
    public void updateData(List<MemberBean> memberList) {
    }

    @Override
    public void onReInviteMemberSuc(InvitationMessageBean invitationMessageBean) {
    }

    @Override
    public void onReInviteMemberFail(String errCode, String errMsg) {
        showError(errMsg);
    }

    /**
     * Treated like a removal: the caller sees RESULT_OK and the page closes.
     */
    @Override
    public void onCancelInvitationSuc() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCancelInvitationFail(String errCode, String errMsg) {
        showError(errMsg);
    }

    /**
     * Unlike the other failure callbacks, this one takes the message as its first parameter.
     */
    @Override
    public void updateMemberRoleFail(String errMsg, String errCode) {
        showError(errMsg);
    }

    @Override
    public void updateMemberNameSuc(String nickName) {
        // The bean is updated too, so anything read from mMemberBean later uses the new name.
        mMemberBean.setMemberName(nickName);
        mNameView.setText(nickName);
    }

    @Override
    public void updateMemberNameFail(String errCode, String errMsg) {
        showError(errMsg);
    }

    @Override
    public void updateMemberAvatarSuc(String avatar) {
        // Only the bean keeps the new avatar; this page shows no avatar view.
        mMemberBean.setHeadUrl(avatar);
    }

    @Override
    public void updateMemberAvatarFail(String errCode, String errMsg) {
        showError(errMsg);
    }

    @Override
    public void updateMemberRoleSuc(int role) {
        // The bean's role and the label are kept in step, using the same mapping as onCreate.
        mMemberBean.setRole(role);
        mRoleView.setText(FamilyRightUtils.getMemberTypeNameRes(role));
    }

    @Override
    public void updateMemberAdminSuc() {
    }

    @Override
    public void updateMemberAdminStatusFail(String errCode, String errMsg) {
        showError(errMsg);
    }
}
