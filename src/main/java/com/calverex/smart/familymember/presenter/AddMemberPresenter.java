/*
 * Runs an add-member screen. From the launching intent it reads the home id, the family name and
 * an "rn" flag. It then loads the default country and asks for the current user's own role in that
 * home. The view feeds in the name, account, role and picker results; generateMemberBean assembles
 * them, and addMember checks them and hands them to the model. The model's results come back
 * through handleMessage as message codes 3, 4 and 5, and every message is also passed on to the
 * base presenter. onActivityResult handles the room and scene pickers, a contact pick that fills
 * in the account, and the country list.
 */
package com.calverex.smart.familymember.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.api.service.CountrySelectService;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.bean.RoomAuthBean;
import com.calverex.smart.family.base.event.AddMemberEventModel;
import com.calverex.smart.family.base.utils.MemberEventUtils;
import com.calverex.smart.family.member.FamilyMemberManager;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.familymember.model.IAddMemberModel;
import com.calverex.smart.familymember.model.IRightSettingModel;
import com.calverex.smart.familymember.model.impl.AddMemberModel;
import com.calverex.smart.familymember.view.IAddMemberView;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.utils.UmengHelper;

import java.util.List;

public class AddMemberPresenter extends RightSettingPresenter {

    /**
     * Built in the constructor with the base class's mHandler, so its results reach handleMessage.
     * getModel also returns it, so the base right-setting logic shares this model.
     */
    private IAddMemberModel mModel;
    private IAddMemberView mView;
    private Context mContext;
    public static final String KEY_HOME_ID = "homeId";
    public static final String KEY_FAMILY_NAME = "familyName";
    private String mCountryCode;
    private String mCountryName;
    public final static int COUNTRYLIST_SELECT = 1;
    private String memberName = "";
    private String mAccount = "";
    /**
     * The default is 0; only onRoleSelected changes it.
     */
    private int memberRole = 0;
    /**
     * Null until a successful add result arrives in handleMessage.
     */
    private MemberBean memberBean;
    /**
     * Both selections stay null until the matching picker returns RESULT_OK, and each later OK
     * result replaces the earlier value.
     */
    protected List<String> selectedRuleIds = null;
    protected List<RoomAuthBean> selectedRooms = null;
    boolean isRN;
    long homeId = 0;
    String familyName = "";
    /**
     * Null until queryMemberInfo succeeds; while it is null, onSettingRights does nothing.
     */
    private Integer editorRole;
    static final String TAG = "AddMemberPresenter";
    /**
     * 2005 and 2004 must stay distinct from COUNTRYLIST_SELECT (1) and the contact pick code 2001
     * that onActivityResult also handles.
     */
    public static final int REQ_GET_SCENES = 2004 + 1;
    public static final int REQ_GET_ROOMS = 2004;
    public static final String EXTRA_ARGS_AUTH_ROOMS = "extra_args_auth_rooms";
    public static final String EXTRA_ARGS_SCENE_AUTH_IDS = "extra_args_scene_auth_ids";

    public boolean isRN() {
        return isRN;
    }

    public int getMemberRole() {
        return memberRole;
    }

    public String getFamilyName() {
        return familyName;
    }

    /**
     * homeId must be read from the intent before queryMemberInfo, which uses getHomeId(). A
     * missing home id extra gives 0, and a missing family name gives null.
     */
    public AddMemberPresenter(Context context, IAddMemberView view, Intent intent) {
        super(context, view);
        mContext = context;
        mView = view;
        homeId = intent.getLongExtra(KEY_HOME_ID, 0);
        familyName = intent.getStringExtra(KEY_FAMILY_NAME);
        isRN = intent.getBooleanExtra("rn", false);
        mModel = new AddMemberModel(context, mHandler);
        initCountryInfo();
        queryMemberInfo();
    }

    private void initCountryInfo() {
        // If no country service is registered, the country fields stay null and generateMemberBean
        // later falls back to "86".
        CountrySelectService countrySelectService = (CountrySelectService) MicroContext.getServiceManager().findServiceByInterface(CountrySelectService.class.getName());
        if (null != countrySelectService) {
            CountryData countrydata = countrySelectService.getCountryData(mContext);
            mCountryName = countrydata.getCountryName();
            mCountryCode = countrydata.getCountryCode();
            // The third argument is true for this initial load and false when the user picks from
            // the country list.
            mView.setCountry(mCountryName, mCountryCode, true);
        }
    }

    public void selectCountry() {
        UmengHelper.event(mContext, "login_country");
        if (null == mContext)
            return;
        // The chosen country comes back in onActivityResult under COUNTRYLIST_SELECT.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "country_list")
                .setRequestCode(COUNTRYLIST_SELECT));
    }

    public void setMemberName(String name) {
        memberName = name;
    }

    public void setAccount(String account) {
        this.mAccount = account;
        // The role picker is shown at full opacity (1.0) once an account is entered, and dimmed to
        // 0.4 while the account is empty.
        if (!TextUtils.isEmpty(account)) {
            if (mView != null) mView.onPickRoleViewAlpha(1.0f);
        } else {
            if (mView != null) mView.onPickRoleViewAlpha(0.4f);
        }
    }

    public String getAccount() {
        return mAccount;
    }

    public void onSettingRights() {
        // Opening the rights dialog needs both a non-empty account and a known editor role;
        // otherwise this returns without any feedback.
        if (TextUtils.isEmpty(mAccount)) {
            return;
        }
        if (editorRole != null) {
            // Member id 0L is passed because the member does not exist yet. The last argument is
            // always true here, since an empty account returned above.
            showRightSettingDialog(mContext, getHomeId(), 0L, editorRole, memberRole, !TextUtils.isEmpty(mAccount));
        }
    }

    public void onRoleSelected(int role, List<String> scenesAuth, List<RoomAuthBean> roomAuths) {
        // Only the role is stored. The scene and room arguments are not kept; those selections
        // arrive through onActivityResult instead.
        memberRole = role;
    }

    public MemberBean generateMemberBean() {
        MemberBean addMemberBean = new MemberBean();
        // A null or empty country code falls back to "86".
        String countryCode = TextUtils.isEmpty(this.mCountryCode) ? "86" : this.mCountryCode;
        addMemberBean.setMemberName(memberName);
        addMemberBean.setHomeId(getHomeId());
        addMemberBean.setCountryCode(countryCode);
        addMemberBean.setAccount(mAccount);
        addMemberBean.setRole(memberRole);
        addMemberBean.setHeadUrl("");
        return addMemberBean;
    }

    /**
     * Works from its arguments, not from this presenter's fields, so the caller decides which
     * selections to send.
     */
    public void addMember(MemberBean memberBean, List<RoomAuthBean> selectedRooms, List<String> selectedRuleIds) {
        // role -1 is a custom member, which needs an account
        if (memberBean.getRole() == -1 && TextUtils.isEmpty(memberBean.getAccount())) {
            mView.addMemberFail(mContext.getString(R.string.family_custom_member_account_empty), "");
            return;
        }
        // loadStart is paired with loadFinish in handleMessage cases 3 and 4.
        mView.loadStart();
        mModel.addMember(memberBean, selectedRooms, selectedRuleIds);
    }

    public MemberBean getMemberBean() {
        return memberBean;
    }

    @Override
    protected IRightSettingModel getModel() {
        return mModel;
    }

    public void requestFamilyName(long seleFamilyId) {
        mModel.requestFamilyName(seleFamilyId);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Codes 3, 4 and 5 are this presenter's own model results. Other codes are left to the
        // base class, which receives every message, including these, at the end.
        switch (msg.what) {
            case 4: // add member succeeded
                mView.loadFinish();
                // For each case, msg.obj is a Result whose obj field holds the payload, or whose
                // error and errorCode fields hold the failure.
                memberBean = (MemberBean) ((Result) msg.obj).obj;
                mView.addMemberSuc(memberBean);
                // The view is told of success even when the payload is null; the event-bus post
                // and the add-member event are sent only for a non-null member.
                if (memberBean != null) {
                    ThingSdk.getEventBus().post(new AddMemberEventModel(memberBean.getHomeId()));
                    MemberEventUtils.sendAddMemberEvent(memberBean.getHomeId(), memberBean.getMemberName(),
                            memberBean.getRole(), memberBean.getMemberId(), memberBean.getHeadUrl(), memberBean.getAccount());
                }
                break;
            case 3: // add member failed
                mView.loadFinish();
                Result result = (Result) msg.obj;
                mView.addMemberFail(result.error, result.errorCode);
                break;
            case 5: { // family name received
                Result obj = (Result) msg.obj;
                mView.onGetFamilyName((String) obj.obj);
            }
            break;
        }

        return super.handleMessage(msg);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave the earlier selections unchanged.
        if ((requestCode == REQ_GET_SCENES) && (Activity.RESULT_OK == resultCode)) {
            // Each extra may be null if the picker did not set it; the field then becomes null.
            selectedRuleIds = data.getStringArrayListExtra(EXTRA_ARGS_SCENE_AUTH_IDS);
        } else if ((requestCode == REQ_GET_ROOMS) && (Activity.RESULT_OK == resultCode)) {
            selectedRooms = data.getParcelableArrayListExtra(EXTRA_ARGS_AUTH_ROOMS);
        }
        // This switch runs after the picker checks above; the scene and room codes fall to default
        // and return.
        switch (requestCode) {
            // Contact pick: the picked contact's _id is read, and its phone rows are queried by
            // contact_id. updateAccount is called once for each non-empty number, in cursor order.
            case 2001:
                if (resultCode == Activity.RESULT_OK) {
                    ContentResolver contentResolver = mContext.getContentResolver();
                    Uri data2 = data.getData();
                    if (data2 != null) {
                        Cursor query = contentResolver.query(data2, null, null, null, null);
                        Cursor rawContactsCursor = null;
                        try {
                            if (query.moveToFirst()) {
                                String string = query.getString(getColumnIndex(query, "_id"));
                                rawContactsCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{string}, null);
                                while (rawContactsCursor.moveToNext()) {
                                    // In phone rows, the "data1" column holds the phone number.
                                    String phoneNum = rawContactsCursor.getString(getColumnIndex(rawContactsCursor, "data1"));
                                    if (!TextUtils.isEmpty(phoneNum)) {
                                        mView.updateAccount(phoneNum);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            L.e(TAG, "read contact phone error " + e.getMessage());
                        } finally {
                            query.close();
                            if (rawContactsCursor != null) {
                                rawContactsCursor.close();
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case COUNTRYLIST_SELECT:
                if (resultCode == Activity.RESULT_OK) {
                    // The country list returns its result in the COUNTRY_NAME and PHONE_CODE
                    // extras.
                    this.mCountryName = data.getStringExtra("COUNTRY_NAME");
                    this.mCountryCode = data.getStringExtra("PHONE_CODE");
                    mView.setCountry(mCountryName, mCountryCode, false);
                    return;
                }
                return;
            default:
                return;
        }
    }

    private int getColumnIndex(Cursor cursor, String columnName) {
        if (cursor == null) {
            return -1;
        }
        // Cursor.getColumnIndex returns either -1 or a valid index, so the result is that value; a
        // null cursor also gives -1.
        return Math.max(cursor.getColumnIndex(columnName), -1);
    }

    /**
     * Changing the home id does not re-run queryMemberInfo, so editorRole still reflects the home
     * used at construction.
     */
    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getHomeId() {
        return homeId;
    }

    private void queryMemberInfo() {
        // Runs asynchronously from the constructor; only the role from the result is kept.
        FamilyMemberManager.newInstance().getMemberUseCase().getMemberSelfInfo(getHomeId(), new IFamilyMemberDataCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean memberBean) {
                editorRole = memberBean.getRole();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On failure editorRole stays null, so the rights dialog can never open on this
                // screen.
                L.e(TAG, "query family member list error " + errorCode + " " + errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
