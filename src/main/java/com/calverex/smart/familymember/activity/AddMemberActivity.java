/*
 * Runs the screen for adding a family member: the user types a name and an account, picks a role
 * and, for the custom role -1, picks rooms and scenes, then taps Save. Each edit is pushed into
 * AddMemberPresenter as it happens, and Save asks the presenter to build a MemberBean and add it
 * along with the room and scene selections held by the base class. The presenter reports back
 * through the IAddMemberView callbacks, including loading, success, failure, country, account and
 * family name. Picker results reach onActivityResult, go to the presenter first and then to the
 * base class, which stores them and redraws the room and scene rows.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.bean.RoomAuthBean;
import com.calverex.smart.family.base.utils.FamilyRightUtils;
import com.calverex.smart.family.base.utils.ThemeAdaptUtils;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.familymember.presenter.AddMemberPresenter;
import com.calverex.smart.familymember.view.IAddMemberView;
import com.calverex.smart.uispecs.component.dialog.CustomDialog;
import com.calverex.smart.uispecs.component.dialog.IFooterManager;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.List;

public class AddMemberActivity extends BaseRightSettingActivity implements IAddMemberView, View.OnClickListener {

    /**
     * Extra keys a caller can put into the starting Intent; this class reads none of them itself
     * and hands the whole Intent to the presenter.
     */
    public static final String KEY_HOME_ID = "homeId";
    public static final String KEY_MEMBER_ROLE = "memberRole";
    public static final String KEY_FAMILY_NAME = "familyName";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_ROLE = "role";
    public static final String KEY_MEMBER_ID = "memberId";

    private TextView tv_addfamily_setRole;

    private EditText et_member_name;
    private EditText et_account;
    private View rl_pick_role;

    private View rl_pick_room;

    private View rl_pick_scene;

    private ImageView iv_pick_room;

    private ImageView iv_pick_scene;
    private TextView tv_pick_room;
    private TextView tv_pick_scene;

    private TextView mActionView;
    private TextView tv_country_name;

    /**
     * Set in onCreate and null before that, which is why the Save handler and onActivityResult
     * check it before use.
     */
    AddMemberPresenter mPresenter;

    /**
     * Adapter type 0 is what the base class passes to FamilyRightAdapter when it builds the role
     * dialog.
     */
    public AddMemberActivity() {
        super(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_add_member);
        initToolbar();
        initMenu();
        setDisplayHomeAsCancel();
        // Sends the toolbar Cancel through onBackPressed so that it also plays the slide-out
        // animation.
        if (mToolBar != null) {
            mToolBar.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        setTitle(R.string.add_member);
        initView();

        // Built after initView so the views exist, and before the calls below, because
        // onRoleSelected uses mPresenter; the text watchers also use it, but they only fire on
        // later edits.
        mPresenter = new AddMemberPresenter(this, this, getIntent());
        // A null dialog means nothing to dismiss; the call puts the presenter's starting role into
        // the label, the presenter and the visibility of the room and scene rows.
        onRoleSelected(null, mPresenter.getMemberRole());
        // The role row starts at 40% opacity; the presenter can change this later through
        // onPickRoleViewAlpha.
        onPickRoleViewAlpha(0.4f);
    }


    private void initView() {
        iv_pick_scene = findViewById(R.id.iv_pick_scene);
        iv_pick_room = findViewById(R.id.iv_pick_room);
        tv_pick_room = findViewById(R.id.tv_pick_room);
        tv_pick_scene = findViewById(R.id.tv_pick_scene);
        tv_addfamily_setRole = (TextView) findViewById(R.id.tv_addfamily_setRole);
        tv_addfamily_setRole.setOnClickListener(this);
        tv_country_name = (TextView) findViewById(R.id.tv_country_name);
        tv_country_name.setOnClickListener(this);
        rl_pick_role = findViewById(R.id.rl_pick_role);
        et_member_name = (EditText) findViewById(R.id.et_member_name);
        rl_pick_room = findViewById(R.id.rl_pick_room);
        rl_pick_room.setOnClickListener(this);
        rl_pick_scene = findViewById(R.id.rl_pick_scene);
        rl_pick_scene.setOnClickListener(this);
        et_member_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed first, so a name of only spaces such as "   " becomes "" and keeps Save
                // disabled.
                String name = s.toString().trim();
                mPresenter.setMemberName(name);

                onActionStateChange(name);
            }
        });

        et_account = findViewById(R.id.et_account);
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The account is trimmed the same way but has no effect on whether Save is
                // enabled.
                mPresenter.setAccount(s.toString().trim());


            }
        });

    }


    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }


    private void initMenu() {
        // Save builds a fresh bean from the presenter's current fields and passes the base-class
        // selections, which stay null if the user never opened a picker.
        mActionView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.addMember(mPresenter.generateMemberBean(), selectedRooms, selectedRuleIds);
                }
            }
        });
        mActionView.setText(getString(R.string.save));
        mActionView.setAllCaps(false);
        mActionView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
        // Save starts disabled and is only enabled once the name watcher sees a non-empty name.
        actionViewDisable();
    }

    /**
     * Disables Save and greys it out; actionViewEnable below enables it.
     */
    private void actionViewDisable() {
        mActionView.setEnabled(false);
        mActionView.setTextColor(ContextCompat.getColor(this, R.color.family_themed_btn_disable_color));
    }

    private void actionViewEnable() {
        mActionView.setEnabled(true);
        mActionView.setTextColor(ContextCompat.getColor(this, R.color.family_themed_primary_color));
    }

    /**
     * Callers pass an already trimmed name, so any non-empty string here enables Save.
     */
    public void onActionStateChange(String string) {
        if (TextUtils.isEmpty(string)) {
            actionViewDisable();
        } else {
            actionViewEnable();
        }
    }

    @Override
    protected void onRulesSelected(List<String> sceneIds) {
        // With at least one scene, the row shows the count (3 scenes gives "3") and a tinted 8x14
        // arrow; with null or none, it shows an untinted 22x22 add icon and no count. The params
        // are changed in place and then set again so the new size is applied. The cast requires
        // the icon's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_pick_scene.getLayoutParams();
        if (sceneIds != null && sceneIds.size() > 0) {
            tv_pick_scene.setText("" + sceneIds.size());
            iv_pick_scene.setImageResource(R.drawable.family_arrow);
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.thing_dp_8);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.thing_dp_14);

            iv_pick_scene.setColorFilter(ContextCompat.getColor(this, R.color.family_themed_list_item_arrow_color), PorterDuff.Mode.SRC_IN);
        } else {
            iv_pick_scene.setImageDrawable(ThemeAdaptUtils.createNormalAddIconDrawable(this));
            iv_pick_scene.setColorFilter(null);
            tv_pick_scene.setText("");
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.thing_dp_22);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.thing_dp_22);
        }
        iv_pick_scene.setLayoutParams(layoutParams);
    }

    @Override
    protected void onRoomsSelected(List<RoomAuthBean> rooms) {
        // Same layout switch as onRulesSelected but for rooms: a count with a small tinted arrow,
        // or an empty count with the 22x22 add icon.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_pick_room.getLayoutParams();
        if (rooms != null && rooms.size() > 0) {

            tv_pick_room.setText("" + rooms.size());
            iv_pick_room.setImageResource(R.drawable.family_arrow);
            iv_pick_room.setColorFilter(ContextCompat.getColor(this, R.color.family_themed_list_item_arrow_color), PorterDuff.Mode.SRC_IN);
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.thing_dp_8);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.thing_dp_14);
        } else {
            iv_pick_room.setImageDrawable(ThemeAdaptUtils.createNormalAddIconDrawable(this));
            iv_pick_room.setColorFilter(null);
            tv_pick_room.setText("");
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.thing_dp_22);
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.thing_dp_22);
        }

        iv_pick_room.setLayoutParams(layoutParams);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter gets the result before the base class, and the base class stores room and
        // scene picks and redraws the rows before the framework's own handling runs.
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }

        onGetRightsResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityUtils.overridePendingTransition(this, ActivityUtils.ANIMATE_SLIDE_OUT);
    }

    @Override
    public void setCountry(String country, String countryCode, boolean isInit) {
        tv_country_name.setText(country);
    }

    @Override
    public void addMemberFail(String error, String code) {

        // Chosen by error code: this code offers Contact or Got it, and Contact leads to
        // contactWhenFail. The next code shows a single confirm button whose taps do nothing, and
        // every other code gets a plain tip dialog.
        if (TextUtils.equals(code, "USER_DIFFIENT_COUNTRY_URL")) {
            FamilyDialogUtils.showConfirmAndCancelDialog(this, error, null,
                    getString(R.string.contact), getString(R.string.got_it), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    contactWhenFail();
                }

                @Override
                public void onCancelClick() {

                }
            });
        } else if (TextUtils.equals(code, "CAN_NOT_ADD_NOT_SMART_HOME_VERSION_USER")) {
            FamilyDialogUtils.showConfirmDialog(this, null, error, getString(R.string.thing_alert_confirm),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {

                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        } else {
            FamilyDialogUtils.simpleTipDialog(this, error, null);
        }
    }

    /**
     * When the family name is not known yet, it asks the presenter to fetch it, and the help
     * center is then opened from onGetFamilyName. Otherwise it opens the help center at once, with
     * the family name and account formatted into the message.
     */
    private void contactWhenFail() {
        String familyName = mPresenter.getFamilyName();
        if (TextUtils.isEmpty(familyName)) {
            mPresenter.requestFamilyName(mPresenter.getHomeId());
        } else {
            String htmlMsg = String.format(getString(R.string.not_share_family_to_user), familyName, mPresenter.getAccount());
            UrlRouter.execute(UrlRouter.makeBuilder(this, "helpCenter")
                    .putString("key", "categorie")
                    .putString("hdMsg", htmlMsg));
        }
    }

    @Override
    public void addMemberSuc(MemberBean bean) {
        // The details are read from the presenter's own bean, not from the bean argument; the
        // screen closes whether or not the action is sent.
        if (mPresenter.isRN()) {
            MemberBean memberBean = mPresenter.getMemberBean();
            Bundle bundle = new Bundle();
            bundle.putString("action", "createFamilyMember");
            bundle.putLong("homeId", memberBean.getHomeId());
            bundle.putString("nickName", memberBean.getMemberName());
            bundle.putBoolean("admin", memberBean.isAdmin());
            bundle.putLong("memberId", memberBean.getMemberId());
            bundle.putString("headPic", memberBean.getHeadUrl());
            bundle.putString("account", memberBean.getAccount());
            UrlRouter.execute(UrlRouter.makeBuilder(this, "panelAction", bundle));
        }
        ActivityUtils.back(this, ActivityUtils.ANIMATE_SLIDE_OUT);
    }

    @Override
    public void updateAccount(String usernumber) {
        // setText fires the account watcher, so the presenter receives the trimmed value again.
        et_account.setText(usernumber);
    }

    @Override
    public void onGetFamilyName(String familyName) {
        String htmlMsg = String.format(getString(R.string.not_share_family_to_user), familyName, mPresenter.getAccount());
        UrlRouter.execute(UrlRouter.makeBuilder(this, "helpCenter")
                .putString("key", "categorie")
                .putString("hdMsg", htmlMsg));
    }

    @Override
    public void onPickRoleViewAlpha(float alpha) {
        rl_pick_role.setAlpha(alpha);
    }

    @Override
    protected void onRoleSelected(CustomDialog customDialog, int roleType) {
        // The presenter is told first, with the current selections; the dialog is dismissed only
        // when one was passed, since onCreate passes null.
        mPresenter.onRoleSelected(roleType, selectedRuleIds, selectedRooms);
        tv_addfamily_setRole.setText(FamilyRightUtils.getMemberTypeNameRes(roleType));
        if (customDialog != null) {
            customDialog.dismiss();
        }
        // -1 is the custom role, which picks rooms and scenes itself
        if (roleType == -1) {
            rl_pick_room.setVisibility(View.VISIBLE);
            rl_pick_scene.setVisibility(View.VISIBLE);
            // Redraws the rows from the stored selections, so earlier picks show again when the
            // user switches back to the custom role.
            onRoomsSelected(selectedRooms);
            onRulesSelected(selectedRuleIds);
        } else {
            rl_pick_room.setVisibility(View.GONE);
            rl_pick_scene.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_country_name) {
            mPresenter.selectCountry();
        } else if (v.getId() == R.id.tv_addfamily_setRole) {
            mPresenter.onSettingRights();
        } else if (v.getId() == R.id.rl_pick_room) {
            // Member id 0 is passed because the member does not exist yet.
            toSelectRooms(mPresenter.getHomeId(), 0L);
        } else if (v.getId() == R.id.rl_pick_scene) {
            toSelectScenes(mPresenter.getHomeId(), 0L);
        }
    }

    @Override
    public void loadStart() {
        ProgressUtil.showLoading(this, "");
    }

    @Override
    public void loadFinish() {
        ProgressUtil.hideLoading();
    }

    /**
     * Returning null leaves the role dialog without a footer, so each role tap takes effect at
     * once through onRoleSelected, which also closes the dialog.
     */
    @Override
    protected IFooterManager getFooterManager(Context activity, String cancel, String confirm) {
        return null;
    }

}
