/*
 * Binds MemberAddActivity's annotated fields to views found under a root view and wires three
 * debounced click listeners to onClickMemberLevel, onClickSelectCountry and onClickAddMember. The
 * one-argument constructor uses the activity window's decor view as that root. unbind reverses the
 * work by nulling every bound field and detaching each listener; a second call throws because the
 * target is already cleared.
 */
package com.tuya.smart.android.demo.family.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class MemberAddActivity_ViewBinding implements Unbinder {
  private MemberAddActivity target;

  /**
   * viewSource, viewSource1 and viewSource2 keep the clickable views so unbind can remove their
   * listeners after the target's fields are nulled.
   */
  private View viewSource;

  private View viewSource1;

  private View viewSource2;

  public MemberAddActivity_ViewBinding(MemberAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberAddActivity_ViewBinding(final MemberAddActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the id is missing or the view has the wrong type; the
    // quoted description names the field in that error.
    target.member_name_add_edit = Utils.findRequiredViewAsType(source, R.id.member_name_add_edit, "field 'member_name_add_edit'", EditText.class);
    target.member_account_add_edit = Utils.findRequiredViewAsType(source, R.id.member_account_add_edit, "field 'member_account_add_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_member_level, "field 'tv_member_level' and method 'onClickMemberLevel'");
    target.tv_member_level = Utils.castView(view, R.id.tv_member_level, "field 'tv_member_level'", TextView.class);
    viewSource = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMemberLevel();
      }
    });
    target.tv_member_level_title = Utils.findRequiredViewAsType(source, R.id.tv_member_level_title, "field 'tv_member_level_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.country_name, "field 'country_name' and method 'onClickSelectCountry'");
    target.country_name = Utils.castView(view, R.id.country_name, "field 'country_name'", TextView.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectCountry();
      }
    });
    view = Utils.findRequiredView(source, R.id.member_add_txt, "field 'member_add_txt' and method 'onClickAddMember'");
    target.member_add_txt = Utils.castView(view, R.id.member_add_txt, "field 'member_add_txt'", TextView.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddMember();
      }
    });
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberAddActivity target = this.target;
    // The target is cleared first, so a repeated unbind fails fast instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.member_name_add_edit = null;
    target.member_account_add_edit = null;
    target.tv_member_level = null;
    target.tv_member_level_title = null;
    target.country_name = null;
    target.member_add_txt = null;
    target.tv_level = null;

    // Detaching the listeners stops the views from keeping the anonymous listeners, which capture
    // the activity, alive after unbind.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
  }
}
