/*
 * Links a new family member by account: the user picks a country, types an account, optionally
 * picks a role and, for role -1, the rooms and scenes it may use, then taps save. initDate reads
 * the home, member and role ids from intent extras. -999 marks a role as unknown; when the editor
 * role is unknown, the presenter is asked for it and onGetEditorInfo fills it in. Save clicks and
 * row taps go to the presenter, and its results return through the ILinkAccountView callbacks.
 * Role, room and scene picks come from the base class, which holds selectedRooms and
 * selectedRuleIds and reports picks through onRoleSelected, onRoomsSelected and onRulesSelected.
 */
package com.calverex.smart.familymember.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.bean.RoomAuthBean;
import com.calverex.smart.family.base.utils.FamilyRightUtils;
import com.calverex.smart.family.base.utils.SizeUtils;
import com.calverex.smart.family.base.utils.ThemeAdaptUtils;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.familymember.presenter.LinkAccountPresenter;
import com.calverex.smart.familymember.view.ILinkAccountView;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.uispecs.component.dialog.CustomDialog;
import com.calverex.smart.uispecs.component.dialog.IFooterManager;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.stencil.utils.ActivityUtils;
import com.calverex.stencil.utils.UmengHelper;

import java.util.List;

/**
 * Linked account
 *
 */
public class LinkedAccountActivity extends BaseRightSettingActivity implements ILinkAccountView {
    private static final String TAG = "LinkedAccountActivity";
    /**
     * Result code set by linkAccountSuc; the returned intent carries the account, role, isAdmin
     * flag and room and scene counts.
     */
    public static final int RESULT_LINK_ACCOUNT = 4;
    private TextView mActionView;
    private LinearLayout llRights;
    private LinearLayout llRooms;
    private LinearLayout llScenes;
    private EditText et;
    private TextView tvRight;
    private TextView tvRoom;
    private TextView tvScene;
    private ImageView ivRoom;
    private ImageView ivScene;
    /**
     * True while the account field holds text; it gates the rights row, and it flips only on an
     * empty/non-empty transition, so the alpha change and the role reset run once per change
     * rather than on every keystroke.
     */
    private boolean isLinked;
    private long homeId;
    private long memberId;
    private TextView tvCountry;
    private String familyName;
    private boolean fromRn;
    /**
     * -999 means the editor's role is not known yet; all three row taps are ignored until initDate
     * or onGetEditorInfo sets a real value.
     */
    private int editorRole = -999;

    public static final String KEY_HOME_ID = "homeId";
    public static final String KEY_FAMILY_NAME = "familyName";
    public static final String KEY_MEMBER_ID = "memberId";
    public static final String KEY_ROLE = "role";
    public static final String KEY_MEMBER_ROLE = "memberRole";
    public static final String KEY_ACCOUNT = "account";
    private LinkAccountPresenter mLinkAccountPresenter;
    /**
     * Stays -999 when the launching intent has no KEY_MEMBER_ROLE extra; onRoleSelected replaces
     * it with the role picked in the dialog.
     */
    private int memberRole = -999;

    public LinkedAccountActivity() {
        super(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_link_account);
        // The presenter must exist before initDate, which may call queryMemberInfo, and before
        // initMenu's save lambda can fire.
        mLinkAccountPresenter = new LinkAccountPresenter(this, this);
        initToolbar();
        hideTitleBarLine();
        initMenu();
        // initView must run before setupViews, which dereferences every view it finds, and
        // initMenu must run first because setupViews also uses mActionView.
        initView();
        initDate();
        setupViews();
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_relation_account);
        // The account text and the base-class selectedRooms and selectedRuleIds are read when save
        // is tapped, so later picks are included.
        mActionView = setDisplayRightRedSave(view -> {
            String linkedPhoneNumber = et.getText().toString();
            mLinkAccountPresenter.onLinkAccount(linkedPhoneNumber,memberRole,selectedRooms,selectedRuleIds);
        });

        mActionView.setText(getString(R.string.add));
        mActionView.setAllCaps(false);
        mActionView.setContentDescription(getString(R.string.auto_test_relevance_confirm));
        // Save stays disabled until afterTextChanged sees a non-empty account.
        actionViewDisable();

    }

    private void initDate() {
        // A homeId of 0 means no home was passed, and the row click handlers then do nothing.
        homeId = getIntent().getLongExtra(KEY_HOME_ID, 0l);
        familyName = getIntent().getStringExtra(KEY_FAMILY_NAME);
        // Normalised to "" so that contactWhenFail can use an emptiness check to decide whether
        // the name must be fetched first.
        familyName = familyName == null ? "" : familyName;
        memberId = getIntent().getLongExtra(KEY_MEMBER_ID, 0l);
        editorRole = getIntent().getIntExtra(KEY_ROLE, -999);
        if (editorRole == -999){
            // Only an unknown editor role triggers the query; the answer arrives later in
            // onGetEditorInfo.
            mLinkAccountPresenter.queryMemberInfo();
        }

        memberRole = getIntent().getIntExtra(KEY_MEMBER_ROLE, -999);
        // Set when launched with the "rn" extra; linkAccountSuc then also routes a panelAction
        // bundle.
        fromRn = getIntent().getBooleanExtra("rn", false);
    }

    private void initView() {
        tvCountry = findViewById(R.id.tv_country);
        et = findViewById(R.id.et);
        llRights = findViewById(R.id.ll_rights);
        llRooms = findViewById(R.id.ll_rooms);
        llScenes = findViewById(R.id.ll_scenes);
        tvRight = findViewById(R.id.tv_rights);
        tvRoom = findViewById(R.id.tv_rooms);
        tvScene = findViewById(R.id.tv_scenes);
        ivRoom = findViewById(R.id.iv_rooms);
        ivScene = findViewById(R.id.iv_scenes);
    }

    private void setupViews() {
        // The presenter fills the country label through setCountry.
        mLinkAccountPresenter.initCountryInfo();

        tvCountry.setOnClickListener(view ->{
            UmengHelper.event(this,"login_country");
            // Request code 1 comes back through onActivityResult, where the presenter handles the
            // chosen country.
            UrlRouter.execute(UrlRouter.makeBuilder(this,"country_list").setRequestCode(1));
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String account = et.getText().toString();
                // Typing the first character undims the rights row; clearing the field dims it
                // again.
                if (!TextUtils.isEmpty(account)) {
                    if (!isLinked) {
                        isLinked = true;
                        if (llRights != null) {
                            llRights.setAlpha(1);
                        }
                    }
                } else {
                    if (isLinked) {
                        isLinked = false;
                        if (llRights != null) {
                            llRights.setAlpha(0.4f);
                        }
                        // Clearing the account drops memberId to 0 and refreshes the role rows,
                        // except when memberRole is 0.
                        if (memberRole != 0) {
                            memberId = 0;
                            updateAccordingRole();
                        }
                    }
                }

                // Save is enabled and given the primary colour for any non-empty text, including
                // whitespace only.
                if (TextUtils.isEmpty(account)) {
                    actionViewDisable();
                } else {
                    mActionView.setEnabled(true);
                    mActionView.setTextColor(ContextCompat.getColor(LinkedAccountActivity.this, R.color.family_themed_primary_color));
                }
            }
        });

        // Initial state: the role label is shown, room and scene counts are zero (large icon, no
        // number), and rights are dimmed to 0.4 until an account is typed.
        updateAccordingRole();
        updateAvailableRoom(0);
        updateAvailableScene(0);
        llRights.setAlpha(0.4f);
        llRights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rights row does nothing while isLinked is false, i.e. while no account is
                // typed.
                if (!isLinked)
                    return;
                if (homeId != 0 && editorRole != -999) {
                    String account = et.getText().toString();
                    // The last flag is true whenever an account is typed.
                    mLinkAccountPresenter.showRightSettingDialog(LinkedAccountActivity.this, homeId, memberId, editorRole, memberRole, !TextUtils.isEmpty(account));
                }
            }
        });
        llRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the rights row, the room and scene rows do not check isLinked; they are
                // visible only when memberRole is -1.
                if (homeId != 0 && editorRole != -999) {
                    toSelectRooms(homeId, 0);
                }
            }
        });
        llScenes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeId != 0 && editorRole != -999) {
                    toSelectScenes(homeId, 0);
                }
            }
        });
    }


    /**
     * Room and scene rows show only for role -1; the two visibility expressions are equivalent.
     * E.g. role 0 hides both rows, while the label still shows role 0's type name.
     */
    private void updateAccordingRole() {
        tvRight.setText(FamilyRightUtils.getMemberTypeNameRes(memberRole));
        llRooms.setVisibility(memberRole == -1 ? View.VISIBLE : View.GONE);
        llScenes.setVisibility(memberRole != -1 ? View.GONE : View.VISIBLE);
    }

    private void actionViewDisable() {
        mActionView.setEnabled(false);
        mActionView.setTextColor(ContextCompat.getColor(this, R.color.family_themed_btn_disable_color));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees every result first, then the base class handles rights results; both
        // receive all request codes.
        mLinkAccountPresenter.onActivityResult(requestCode, resultCode, data);
        onGetRightsResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A count of 0 shows no number and footImages[1] as an untinted 22dp square layer drawable; a
     * positive count shows the number beside footImages[0] tinted with the arrow colour at 8 by 14
     * dp.
     */
    @Override
    public void updateAvailableScene(int sceneCount){
        tvScene.setText(sceneCount == 0 ? "" : String.valueOf(sceneCount));
        if (sceneCount == 0) {
            ivScene.setImageDrawable(ThemeAdaptUtils.createIconLayerDrawable(this,footImages[1],true));
            ivScene.setColorFilter(null);
        } else {
            ivScene.setImageResource(footImages[0]);
            ivScene.setColorFilter(ContextCompat.getColor(this, R.color.family_themed_list_item_arrow_color), PorterDuff.Mode.SRC_IN);
        }
        // The LayoutParams cast holds only while ivScene sits in a LinearLayout.
        int we  = SizeUtils.dp2px(8);
        int tall = SizeUtils.dp2px(14);
        int wh = SizeUtils.dp2px(22);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivScene.getLayoutParams();
        params.width = sceneCount == 0 ? wh : we;
        params.height = sceneCount == 0 ? wh : tall;
        ivScene.setLayoutParams(params);
    }

    /**
     * Same rules as updateAvailableScene, applied to the room row.
     */
    @Override
    public void updateAvailableRoom(int roomCount){
        tvRoom.setText(roomCount == 0 ? "" : String.valueOf(roomCount));
        if (roomCount == 0) {
            ivRoom.setImageDrawable(ThemeAdaptUtils.createIconLayerDrawable(this,footImages[1],true));
            ivRoom.setColorFilter(null);
        } else {
            ivRoom.setImageResource(footImages[0]);
            ivRoom.setColorFilter(ContextCompat.getColor(this, R.color.family_themed_list_item_arrow_color), PorterDuff.Mode.SRC_IN);
        }
        int we  = SizeUtils.dp2px(8);
        int tall = SizeUtils.dp2px(14);
        int wh = SizeUtils.dp2px(22);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivRoom.getLayoutParams();
        params.width = roomCount == 0 ? wh : we;
        params.height = roomCount == 0 ? wh : tall;
        ivRoom.setLayoutParams(params);
    }

    @Override
    public void setCountry(String mCountryName, String mCountryCode, boolean isInit) {
        // Joins name and code with a plus, e.g. name "Chile" and code "56" give "Chile+56"; isInit
        // is not used.
        tvCountry.setText(mCountryName+"+"+mCountryCode);
    }

    @Override
    public void linkAccountSuc(String account) {
        Intent intent = new Intent();
        intent.putExtra(LinkedAccountActivity.KEY_ACCOUNT, account);
        // Roles 1 and above count as admin; 0 and -1 do not.
        intent.putExtra("isAdmin", memberRole >= 1);
        intent.putExtra(LinkedAccountActivity.KEY_MEMBER_ROLE, memberRole);
        // A null selection list reports a count of 0.
        intent.putExtra("roomCount", selectedRooms != null ? selectedRooms.size() : 0);
        intent.putExtra("sceneCount", selectedRuleIds != null ? selectedRuleIds.size() : 0);

        if (fromRn) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "linkMember");
            // memberId here may have been reset to 0 when the account field was cleared.
            bundle.putLong("memberId", memberId);
            bundle.putString(KEY_ACCOUNT, account);
            bundle.putBoolean("isAdmin", memberRole >= 1);
            UrlRouter.execute(UrlRouter.makeBuilder(this, "panelAction", bundle));
        }

        // The result is set even when a panelAction was routed, then the page closes.
        setResult(RESULT_LINK_ACCOUNT, intent);
        ActivityUtils.back(this);
    }


    /**
     * 关联失败时按错误码弹窗或提示
     *
     * @param error
     * @param errorCode
     */
    @Override
    public void linkAccountFail(String error, String errorCode) {
        // Only these two error codes get custom dialogs; all others go to NetworkErrorHandler.
        if (TextUtils.equals(errorCode, "CAN_NOT_ADD_NOT_SMART_HOME_VERSION_USER")) {
            FamilyDialogUtils.showConfirmDialog(this,null, error,getString(R.string.thing_alert_confirm), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {

                }

                @Override
                public void onCancelClick() {
                }
            });
        }else if (TextUtils.equals(errorCode,"USER_DIFFIENT_COUNTRY_URL")){
            FamilyDialogUtils.showConfirmAndCancelDialog(this,error,null,getString(R.string.contact),getString(R.string.got_it),  new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    // Only the confirm button of this dialog, labelled contact, opens help.
                    contactWhenFail();
                }

                @Override
                public void onCancelClick() {
                }
            });
        }else {
            NetworkErrorHandler.showErrorTip(this,errorCode,error);
        }
    }

    private void contactWhenFail() {
        // With no family name, the presenter fetches it and onGetFamilyName builds the help
        // message instead.
        if (TextUtils.isEmpty(familyName)){
            mLinkAccountPresenter.requestFamilyName(homeId);
        }else {
            // This branch takes the account from the launching intent's KEY_ACCOUNT extra,
            // defaulting to "", while onGetFamilyName uses the typed account.
            String account = getIntent().getStringExtra("account");
            account = account == null ? "" : account;
            // The format string takes the family name first, then the account.
            String preFilledMessage = String.format(getString(R.string.not_share_family_to_user),familyName,account);
            UrlRouter.execute(UrlRouter.makeBuilder(this, "helpCenter").putString("key","categorie").putString("hdMsg",preFilledMessage));
        }
    }

    @Override
    public void onGetFamilyName(String name) {
        String account = et.getText().toString();
        String preFilledMessage = String.format(getString(R.string.not_share_family_to_user),name,account);
        UrlRouter.execute(UrlRouter.makeBuilder(this, "helpCenter").putString("key","categorie").putString("hdMsg",preFilledMessage));
    }

    @Override
    public void onGetEditorInfo(MemberBean memberBean) {
        // Once set, editorRole stops being -999 and the row taps start working.
        editorRole = memberBean.getRole();
    }

    @Override
    protected void onRulesSelected(List<String> selectedRuleIds) {
        // Updates the count shown for the scenes the base class reports as picked.
        updateAvailableScene(selectedRuleIds.size());
    }

    @Override
    protected void onRoomsSelected(List<RoomAuthBean> selectedRooms) {
        updateAvailableRoom(selectedRooms.size());
    }

    @Override
    protected IFooterManager getFooterManager(Context context, String sureText, String message) {
        return null;
    }

    @Override
    public void getSceneAuthSuc(int auth) {
        // The auth value is shown directly as the scene count.
        updateAvailableScene(auth);
    }

    @Override
    public void getSceneAuthFail(String error, String errorCode) {
    }

    @Override
    public void getRoomAuthSuc(int auth) {
        // The auth value is shown directly as the room count.
        updateAvailableRoom(auth);
    }

    @Override
    public void getRoomAuthFail(String error, String errorCode) {

    }

    @Override
    public void loadStart() {
        ProgressUtil.showLoading(this, "");
    }

    @Override
    public void loadFinish() {
        ProgressUtil.hideLoading();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onRoleSelected( CustomDialog customDialog, int role) {
        // After the role is applied, role -1 redisplays any earlier room and scene picks, showing
        // 0 when there were none; other roles hide those rows. The dialog is dismissed only after
        // the update.
        memberRole = role;
        updateAccordingRole();
        if (memberRole == -1) {
            if (selectedRuleIds != null) {
                updateAvailableScene(selectedRuleIds.size());
            } else {
                updateAvailableScene(0);
            }
            if (selectedRooms != null) {
                updateAvailableRoom(selectedRooms.size());
            } else {
                updateAvailableRoom(0);
            }
        }
        customDialog.dismiss();
    }
}
