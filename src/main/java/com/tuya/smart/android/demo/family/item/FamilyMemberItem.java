/*
 * Binds one MemberBean to a row by overriding BaseItem's hooks for view type, layout, filling and
 * release. All member rows share view type 0 and one layout, so any recycled member row can be
 * reused for another member. roleText is static and can be used without an item.
 */
package com.tuya.smart.android.demo.family.item;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.family.recyclerview.item.BaseItem;
import com.tuya.smart.android.demo.family.recyclerview.item.BaseViewHolder;

/**
 * One member in a home's member list: avatar, name, account and role.
 */
public class FamilyMemberItem extends BaseItem<MemberBean> {
    /** Roles of a member in a home. */
    public static final int ROLE_OWNER = 2;
    public static final int ROLE_ADMIN = 1;

    public FamilyMemberItem(MemberBean data) {
        super(data);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_family_member;
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int position, int dataCount) {
        MemberBean member = getData();
        TextView name = holder.itemView.findViewById(R.id.tv_member_name);
        TextView account = holder.itemView.findViewById(R.id.tv_member_account);
        TextView role = holder.itemView.findViewById(R.id.tv_member_role);
        ImageView avatar = holder.itemView.findViewById(R.id.iv_member_avatar);
        // Falls back to the account when the member has no nickname, so the name line shows the
        // account instead of staying blank.
        name.setText(TextUtils.isEmpty(member.getNickName()) ? member.getAccount() : member.getNickName());
        account.setText(member.getAccount());
        role.setText(roleText(member.getRole()));
        // The else branch sets a default icon because a recycled row may still hold another
        // member's avatar.
        if (!TextUtils.isEmpty(member.getHeadPic())) {
            Glide.with(holder.itemView).load(member.getHeadPic()).into(avatar);
        } else {
            avatar.setImageResource(R.drawable.ty_user_icon_default);
        }
    }

    /** The label of the role: owner, administrator or member. */
    public static int roleText(int role) {
        if (role == ROLE_OWNER) {
            return R.string.family_info_member_owner;
        }
        // Any role other than 2 or 1, such as 0 or an unknown -1, reads as an ordinary member.
        return role == ROLE_ADMIN ? R.string.family_info_member_admin_txt : R.string.family_info_member_normal_txt;
    }

    /**
     * Clears only the texts before reuse; the avatar is left alone because onSetViewsData always
     * sets it.
     */
    @Override
    public void onReleaseViews(BaseViewHolder holder, int position, int dataCount) {
        ((TextView) holder.itemView.findViewById(R.id.tv_member_name)).setText("");
        ((TextView) holder.itemView.findViewById(R.id.tv_member_account)).setText("");
        ((TextView) holder.itemView.findViewById(R.id.tv_member_role)).setText("");
    }
}
