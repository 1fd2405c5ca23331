/*
 * Shows and edits the settings of one family: its name, location, rooms and members, plus
 * ownership transfer, leaving and deleting. initData takes the FamilyBean from the intent, or the
 * presenter's default, binds it to a RecyclerView adapter, and asks FamilySettingPresenter for
 * city info, room count, members and the share component. Results come back through the
 * IFamilySettingView and IMapView callbacks, which update mFamilyBean and redraw the adapter.
 * Adapter clicks arrive through the head/foot and item listeners. A location edit is held as a
 * pending value beside the last saved one, so a failed save can be rolled back. On back, a clone
 * taken at start decides whether result code 2002 is returned.
 */
package com.calverex.smart.family.main.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.utils.MemberEventUtils;
import com.calverex.smart.family.base.utils.TemporaryUserUtils;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.LocationCityBean;
import com.calverex.smart.family.event.CompleteFamilyEventModel;
import com.calverex.smart.family.main.view.adapter.FamilyMemberAdapter;
import com.calverex.smart.family.main.view.adapter.FamilySettingAdapter;
import com.calverex.smart.family.main.view.api.view.IFamilySettingView;
import com.calverex.smart.family.main.view.api.view.IMapView;
import com.calverex.smart.family.presenter.FamilySettingPresenter;
import com.calverex.smart.family.presenter.MapPresenter;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.family.utils.StatUtil;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sharemanager.constant.ShareType;
import com.calverex.smart.sharemanager.ui.ShareItemClickListener;
import com.calverex.smart.sharemanager.ui.ShareUIManager;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.ContentCustomManager;
import com.calverex.smart.uispecs.component.dialog.FamilyDialog;
import com.calverex.smart.uispecs.component.dialog.TitleManager;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.Utils;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FamilySettingActivity extends BaseActivity implements IFamilySettingView,
        IMapView, FamilySettingAdapter.OnHeadFootClickListener, FamilySettingAdapter.OnItemClickListener,
        ShareItemClickListener {
    public static final String TAG = "FamilySettingActivity";
    private FamilySettingAdapter mSettingAdapter;
    /**
     * The signed-in user's entry in the member list, set by updateData. In the multi-member case
     * it is an object from that list, so role changes made to the list in updateMemberSuc also
     * show up here.
     */
    private MemberBean mCurMemberBen;
    private FamilySettingPresenter mPresenter;
    private MapPresenter mapPresenter;
    /**
     * Last member list from the presenter. It stays null until the first updateData, so the click
     * handlers that need it return early.
     */
    private List<MemberBean> members;
    private RecyclerView mRcv_family_setting;
    /**
     * Gates editing of name, rooms and location. updateData sets it true when the family has a
     * single member.
     */
    private boolean isAdmin = false;
    private FamilyBean mFamilyBean;
    /**
     * Pending location from the map picker (mCountry through lng). saveAddressSuc copies it into
     * the bean and the saved fields.
     */
    private String mCountry = "";
    private String mProvince = "";
    private String mCity = "";
    private String address = "";
    private double lat = 0.0;
    private double lng = 0.0;
    /**
     * Last location loaded or confirmed by the server. saveAddressFail restores the bean to these
     * values.
     */
    private String mSavedAddress = "";
    private double mSavedLat = 0.0;
    private double mSavedLng = 0.0;
    /**
     * Bottom dialog listing the transfer candidates. It is dismissed once a transfer is confirmed.
     */
    private Dialog transferDialog;
    public static final String COMPLETE_ACTION = "family_complete_action";
    /**
     * True when the activity was started with COMPLETE_ACTION. An unchanged back press then posts
     * CompleteFamilyEventModel.
     */
    private boolean mFromComplete = false;
    /**
     * Overwritten in initData from the intent action. When true, back always returns result 2002,
     * even if nothing changed.
     */
    private boolean mShouldRefresh = true;
    /**
     * Snapshot of the bean at start, compared in onBackPressed to detect edits.
     */
    private FamilyBean mOldFamily;
    /**
     * Last accepted family name, used to undo an optimistic rename when the update fails.
     */
    private String mFamilyName = "";
    private IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData attaches the adapter to the
        // RecyclerView that initView looks up.
        setContentView(R.layout.family_activity_family_setting_full);
        initToolbar();
        hideTitleBarLine();
        initView();
        initData();
    }

    private void initView() {
        mRcv_family_setting = findViewById(R.id.rcv_family_setting);
    }

    private void initData() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_setting);
        Intent intent = getIntent();
        // Each action check calls equals on the constant, so a null action leaves both flags
        // false. One action can set at most one of the flags.
        mFromComplete = COMPLETE_ACTION.equals(intent.getAction());
        mShouldRefresh = "update_family_list".equals(intent.getAction());
        mFamilyBean = (FamilyBean) intent.getSerializableExtra("familyBean");
        mPresenter = new FamilySettingPresenter(this, this);
        // Without a family in the intent, the presenter's default family is used.
        if (mFamilyBean == null) {
            mFamilyBean = mPresenter.getDefaultFamilyBean();
        }

        // Seeds the revert values that the fail callbacks use for name and location.
        mFamilyName = mFamilyBean.getFamilyName();
        mSavedAddress = mFamilyBean.getAddress();
        mSavedLat = mFamilyBean.getLat();
        mSavedLng = mFamilyBean.getLon();

        mSettingAdapter = new FamilySettingAdapter(FamilySettingActivity.this, mFamilyBean);
        mapPresenter = new MapPresenter(this, this);
        mRcv_family_setting.setLayoutManager(new LinearLayoutManager(this));
        mRcv_family_setting.setAdapter(mSettingAdapter);
        mSettingAdapter.setOnHeadFootClickListener(this);
        mSettingAdapter.setOnItemClick(this);

        // Taken before any async callback can change the bean, so later edits differ from this
        // snapshot.
        try {
            mOldFamily = (FamilyBean) mFamilyBean.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // The city lookup runs only for a family that has an address. Note the argument order:
        // longitude, then latitude.
        if (!TextUtils.isEmpty(mFamilyBean.getAddress())) {
            mPresenter.getFamilyCityInfo(mFamilyBean.getLon(), mFamilyBean.getLat());
        }

        // These requests are asynchronous. The members arrive in updateData, the other results in
        // their own callbacks.
        mPresenter.getRoomCount();
        mPresenter.getMembers(mFamilyBean.getHomeId());
        mPresenter.initShareComponent();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(List<MemberBean> membersData) {
        members = membersData;
        boolean hasOther = false;
        // With a single member, that member is taken as current and admin without a uid check.
        if (membersData.size() == 1) {
            isAdmin = true;
            mCurMemberBen = membersData.get(0);
        } else {
            // With no signed-in user, uid stays null. TextUtils.equals then matches only a member
            // whose uid is also null.
            User user = userPlugin.getUserInstance().getUser();
            String uid = null;
            if (user != null && user instanceof User) {
                uid = user.getUid();
            }
            for (int i = 0; i < membersData.size(); i++) {
                MemberBean memberBean = membersData.get(i);
                if (TextUtils.equals(uid, memberBean.getUid())) {
                    isAdmin = memberBean.isAdmin();
                    mCurMemberBen = memberBean;
                } else if (memberBean.getMemberStatus() != 1 && !TextUtils.isEmpty(memberBean.getAccount())){
                    //有其他人
                    hasOther = true;
                }
            }

        }
        // Owner means a single member, or a current member with role 2. Example: three members,
        // current role 2, one other with account and status 0 gives owner true and the transfer
        // button shown. If every other member has status 1, the button stays hidden.
        mSettingAdapter.setOwner(membersData.size() == 1
                ? true
                : (membersData.size() > 1 && mCurMemberBen != null && mCurMemberBen.getRole() == 2));
        mSettingAdapter.setShowTransferButton(membersData.size() > 1 && mCurMemberBen != null && mCurMemberBen.getRole() == 2 && hasOther);
        // The adapter receives the list and the admin flag together and redraws.
        mSettingAdapter.notifyDataSetChanged(membersData, isAdmin);
    }

    @Override
    public void updateRoomCount(int count) {
    }

    @Override
    public void removeFamilySuc() {
        // Same result code as a changed family on back, so the caller reloads its data.
        setResult(2002);
        ActivityUtils.back(this);
    }

    @Override
    public void removeFamilyFail(String error, String errorCode) {
        L.e(TAG, "removeFamilyFail error=" + error);
        FamilyDialogUtils.simpleTipDialog(this, error, null);
    }

    @Override
    public void leaveFamilyFail(String error, String errorCode) {
        FamilyDialogUtils.simpleTipDialog(this, error, null);
    }

    @Override
    public void updateFamilySuc() {
        // The name set in onFamilyNameClick is now confirmed and becomes the new revert value.
        mFamilyName = mFamilyBean.getFamilyName();
        mSettingAdapter.updateHead(mFamilyBean);
    }

    @Override
    public void updateFamilyFail(String error) {
        // Undoes the optimistic rename by restoring the last confirmed name.
        mFamilyBean.setFamilyName(mFamilyName);
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void updateMemberSuc(MemberBean memberBean) {
        boolean hasOther = false;
        User user = userPlugin.getUserInstance().getUser();
        String uid = null;
        if (user != null && user instanceof User) {
            uid = user.getUid();
        }
        if (members != null) {
            for (MemberBean m : members) {
                if (m.getMemberId() == memberBean.getMemberId()) {
                    m.setAdmin(true);
                    m.setRole(memberBean.getRole());
                } else {
                    if (m.getRole() == 2) {
                       m.setRole(1);
                       m.setAdmin(true);
                    }
                }
                if (!TextUtils.equals(uid, m.getUid()) && m.getMemberStatus() != 1 && !TextUtils.isEmpty(m.getAccount())) {
                    //有其他人
                    hasOther = true;
                }
            }
            mSettingAdapter.setOwner(members.size() == 1
                    ? true
                    : (members.size() > 1 && mCurMemberBen != null && mCurMemberBen.getRole() == 2));
            mSettingAdapter.setShowTransferButton(members.size() > 1 && mCurMemberBen != null && mCurMemberBen.getRole() == 2 && hasOther);
            mSettingAdapter.notifyDataSetChanged(members, isAdmin);
        }
    }

    @Override
    public void inviteMemberSuc() {
        // Reloads the member list so the newly invited member appears.
        mPresenter.getMembers(mCurMemberBen.getHomeId());
    }

    @Override
    public void inviteCodeLimitError(String errorMsg) {
        // Shows the error with only a "got it" button; no cancel text is passed.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, errorMsg, null,
                getResources().getString(R.string.got_it), null,
                false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object data) {
                        return false;
                    }

                    @Override
                    public boolean onConfirm(Object data) {
                        return true;
                    }
                });
    }

    @Override
    public void getDefaultFamilySuc(FamilyBean familyBean) {
        mFamilyBean = familyBean;
        mFamilyName = familyBean.getFamilyName();
        mSavedAddress = familyBean.getAddress();
        mSavedLat = familyBean.getLat();
        mSavedLng = familyBean.getLon();
    }

    @Override
    public void updateFamilyCityInfo(LocationCityBean data) {
        if (data != null) {
            // Builds the city label. City "A" with area "A" gives "A". City "A" with area "B"
            // gives "AB", joined with no separator. Null data clears the label.
            if (data.getCity().equals(data.getArea())) {
                mFamilyBean.setLocationCity(data.getCity());
            } else {
                mFamilyBean.setLocationCity(data.getCity() + data.getArea());
            }
        } else {
            mFamilyBean.setLocationCity("");
        }
        L.d(TAG, "updateFamilyCityInfo:" + mFamilyBean.toString());
        mSettingAdapter.updateHead(mFamilyBean);
    }

    @Override
    public void onBackPressed() {
        // No edits and no forced refresh leaves the result unset. Otherwise 2002 is set before
        // super finishes the activity, so the caller sees it.
        if (mFamilyBean.equals(mOldFamily) && !mShouldRefresh) {
            //什么都没有改,也不需要刷新数据
            if (mFromComplete) {
                ThingSdk.getEventBus().post(new CompleteFamilyEventModel());
            }
        } else {
            setResult(2002);
        }
        super.onBackPressed();
    }

    @Override
    public void onItemClick(MemberBean member) {
        // Passes the current member's role along, so mCurMemberBen must already have been set by
        // updateData.
        mPresenter.showFamilyMember(member, mFamilyBean, isAdmin, mCurMemberBen.getRole());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode, so the child screens signal their kind of
        // change through the result code.
        switch (resultCode) {
            case 1003:
                if (data != null) {
                    // Updates only the local bean and the head; no updateFamily request is made
                    // here.
                    String newName = data.getStringExtra("updateName");
                    mFamilyBean.setFamilyName(newName);
                    mSettingAdapter.updateHead(mFamilyBean);
                }
                break;
            case 10001:
                if (data != null) {
                    lat = data.getDoubleExtra("lat", 0);
                    lng = data.getDoubleExtra("lng", 0);
                    mCountry = data.getStringExtra("country");
                    mProvince = data.getStringExtra("province");
                    mCity = data.getStringExtra("city");
                    address = data.getStringExtra("address");
                    // An empty address is normalised to "" and leaves the bean unchanged.
                    // saveAddress is still called either way, and on success saveAddressSuc copies
                    // these pending values into the bean.
                    if (TextUtils.isEmpty(address)){
                        address = "";
                    } else {
                        mFamilyBean.setAddress(address);
                        mFamilyBean.setLat(lat);
                        mFamilyBean.setLon(lng);
                        mPresenter.getFamilyCityInfo(lng, lat);
                    }
                    mapPresenter.saveAddress(mFamilyBean, address, lat, lng);
                }
                break;
            case 10005:
                if (data != null) {
                    // Replaces the room list with the one returned by the room screen so the head
                    // shows the new count.
                    List roomBeans = (List) data.getSerializableExtra("roomSize");
                    mFamilyBean.setRooms(roomBeans);
                    mSettingAdapter.updateHead(mFamilyBean);
                }
                break;
            case 10007:
                // Reloads the members after a member screen reports a change.
                mPresenter.getMembers(mFamilyBean.getHomeId());
                break;
            default:
                break;
        }
        // super runs after the local handling, for every result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFamilyNameClick() {
        // Only admins can rename. The bean's name changes before the request; updateFamilySuc
        // confirms it and updateFamilyFail reverts it.
        if (isAdmin) {
            FamilyDialogUtils.showInputDialog(FamilySettingActivity.this, getString(R.string.family_name), "",
                    getString(R.string.input_family_name), mFamilyBean.getFamilyName(), new FamilyDialogUtils.SaveListener() {
                        @Override
                        public boolean onConfirm(String inputText) {
                            // An empty name shows a toast and returns false instead of saving.
                            if (TextUtils.isEmpty(inputText)) {
                                ToastUtil.shortToast(getApplicationContext(), R.string.family_name_not_empty);
                                return false;
                            }
                            mFamilyBean.setFamilyName(inputText);
                            mPresenter.updateFamily(mFamilyBean);
                            return true;
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    @Override
    public void onRoomManageClick() {
        // Non-admins cannot open room management.
        if (!isAdmin) {
            return;
        }
        mPresenter.gotoRoomManage(mFamilyBean);
    }

    @Override
    public void onLocationClick() {
        // Only admins can change the location. The map flow returns through onActivityResult with
        // code 10001.
        if (isAdmin) {
            if (mFamilyBean == null) {
                return;
            }
            mapPresenter.updateLocation(mFamilyBean);
        }
    }

    @Override
    public void onAddShareClick() {
        // Opens device sharing for this home, with no admin check.
        mPresenter.gotoDeviceShare(mFamilyBean.getHomeId());
    }

    private void showOnlyOneAdminMember() {
        // Used when the user is the only member: leaving means deleting the whole family, so
        // confirming calls removeFamily rather than leaveFamily. The stat event's member id may be
        // null.
        FamilyDialogUtils.showDeleteConfirmDialog(this,
                getString(R.string.sure_delete_home), getString(R.string.leave_for_owner), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        mPresenter.removeFamily(mFamilyBean.getHomeId());
                        StatUtil.setFamilyStatEvent("169621c7b598485c8527d59ae0e6f323", mFamilyBean.getHomeId(), mCurMemberBen != null ? mCurMemberBen.getMemberId() : null);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    @Override
    public void onLeaveFamilyClick() {
        if (members == null) {
            return;
        }

        if (members.size() == 1) {
            showOnlyOneAdminMember();
        } else if (members.size() > 1 && mCurMemberBen != null) {
            if (!mCurMemberBen.isAdmin()) {
                //成员
                FamilyDialogUtils.showDeleteConfirmDialog(this,
                        getString(R.string.sure_leave_home), getString(R.string.leave_not_operate), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                mPresenter.leaveFamily(mFamilyBean.getHomeId(), mCurMemberBen.getMemberId());
                                StatUtil.setFamilyStatEvent("169621c7b598485c8527d59ae0e6f323", mFamilyBean.getHomeId(), mCurMemberBen.getMemberId());
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
            } else if (mCurMemberBen.getRole() == 2) {
                FamilyDialogUtils.showDeleteConfirmDialog(this,
                        getString(R.string.sure_delete_home), getString(R.string.leave_for_owner), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                mPresenter.leaveFamily(mFamilyBean.getHomeId(), mCurMemberBen.getMemberId());
                                StatUtil.setFamilyStatEvent("169621c7b598485c8527d59ae0e6f323", mFamilyBean.getHomeId(), mCurMemberBen.getMemberId());
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
            } else {
                FamilyDialogUtils.showDeleteConfirmDialog(this,
                        getString(R.string.sure_leave_home), getString(R.string.leave_not_operate), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                mPresenter.leaveFamily(mFamilyBean.getHomeId(), mCurMemberBen.getMemberId());
                                StatUtil.setFamilyStatEvent("169621c7b598485c8527d59ae0e6f323", mFamilyBean.getHomeId(), mCurMemberBen.getMemberId());
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
            }
        }
    }

    @Override
    public void onAddMemberClick() {
        // A temporary user is sent to complete their account instead of inviting. Otherwise the
        // share chooser calls back onShareItemClick on this activity.
        if (TemporaryUserUtils.isTemporaryUser()) {
            TemporaryUserUtils.toCompleteUserInfo(this);
        } else {
            ShareUIManager.INSTANCE.getShareWayChooseDialog(this, this);
            StatUtil.setStatEvent("thing_03ibzmg7mbbzrgwiyjelnndggpk0w6p7");
        }
    }

    @Override
    public void onTransferClick() {
        if (members == null) {
            return;
        }
        List<MemberBean> memberBeans = new ArrayList<>();
        User user = userPlugin.getUserInstance().getUser();
        String uid = null;
        if (user != null && user instanceof User) {
            uid = user.getUid();
        }
        for (MemberBean memberBean : members) {
            if (!TextUtils.equals(uid, memberBean.getUid()) && memberBean.getMemberStatus() != 1 && !TextUtils.isEmpty(memberBean.getAccount())) {
                //有其他人
                memberBeans.add(memberBean);
            }
        }
        RecyclerView recyclerView = new RecyclerView(this);
        FamilyMemberAdapter adapter = new FamilyMemberAdapter(this, memberBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        transferDialog = FamilyDialog.Builder.create().
                TitleBuild(new TitleManager(this, getString(R.string.family_transfer_family_owner_to), false))
                .ContentBuild(new ContentCustomManager(this, recyclerView))
                .isFromBottom(true)
                .CancelBuild(true)
                .setFixedHeight(Utils.getScreenDispalyHeight(this) / 2)
                .build().show(this);

        // The listener is set after the dialog is shown; the adapter calls it only when a row is
        // tapped.
        adapter.setOnItemClick(new FamilyMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MemberBean member, int position) {
                showTransferConfirm(member);
            }
        });

        StatUtil.setFamilyStatEvent(
                "5b4d42aad6c52fb01da95477eb5eefe1",
                mFamilyBean != null ? mFamilyBean.getHomeId() : null,
                mCurMemberBen != null ? mCurMemberBen.getMemberId() : null
        );
    }

    private void showTransferConfirm(final MemberBean memberBean) {
        // Confirming closes the candidate list and asks the presenter to transfer. Roles are then
        // rewritten locally in updateMemberSuc.
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                String.format(getString(R.string.family_transfer_family_owner_to_confirm_tips), memberBean.getMemberName()), null,
                getString(R.string.thing_confirm), getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        transferDialog.dismiss();
                        mPresenter.transferOwner(memberBean);
                        StatUtil.setFamilyStatEvent(
                                "6f3307b1614db9d2ce7f610b5af60d7d",
                                mFamilyBean != null ? mFamilyBean.getHomeId() : null,
                                mCurMemberBen != null ? mCurMemberBen.getMemberId() : null
                        );
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Sends the settings-back event and releases both presenters. The null checks cover an
        // activity destroyed before initData created them.
        super.onDestroy();
        MemberEventUtils.sendFamilySettingBackEvent();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        if (mapPresenter != null) {
            mapPresenter.onDestroy();
        }

    }

    @Override
    public void saveAddressFail(String error, String errorCode) {
        // The bean was changed before the request, so a failure restores the last confirmed
        // location.
        mFamilyBean.setAddress(mSavedAddress);
        // The restored coordinates also feed the city lookup below.
        mFamilyBean.setLat(mSavedLat);
        mFamilyBean.setLon(mSavedLng);
        // Restores the city label: a lookup when a saved address exists, otherwise
        // updateFamilyCityInfo(null), which clears it and redraws the head.
        if (!TextUtils.isEmpty(mSavedAddress)) {
            mPresenter.getFamilyCityInfo(mSavedLng, mSavedLat);
        } else {
            updateFamilyCityInfo(null);
        }
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void saveAddressSuc() {
        // Commits the pending location to the bean and to the saved fields, so a later failed save
        // reverts to this location.
        mFamilyBean.setAddress(address);
        mFamilyBean.setLat(lat);
        mFamilyBean.setLon(lng);
        mSavedAddress = address;
        mSavedLat = lat;
        mSavedLng = lng;
        mSettingAdapter.updateHead(mFamilyBean);
    }

    @Override
    public void onShareItemClick(ShareType shareType) {
        // For app-account sharing, the role passed is 2 when the user is the only member,
        // otherwise the current member's role. It stays 1 if the current member is unknown. Every
        // other share type fetches an invite message for the home.
        if (shareType == ShareType.TYPE_APP) {
            int role = 1;
            if (members.size() == 1) {
                role = 2;
            } else if (mCurMemberBen != null) {
                role = mCurMemberBen.getRole();
            }
            mPresenter.addMember(mFamilyBean, role);
        } else {
            mPresenter.getShareInviteMessage(shareType, mFamilyBean.getHomeId());
        }
        // Maps the share type to a stat label. Any type not listed sends an empty position.
        String position = "";
        if (shareType == ShareType.TYPE_APP) {
            position = "appAccount";
        } else if (shareType == ShareType.TYPE_WX) {
            position = "wechat";
        } else if (shareType == ShareType.TYPE_SMS) {
            position = "msg";
        } else if (shareType == ShareType.TYPE_EMAIL) {
            position = "email";
        } else if (shareType == ShareType.TYPE_COPY) {
            position = "copy";
        } else if (shareType == ShareType.TYPE_MORE) {
            position = "more";
        }
        HashMap<String, String> result = new HashMap<>();
        result.put("homeId", String.valueOf(mFamilyBean.getHomeId()));
        result.put("position", position);
        StatUtil.setStatEvent("thing_uqjgwnncs7v9e1olcwe819bve583y1yc", result);
    }
}
