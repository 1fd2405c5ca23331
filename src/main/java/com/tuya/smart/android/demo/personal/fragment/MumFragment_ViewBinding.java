/*
 * Binds MumFragment's view fields to views in its layout: the constructor looks up each view by id
 * in the given root and assigns it to the matching field, and unbind clears them. Each of the 22
 * fields set in the constructor is nulled in unbind, so the fragment keeps no references to the
 * old view hierarchy afterwards. The binding must be built after the layout is inflated and can be
 * unbound only once.
 */
package com.tuya.smart.android.demo.personal.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class MumFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, which marks the binding as cleared.
   */
  private MumFragment target;

  /**
   * source must be the inflated root that contains every id below. findRequiredViewAsType throws,
   * naming the field, if a view is missing or is not of the given class, so a layout change that
   * drops one of these ids fails here at construction.
   */
  public MumFragment_ViewBinding(MumFragment target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // flipper1 is bound as a ViewFlipper and ll_stage_title as a LinearLayout; the class argument
    // must match the view type declared in the layout.
    target.flipper1 = Utils.findRequiredViewAsType(source, R.id.flipper1, "field 'flipper1'", ViewFlipper.class);
    target.recovery_title = Utils.findRequiredViewAsType(source, R.id.recovery_title, "field 'recovery_title'", TextView.class);
    target.recovery_content_text = Utils.findRequiredViewAsType(source, R.id.recovery_content_text, "field 'recovery_content_text'", TextView.class);
    target.iv_recovery_place = Utils.findRequiredViewAsType(source, R.id.iv_recovery_place, "field 'iv_recovery_place'", ImageView.class);
    target.stage_title_1 = Utils.findRequiredViewAsType(source, R.id.stage_title_1, "field 'stage_title_1'", TextView.class);
    target.stage_title_2 = Utils.findRequiredViewAsType(source, R.id.stage_title_2, "field 'stage_title_2'", TextView.class);
    target.stage_title_3 = Utils.findRequiredViewAsType(source, R.id.stage_title_3, "field 'stage_title_3'", TextView.class);
    target.change_text = Utils.findRequiredViewAsType(source, R.id.change_text, "field 'change_text'", TextView.class);
    target.tv_mum_1 = Utils.findRequiredViewAsType(source, R.id.tv_mum_1, "field 'tv_mum_1'", TextView.class);
    target.tv_mum_2 = Utils.findRequiredViewAsType(source, R.id.tv_mum_2, "field 'tv_mum_2'", TextView.class);
    target.tv_mum_3 = Utils.findRequiredViewAsType(source, R.id.tv_mum_3, "field 'tv_mum_3'", TextView.class);
    target.tv_mum_4 = Utils.findRequiredViewAsType(source, R.id.tv_mum_4, "field 'tv_mum_4'", TextView.class);
    target.tv_mum_5 = Utils.findRequiredViewAsType(source, R.id.tv_mum_5, "field 'tv_mum_5'", TextView.class);
    target.iv_mum_1 = Utils.findRequiredViewAsType(source, R.id.iv_mum_1, "field 'iv_mum_1'", ImageView.class);
    target.iv_mum_2 = Utils.findRequiredViewAsType(source, R.id.iv_mum_2, "field 'iv_mum_2'", ImageView.class);
    target.iv_mum_3 = Utils.findRequiredViewAsType(source, R.id.iv_mum_3, "field 'iv_mum_3'", ImageView.class);
    target.iv_mum_4 = Utils.findRequiredViewAsType(source, R.id.iv_mum_4, "field 'iv_mum_4'", ImageView.class);
    target.iv_mum_5 = Utils.findRequiredViewAsType(source, R.id.iv_mum_5, "field 'iv_mum_5'", ImageView.class);
    target.psychologic_text = Utils.findRequiredViewAsType(source, R.id.psychologic_text, "field 'psychologic_text'", TextView.class);
    target.life_text = Utils.findRequiredViewAsType(source, R.id.life_text, "field 'life_text'", TextView.class);
    target.ll_stage_title = Utils.findRequiredViewAsType(source, R.id.ll_stage_title, "field 'll_stage_title'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MumFragment target = this.target;
    // A second unbind throws instead of nulling again, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding object itself releases the fragment.
    this.target = null;

    // Fields are nulled in the same order they were bound; a field added to the constructor needs
    // a matching line here, or the fragment keeps holding that view.
    target.tvDate = null;
    target.flipper1 = null;
    target.recovery_title = null;
    target.recovery_content_text = null;
    target.iv_recovery_place = null;
    target.stage_title_1 = null;
    target.stage_title_2 = null;
    target.stage_title_3 = null;
    target.change_text = null;
    target.tv_mum_1 = null;
    target.tv_mum_2 = null;
    target.tv_mum_3 = null;
    target.tv_mum_4 = null;
    target.tv_mum_5 = null;
    target.iv_mum_1 = null;
    target.iv_mum_2 = null;
    target.iv_mum_3 = null;
    target.iv_mum_4 = null;
    target.iv_mum_5 = null;
    target.psychologic_text = null;
    target.life_text = null;
    target.ll_stage_title = null;
  }
}
