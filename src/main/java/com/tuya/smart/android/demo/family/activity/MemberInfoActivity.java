/*
 * Shows one home member's details, taken from the launching Intent, and lets the viewer rename the
 * member, switch their admin flag, or remove them, depending on two role numbers. onCreate reads
 * the extras, sets which controls are visible from role and userRole, loads the avatar with Glide,
 * and builds one reusable popup for choosing admin or ordinary status. Every change goes through
 * MemberInfoPresenter, which answers through reMemberName and removeMember. The is_admin field is
 * shared by the popup, the rename dialog and both presenter calls, so a rename sends whatever
 * admin flag the popup last left there. initPopupWindow must run after initView, because it reads
 * the label text that initView sets.
 */
package com.tuya.smart.android.demo.family.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.base.widget.AlertNeilInputDialog;
import com.tuya.smart.android.demo.base.widget.CircleImageView;
import com.tuya.smart.android.demo.family.presenter.MemberInfoPresenter;
import com.tuya.smart.android.demo.utils.SoftInputUtils;

public class MemberInfoActivity extends BaseActivity implements IMemberInfoView {
    public static final String KEY_HOME_ID = "home_id";
    /**
     * Static, so every instance of this activity shares it and each onCreate overwrites it; it is
     * -1 when the Intent has no KEY_HOME_ID.
     */
    public static long mHomeId;
    public static final String TAG = MemberInfoActivity.class.getSimpleName();
    /**
     * Id of the member being viewed; it is 0 when the extra is missing, and it is passed unchanged
     * to every presenter call.
     */
    Long member_id;
    MemberInfoPresenter memberInfoPresenter;
    /**
     * userRole is the viewer's own role and role is the viewed member's role; both are -1 when the
     * extra is missing, and every visibility and permission check compares them.
     */
    int userRole;
    int role;
    String memberName;
    String memberAccount;
    String headPic;
    /**
     * Starts as the member's admin flag from the Intent, then follows the popup's current choice
     * until cancel or confirm.
     */
    boolean is_admin;
    Unbinder unbinder;
    View contentView;
    PopupWindow popupWindow;
    private AlertNeilInputDialog renameDialog;
    private AlertNeilDialog myDialog;
    @BindView(R.id.tv_member_name)
    TextView tv_member_name;
    @BindView(R.id.iv_edit_name)
    ImageView iv_edit_name;
    @BindView(R.id.iv_member_pic)
    CircleImageView iv_member_pic;
    @BindView(R.id.tv_member_account)
    TextView tv_member_account;
    @BindView(R.id.tv_member_player)
    TextView tv_member_player;
    @BindView(R.id.tv_member_player_admin)
    TextView tv_member_player_admin;
    @BindView(R.id.member_info_remove)
    TextView member_info_remove;
    @BindView(R.id.rl_member_remove)
    RelativeLayout rl_member_remove;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_member_info);
        unbinder = ButterKnife.bind(this);
        mHomeId = getIntent().getLongExtra(KEY_HOME_ID, -1);
        initToolbar();
        initTitle();
        // This order is needed: initView creates the dialogs and sets the label text,
        // initPresenter must exist before any click, and initPopupWindow reads the label initView
        // filled in.
        initView();
        initPresenter();
        initPopupWindow();
    }

    private void initPresenter() {
        memberInfoPresenter = new MemberInfoPresenter(this);
    }

    private void initView() {

        member_id = getIntent().getLongExtra(MemberManageActivity.MEMBER_ID, 0);
        role = getIntent().getIntExtra(MemberManageActivity.ROLE, -1);
        userRole = getIntent().getIntExtra(MemberManageActivity.USER_ROLE, -1);
        memberName = getIntent().getStringExtra(MemberManageActivity.NAME);
        memberAccount = getIntent().getStringExtra(MemberManageActivity.ACCOUNT);
        headPic = getIntent().getStringExtra(MemberManageActivity.HEADPIC);
        is_admin = getIntent().getBooleanExtra(MemberManageActivity.PLAYER, false);
        // Both dialogs are built once here and reconfigured on each click, so the click handlers
        // can assume they are non-null.
        myDialog = new AlertNeilDialog(this).builder();
        renameDialog = new AlertNeilInputDialog(this).builder();
        // 根据被查看成员的role和当前用户的role决定编辑/删除控件的显示
        if (role == 1) {
            if (userRole > 1) {
                rl_member_remove.setVisibility(View.VISIBLE);
                tv_member_player.setVisibility(View.VISIBLE);
                tv_member_player_admin.setVisibility(View.GONE);
                iv_edit_name.setVisibility(View.VISIBLE);
            } else if (userRole == 1) {
                rl_member_remove.setVisibility(View.GONE);
                tv_member_player.setVisibility(View.GONE);
                tv_member_player_admin.setVisibility(View.VISIBLE);
                iv_edit_name.setVisibility(View.GONE);
            } else {
                rl_member_remove.setVisibility(View.GONE);
                tv_member_player.setVisibility(View.GONE);
                tv_member_player_admin.setVisibility(View.VISIBLE);
                iv_edit_name.setVisibility(View.GONE);
            }
        } else if (role == 2) {//家庭创建者
            if (userRole == 2) {//查看自己的时候
                rl_member_remove.setVisibility(View.GONE);
                tv_member_player.setVisibility(View.GONE);
                iv_edit_name.setVisibility(View.GONE);
                tv_member_player_admin.setVisibility(View.VISIBLE);
            } else {//查看家庭创建者的时候
                rl_member_remove.setVisibility(View.GONE);
                tv_member_player.setVisibility(View.GONE);
                iv_edit_name.setVisibility(View.GONE);
                tv_member_player_admin.setVisibility(View.VISIBLE);
            }
        } else {
            if (userRole > 1) {
                rl_member_remove.setVisibility(View.VISIBLE);
                tv_member_player.setVisibility(View.VISIBLE);
                tv_member_player_admin.setVisibility(View.GONE);
                iv_edit_name.setVisibility(View.VISIBLE);
            } else if (userRole == 1) {
                rl_member_remove.setVisibility(View.VISIBLE);
                tv_member_player.setVisibility(View.GONE);
                tv_member_player_admin.setVisibility(View.VISIBLE);
                iv_edit_name.setVisibility(View.VISIBLE);
            } else {
                rl_member_remove.setVisibility(View.GONE);
                tv_member_player.setVisibility(View.GONE);
                iv_edit_name.setVisibility(View.GONE);
                tv_member_player_admin.setVisibility(View.VISIBLE);
            }
        }
        //基本信息
        tv_member_name.setText(memberName);
        tv_member_account.setText(memberAccount);

        // A null or blank headPic falls back to the path string, and the placeholder drawable
        // shows while Glide loads.
        final String defaultAvatar = headPic != null && headPic.trim().length() > 0 ? headPic : "drawable-xhdpi/ty_user_icon_default.png";
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ty_user_icon_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(defaultAvatar).apply(requestOptions).into(iv_member_pic);

        // The tappable label shows only admin or ordinary, never owner; the popup later compares
        // this exact text.
        tv_member_player.setText(is_admin ? R.string.family_info_member_admin_txt : R.string.family_info_member_normal_txt);

        // Nested choice: admin with role 2 shows owner, any other admin shows admin, and a
        // non-admin shows ordinary. Example: is_admin false with role 2 shows ordinary.
        tv_member_player_admin.setText(is_admin ? role == 2 ? R.string.family_info_member_owner : R.string.family_info_member_admin_txt : R.string.family_info_member_normal_txt);
    }

    @OnClick(R.id.tv_member_player)
    public void onClickMemberPlayer() {
        // Only a viewer with userRole above 1 may open the popup, which matches the cases where
        // initView makes this label visible.
        if (userRole > 1) {
            showPopWindow();
        }
    }

    @OnClick(R.id.member_info_remove)
    public void onClickRemoveMember() {
        // Removal happens only after confirmation; the outcome comes back asynchronously in
        // removeMember(boolean).
        myDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(getString(R.string.member_remove_dialog)).setPositiveButton(getString(R.string.Confirm), R.color.green_baby, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberInfoPresenter.removeMember(member_id);
                myDialog.dismiss();
            }
        }).setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        }).show();
    }

    private void initPopupWindow() {
        // The popup is inflated once and reused by every showPopWindow call, so its listeners keep
        // the checkbox views captured here.
        contentView = LayoutInflater.from(this).inflate(R.layout.premisson_dialog, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView geCheckbox = contentView.findViewById(R.id.ge_premission_default_checkbox);
        ImageView adCheckbox = contentView.findViewById(R.id.ad_premission_default_checkbox);
        RelativeLayout adLayout = contentView.findViewById(R.id.rl_ad_premission);
        RelativeLayout geLayout = contentView.findViewById(R.id.rl_ge_premission);
        TextView cancelView = contentView.findViewById(R.id.tv_cancel);
        TextView confirmView = contentView.findViewById(R.id.tv_confirm);
        // The starting selection comes from the label text, not the Intent. Example: an admin
        // member's label reads admin, which does not equal ordinary, so the admin box is checked
        // and is_admin becomes true.
        if (tv_member_player.getText().toString().equals(getString(R.string.family_info_member_normal_txt))) {
            geCheckbox.setImageResource(R.drawable.ic_family_manage_select);
            adCheckbox.setImageResource(R.drawable.ic_family_manage_default);
            is_admin = false;
        } else {
            adCheckbox.setImageResource(R.drawable.ic_family_manage_select);
            geCheckbox.setImageResource(R.drawable.ic_family_manage_default);
            is_admin = true;
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // A tap outside the popup dismisses it without restoring the previous choice; only the
        // cancel button restores it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.AppPopupAnim);
        // Every way of dismissing the popup restores full window opacity, undoing the 0.5 that
        // showPopWindow set.
        popupWindow.setOnDismissListener(() -> bgAlpha(1f));
        // Choosing a row only updates is_admin and the icons; nothing is sent until confirm.
        adLayout.setOnClickListener((view) -> {
            is_admin = true;
            adCheckbox.setImageResource(R.drawable.ic_family_manage_select);
            geCheckbox.setImageResource(R.drawable.ic_family_manage_default);
        });
        geLayout.setOnClickListener((view) -> {
            is_admin = false;
            adCheckbox.setImageResource(R.drawable.ic_family_manage_default);
            geCheckbox.setImageResource(R.drawable.ic_family_manage_select);
        });
        // Cancel resets is_admin and the icons from the label, so an unconfirmed choice is dropped
        // before the next show.
        cancelView.setOnClickListener((view) -> {
            if (tv_member_player.getText().toString().equals(getString(R.string.family_info_member_admin_txt))) {
                is_admin = true;
                adCheckbox.setImageResource(R.drawable.ic_family_manage_select);
                geCheckbox.setImageResource(R.drawable.ic_family_manage_default);
            } else {
                is_admin = false;
                adCheckbox.setImageResource(R.drawable.ic_family_manage_default);
                geCheckbox.setImageResource(R.drawable.ic_family_manage_select);
            }
            popupWindow.dismiss();
        });
        // Confirm updates the label before the presenter answers. The admin flag travels through
        // renameMember, together with the name currently on screen.
        confirmView.setOnClickListener((view) -> {
            if (is_admin) {
                tv_member_player.setText(R.string.family_info_member_admin_txt);
            } else {
                tv_member_player.setText(R.string.family_info_member_normal_txt);
            }
            memberInfoPresenter.renameMember(member_id, tv_member_name.getText().toString(), is_admin);
            popupWindow.dismiss();
        });
    }

    private void showPopWindow() {
        // The window is dimmed before the popup appears; the dismiss listener undoes it.
        bgAlpha(0.5f);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_member_add, null);
        popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    /**
     * Sets the activity window's alpha and keeps FLAG_DIM_BEHIND on: 0.5 dims the screen behind
     * the popup and 1 restores it.
     */
    private void bgAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.family_info_member_set_txt));
        // 设置导航颜色
        mToolBar.setTitleTextColor(Color.WHITE);
    }

    @OnClick(R.id.iv_edit_name)
    public void OnClickRename() {
        // && binds tighter than ||, so this reads userRole 2, or userRole 1 viewing a role below
        // 2. Example: userRole 1 viewing role 2 does nothing.
        if (userRole == 2 || userRole == 1 && role < 2) {
            // The dialog is prefilled with memberName, which reMemberName updates, and
            // setCancelable(false) means only its two buttons close it.
            renameDialog.setGone().setTitle(getString(R.string.reMemberName)).setInput(memberName).setPositiveButton(getString(R.string.Confirm), R.color.white, view -> {
                // Blank or whitespace-only input shows a tip and closes without calling the
                // presenter; otherwise the untrimmed input is sent with the current is_admin. The
                // keyboard is hidden on every exit.
                if (renameDialog.getInput().trim().length() == 0) {
                    showToast(R.string.member_add_member_name_check_tip);
                    SoftInputUtils.hideSoftInput(MemberInfoActivity.this, renameDialog.getView());
                    renameDialog.dismiss();
                } else {
                    memberInfoPresenter.renameMember(member_id, renameDialog.getInput(), is_admin);
                    SoftInputUtils.hideSoftInput(MemberInfoActivity.this, renameDialog.getView());
                    renameDialog.dismiss();
                }
            }).setNegativeButton(view -> {
                SoftInputUtils.hideSoftInput(MemberInfoActivity.this, renameDialog.getView());
                renameDialog.dismiss();
            }).setCancelable(false).show();
        }
    }

    @Override
    public void reMemberName(boolean success, String newName) {
        try {
            hideLoading();
            if (success) {
                // Stored on success so the next rename dialog is prefilled with the new name.
                this.memberName = newName;
                tv_member_name.setText(this.memberName);
            }
            showToast(success ? R.string.success : R.string.ipc_operation_f);
        } catch (Exception e) {
            Log.e(TAG, "reMemberName: " + e.getMessage());
        }
    }

    @Override
    public void removeMember(boolean success) {

        try {
            hideLoading();
            if (success) {
                // After a successful removal this screen closes, and the toast still shows.
                finishActivity();
            }
            showToast(success ? R.string.success : R.string.ipc_operation_f);
        } catch (Exception e) {
            Log.e(TAG, "removeMember: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings set up in onCreate, which nulls the bound view fields.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

}
