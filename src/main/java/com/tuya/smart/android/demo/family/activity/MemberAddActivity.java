/*
 * Runs a screen that adds a member to a home. onCreate reads the home id, the caller's role, a
 * member id and the existing member accounts from Intent extras, then builds a MemberAddPresenter.
 * checkParams validates the name, the account and the chosen role before it calls addMember on
 * that presenter. doSaveSuccess and doSaveFailed end the loading state this starts. For role 2 a
 * level label opens a popup with admin and general rows; is_admin holds the pending pick until
 * confirm writes it into the label, and checkParams later reads that label.
 */
package com.tuya.smart.android.demo.family.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calverex.smart.android.mvp.bean.Result;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.family.presenter.MemberAddPresenter;
import com.tuya.smart.android.demo.login.ILoginView;

import java.util.ArrayList;

public class MemberAddActivity extends BaseActivity implements ILoginView, TextWatcher, IFamilyAddView {

    public static final String TAG = "MemberAddActivity";
    /**
     * Pending role choice inside the popup. It reaches tv_member_level only on confirm, and cancel
     * resets it from the label's current text.
     */
    private boolean is_admin = true;
    private long homeID;
    private long memberId;
    View contentView;
    private MemberAddPresenter memberAddPresenter;
    PopupWindow popupWindow;
    /**
     * Accounts already in the home, from the "member_accounts" extra; checkParams compares the
     * typed account against each entry to refuse duplicates.
     */
    private ArrayList<String> memberAccountList;

    /**
     * Role from the "user_role" extra, defaulting to 1; only the value 2 shows the editable level
     * label and lets it open the popup.
     */
    private int userRole ;

    @BindView(R.id.member_name_add_edit)
    EditText member_name_add_edit;
    @BindView(R.id.member_account_add_edit)
    EditText member_account_add_edit;
    @BindView(R.id.tv_member_level)
    TextView tv_member_level;
    @BindView(R.id.tv_member_level_title)
    TextView tv_member_level_title;
    @BindView(R.id.country_name)
    TextView country_name;
    @BindView(R.id.member_add_txt)
    TextView member_add_txt;
    @BindView(R.id.tv_level)
    TextView tv_level;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(MemberAddActivity.this);
        setContentView(R.layout.activity_member_add);
        // Binding must run before initView and initPopupWindow because both read the bound views;
        // initPopupWindow also reads tv_member_level's current text to pick its initial checkbox
        // state.
        unbinder = ButterKnife.bind(this);
        // Defaults to 0 when the extra is absent and is passed unchanged to addMember.
        homeID = getIntent().getLongExtra("homeid", 0);
        userRole = getIntent().getIntExtra("user_role",1);
        memberId=getIntent().getLongExtra("memberid",0);
        memberAddPresenter = new MemberAddPresenter(this, this);
        memberAccountList = getIntent().getStringArrayListExtra("member_accounts");
        initToolbar();
        initTitle();
        initView();
        initPopupWindow();
    }

    private void initView(){
        member_name_add_edit.requestFocus();
        member_name_add_edit.addTextChangedListener(this);
        member_account_add_edit.addTextChangedListener(this);
        // Role 2 gets the tappable level label and tv_level is hidden; every other role sees the
        // fixed tv_level instead.
        if(userRole == 2){
            tv_member_level.setVisibility(View.VISIBLE);
            tv_level.setVisibility(View.GONE);
        }else{
            tv_member_level.setVisibility(View.GONE);
            tv_level.setVisibility(View.VISIBLE);
        }
    }

    private void initTitle() {
        setTitle(getString(R.string.member_info_add));
        mToolBar.setTitleTextColor(Color.WHITE);
        setDisplayHomeAsUpEnabled();
    }

    @OnClick(R.id.country_name)
    public void onClickSelectCountry(){
        memberAddPresenter.selectCountry();
    }

    @OnClick(R.id.member_add_txt)
    public void onClickAddMember(){
        checkParams();
    }

    @OnClick(R.id.tv_member_level)
    public void onClickMemberLevel(){
        // Repeats the initView role rule, so a tap does nothing for non-role-2 users even if the
        // label were reachable.
        if(userRole == 2){
            showPopWindow();
        }
    }

    @Override
    public void setCountry(String countryset, String code) {
        // The countryset argument is not used; only the dialing code is shown, e.g. code "86"
        // displays "| +86".
        country_name.setText(String.format("%s +%s", "|", code));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the presenter, which decides which request codes it
        // handles.
        memberAddPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检查用户是否填写完整信息
     */
    private void checkParams() {
        // Checks run in a fixed order (empty name, name too long, empty account, role label,
        // duplicate account); the first failure shows a toast and returns without sending any
        // request.
        String userName = member_name_add_edit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            showToast(R.string.member_add_member_name_check_tip);
            return;
        }

        // Counts UTF-16 chars: a 25-char name passes, a 26-char name is rejected.
        if (userName.length() > 25) {
            showToast(R.string.edit_count_tips);
            return;
        }

        String account = member_account_add_edit.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.member_add_member_account_check_tip);
            return;
        }

        boolean admin=false;
        // The role counts only when the level label is visible (role 2); otherwise admin stays
        // false. Normal text gives false, admin text gives true, and any other text shows
        // members_tips and aborts.
        if(tv_member_level.getVisibility() == View.VISIBLE){
            if(!tv_member_level.getText().toString().equals(getString(R.string.family_info_member_normal_txt))){
                if(tv_member_level.getText().toString().equals(getString(R.string.family_info_member_admin_txt))){
                    admin=true;
                }else{
                    showToast(R.string.members_tips);
                    return;
                }
            }
        }

        boolean hadMember=false;
        // Exact, case-sensitive match; the loop does not break early, so the whole list is scanned
        // even after a hit.
        for (String item : memberAccountList) {
            if(account.equals(item)){
                hadMember=true;
            }
        }

        if(hadMember){
            showToast(R.string.had_members_tips);
            return;
        }

        // Loading is shown just before the request; each doSave callback hides it.
        showLoading();
        memberAddPresenter.addMember(homeID, account, userName,admin);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void modelResult(int what, Result msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder!=null) {
            unbinder.unbind();
        }
    }

    /**
     * The popup is built once here and reused on every open, so its checkbox state and is_admin
     * carry over between openings.
     */
    private void initPopupWindow(){
        contentView = LayoutInflater.from(MemberAddActivity.this).inflate(R.layout.premisson_dialog, null,false);
        // 创建PopupWindow对象
        popupWindow = new PopupWindow(contentView,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView ge_premission_default_checkbox = contentView.findViewById(R.id.ge_premission_default_checkbox);
        ImageView ad_premission_default_checkbox = contentView.findViewById(R.id.ad_premission_default_checkbox);
        RelativeLayout rl_ad_premission = contentView.findViewById(R.id.rl_ad_premission);
        RelativeLayout rl_ge_premission = contentView.findViewById(R.id.rl_ge_premission);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = contentView.findViewById(R.id.tv_confirm);
        // A background drawable together with setOutsideTouchable lets a tap outside close the
        // popup; the dismiss listener restores full alpha however it closes (cancel, confirm or
        // outside tap).
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        //设置点击popWindow外屏幕其它地方消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.AppPopupAnim);
        popupWindow.setOnDismissListener(() -> bgAlpha(1.0f));

        if (tv_member_level.getText().toString().equals(getString(R.string.family_info_member_normal_txt))){
            ad_premission_default_checkbox.setImageResource(R.drawable.ic_family_manage_default);
            ge_premission_default_checkbox.setImageResource(R.drawable.ic_family_manage_select);
        }else{
            ad_premission_default_checkbox.setImageResource(R.drawable.ic_family_manage_select);
            ge_premission_default_checkbox.setImageResource(R.drawable.ic_family_manage_default);
        }

        // Tapping a row changes only the pending is_admin and the icons; the label stays unchanged
        // until confirm.
        rl_ad_premission.setOnClickListener(v -> {
            is_admin = true;
            ad_premission_default_checkbox.setImageResource(R.drawable.ic_family_manage_select);
            ge_premission_default_checkbox.setImageResource(R.drawable.ic_family_manage_default);
        });

        rl_ge_premission.setOnClickListener(v -> {
            is_admin = false;
            ad_premission_default_checkbox.setImageResource(R.drawable.ic_family_manage_default);
            ge_premission_default_checkbox.setImageResource(R.drawable.ic_family_manage_select);
        });

        // Cancel reverts the icons and is_admin to what the label shows, so the next open starts
        // from the last confirmed choice.
        tv_cancel.setOnClickListener(v -> {
            if (tv_member_level.getText().toString().equals(getString(R.string.family_info_member_normal_txt))){
                ad_premission_default_checkbox.setImageResource(R.drawable.ic_family_manage_default);
                ge_premission_default_checkbox.setImageResource(R.drawable.ic_family_manage_select);
            }else{
                ad_premission_default_checkbox.setImageResource(R.drawable.ic_family_manage_select);
                ge_premission_default_checkbox.setImageResource(R.drawable.ic_family_manage_default);
            }
            is_admin = !tv_member_level.getText().toString().equals(getString(R.string.family_info_member_normal_txt));
            popupWindow.dismiss();
        });

        // Writes the pending choice into the label as text; checkParams later derives the admin
        // flag by comparing this text with the same string resources.
        tv_confirm.setOnClickListener(v -> {
            if (is_admin){
                tv_member_level.setText(R.string.family_info_member_admin_txt);
            }else{
                tv_member_level.setText(R.string.family_info_member_normal_txt);
            }
            popupWindow.dismiss();
        });

        // Syncs is_admin and the icons with the label at build time: text equal to the normal
        // string checks the general row, and any other text checks the admin row.
        if (tv_member_level.getText().toString().equals(getString(R.string.family_info_member_normal_txt))){
            is_admin = false;
            ad_premission_default_checkbox.setImageResource(R.drawable.ic_family_manage_default);
            ge_premission_default_checkbox.setImageResource(R.drawable.ic_family_manage_select);
        }else{
            is_admin = true;
            ad_premission_default_checkbox.setImageResource(R.drawable.ic_family_manage_select);
            ge_premission_default_checkbox.setImageResource(R.drawable.ic_family_manage_default);
        }
    }

    private void showPopWindow() {
        // Dims the window to 0.5 before showing; the dismiss listener set in initPopupWindow
        // restores it to 1.0.
        bgAlpha(0.5f);
        View view = getWindow().getDecorView();
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Changes the alpha of the activity's own window; FLAG_DIM_BEHIND is added on every call and
     * stays set even after alpha returns to 1.0.
     */
    private void bgAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String name = member_name_add_edit.getText().toString();
        String account = member_account_add_edit.getText().toString();
    }

    /**
     * enableLevel and disableLevel always toggle the label and its title together; each setEnabled
     * runs only when the state actually changes.
     */
    public void enableLevel() {
        if (!tv_member_level.isEnabled()) {
            tv_member_level.setEnabled(true);
        }

        if (!tv_member_level_title.isEnabled()) {
            tv_member_level_title.setEnabled(true);
        }
    }

    public void disableLevel() {
        if (tv_member_level.isEnabled()) {
            tv_member_level.setEnabled(false);
        }

        if (tv_member_level_title.isEnabled()) {
            tv_member_level_title.setEnabled(false);
        }
    }

    @Override
    public void doSaveSuccess() {
        // On success it hides loading, toasts and closes the screen; any exception from these
        // calls is logged, not rethrown.
        try {
            hideLoading();
            showToast(R.string.save_success);
            finishActivity();
        } catch (Exception exception) {
            Log.e(TAG, "doSaveSuccess: " + exception.getMessage());
        }
    }

    @Override
    public void doSaveFailed() {
        try {
            hideLoading();
            showToast(R.string.save_failed);
        } catch (Exception exception) {
            Log.e(TAG, "doSaveFailed: " + exception.getMessage());
        }
    }

    @Override
    public void doSaveFailed(String code,String message) {
        try {
            hideLoading();
            showToast(message);
        } catch (Exception exception) {
            Log.e(TAG, "doSaveFailed: " + exception.getMessage());
        }
    }
}
