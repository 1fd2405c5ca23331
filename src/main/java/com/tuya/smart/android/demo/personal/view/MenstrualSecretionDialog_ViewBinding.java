/*
 * Connects MenstrualSecretionDialog's annotated fields and click methods to the views of a layout.
 * The constructor finds each row and icon by id in a source view tree, writes them into the
 * dialog's package-visible fields, and routes each row's clicks to the matching onClickSecretion
 * method. The five row views are also kept here so that unbind can later detach their listeners.
 * unbind clears every field and listener and may run only once.
 */
package com.tuya.smart.android.demo.personal.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class MenstrualSecretionDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MenstrualSecretionDialog target;

  /**
   * Kept separately from target's fields because unbind nulls those fields before it uses these
   * views to remove their listeners.
   */
  private View boundRlSecretion1View;

  private View boundRlSecretion2View;

  private View boundRlSecretion3View;

  private View boundRlSecretion4View;

  private View boundRlSecretion5View;

  public MenstrualSecretionDialog_ViewBinding(MenstrualSecretionDialog target) {
    // Uses the decor view of the target dialog's own window as the tree to search.
    this(target, target.getWindow().getDecorView());
  }

  public MenstrualSecretionDialog_ViewBinding(final MenstrualSecretionDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when the id is
    // missing from source, so a layout that lacks a row fails at binding time.
    view = Utils.findRequiredView(source, R.id.rl_secretion_1, "field 'rl_secretion_1' and method 'onClickSecretion1'");
    // castView throws if the view found is not a RelativeLayout.
    target.rl_secretion_1 = Utils.castView(view, R.id.rl_secretion_1, "field 'rl_secretion_1'", RelativeLayout.class);
    boundRlSecretion1View = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap on a row toggles it once instead of selecting it and then clearing it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecretion1();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_secretion_2, "field 'rl_secretion_2' and method 'onClickSecretion2'");
    target.rl_secretion_2 = Utils.castView(view, R.id.rl_secretion_2, "field 'rl_secretion_2'", RelativeLayout.class);
    boundRlSecretion2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecretion2();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_secretion_3, "field 'rl_secretion_3' and method 'onClickSecretion3'");
    target.rl_secretion_3 = Utils.castView(view, R.id.rl_secretion_3, "field 'rl_secretion_3'", RelativeLayout.class);
    boundRlSecretion3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecretion3();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_secretion_4, "field 'rl_secretion_4' and method 'onClickSecretion4'");
    target.rl_secretion_4 = Utils.castView(view, R.id.rl_secretion_4, "field 'rl_secretion_4'", RelativeLayout.class);
    boundRlSecretion4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecretion4();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_secretion_5, "field 'rl_secretion_5' and method 'onClickSecretion5'");
    target.rl_secretion_5 = Utils.castView(view, R.id.rl_secretion_5, "field 'rl_secretion_5'", RelativeLayout.class);
    boundRlSecretion5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecretion5();
      }
    });
    // The icons are bound without listeners, so no view is kept for them.
    target.secretion_checkbox_1 = Utils.findRequiredViewAsType(source, R.id.secretion_checkbox_1, "field 'secretion_checkbox_1'", ImageView.class);
    target.secretion_checkbox_2 = Utils.findRequiredViewAsType(source, R.id.secretion_checkbox_2, "field 'secretion_checkbox_2'", ImageView.class);
    target.secretion_checkbox_3 = Utils.findRequiredViewAsType(source, R.id.secretion_checkbox_3, "field 'secretion_checkbox_3'", ImageView.class);
    target.secretion_checkbox_4 = Utils.findRequiredViewAsType(source, R.id.secretion_checkbox_4, "field 'secretion_checkbox_4'", ImageView.class);
    target.secretion_checkbox_5 = Utils.findRequiredViewAsType(source, R.id.secretion_checkbox_5, "field 'secretion_checkbox_5'", ImageView.class);
  }

  @Override
  public void unbind() {
    MenstrualSecretionDialog target = this.target;
    // A repeated call fails here rather than working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_secretion_1 = null;
    target.rl_secretion_2 = null;
    target.rl_secretion_3 = null;
    target.rl_secretion_4 = null;
    target.rl_secretion_5 = null;
    target.secretion_checkbox_1 = null;
    target.secretion_checkbox_2 = null;
    target.secretion_checkbox_3 = null;
    target.secretion_checkbox_4 = null;
    target.secretion_checkbox_5 = null;

    // The listeners hold a reference to target; after this, tapping a row does nothing.
    boundRlSecretion1View.setOnClickListener(null);
    boundRlSecretion1View = null;
    boundRlSecretion2View.setOnClickListener(null);
    boundRlSecretion2View = null;
    boundRlSecretion3View.setOnClickListener(null);
    boundRlSecretion3View = null;
    boundRlSecretion4View.setOnClickListener(null);
    boundRlSecretion4View = null;
    boundRlSecretion5View.setOnClickListener(null);
    boundRlSecretion5View = null;
  }
}
