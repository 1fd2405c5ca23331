/*
 * Connects MemberInfoActivity's view fields and three click handlers to views found under a source
 * view, and undoes all of it in unbind. The one-argument constructor uses the activity's decor
 * view as the source. Each lookup is required, so a missing view or a view of the wrong type fails
 * binding immediately, with the field name in the message. The three clickable views are kept in
 * fields so that unbind can detach their listeners.
 */
package com.tuya.smart.android.demo.family.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.widget.CircleImageView;

public class MemberInfoActivity_ViewBinding implements Unbinder {
    private MemberInfoActivity target;

    /**
     * Keeps the rename pencil view so unbind can remove its click listener.
     */
    private View view7f0a03a6;

    /**
     * Keeps the tappable role label so unbind can remove its click listener.
     */
    private View view7f0a0b06;

    /**
     * Keeps the remove button so unbind can remove its click listener.
     */
    private View view7f0a05ec;

    @UiThread
    public MemberInfoActivity_ViewBinding(MemberInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MemberInfoActivity_ViewBinding(final MemberInfoActivity target, View source) {
        this.target = target;

        View view;
        target.tv_member_name = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'tv_member_name'", TextView.class);
        // One view serves both the field and the click handler, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.iv_edit_name, "field 'iv_edit_name' and method 'OnClickRename'");
        target.iv_edit_name = Utils.castView(view, R.id.iv_edit_name, "field 'iv_edit_name'", ImageView.class);
        view7f0a03a6 = view;
        // DebouncingOnClickListener ignores taps that follow too quickly, so a double tap does not
        // open the rename dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickRename();
            }
        });
        target.iv_member_pic = Utils.findRequiredViewAsType(source, R.id.iv_member_pic, "field 'iv_member_pic'", CircleImageView.class);
        target.tv_member_account = Utils.findRequiredViewAsType(source, R.id.tv_member_account, "field 'tv_member_account'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_member_player, "field 'tv_member_player' and method 'onClickMemberPlayer'");
        target.tv_member_player = Utils.castView(view, R.id.tv_member_player, "field 'tv_member_player'", TextView.class);
        view7f0a0b06 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMemberPlayer();
            }
        });
        target.tv_member_player_admin = Utils.findRequiredViewAsType(source, R.id.tv_member_player_admin, "field 'tv_member_player_admin'", TextView.class);
        view = Utils.findRequiredView(source, R.id.member_info_remove, "field 'member_info_remove' and method 'onClickRemoveMember'");
        target.member_info_remove = Utils.castView(view, R.id.member_info_remove, "field 'member_info_remove'", TextView.class);
        view7f0a05ec = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRemoveMember();
            }
        });
        target.rl_member_remove = Utils.findRequiredViewAsType(source, R.id.rl_member_remove, "field 'rl_member_remove'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberInfoActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_member_name = null;
        target.iv_edit_name = null;
        target.iv_member_pic = null;
        target.tv_member_account = null;
        target.tv_member_player = null;
        target.tv_member_player_admin = null;
        target.member_info_remove = null;
        target.rl_member_remove = null;

        // Detaching listeners drops the anonymous listeners, which hold the activity through the
        // final target parameter.
        view7f0a03a6.setOnClickListener(null);
        view7f0a03a6 = null;
        view7f0a0b06.setOnClickListener(null);
        view7f0a0b06 = null;
        view7f0a05ec.setOnClickListener(null);
        view7f0a05ec = null;
    }
}
