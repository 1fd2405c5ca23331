/*
 * Binds BabyListActivity's views and click handlers with ButterKnife. The constructor finds each
 * required view by id in the given root, stores three of them in the activity's fields, and
 * attaches debounced listeners that forward to OnClick or addBaby. The clickable views are kept
 * here so unbind can detach their listeners; unbind also nulls the activity fields and throws if
 * it is called twice.
 */
package com.tuya.smart.android.demo.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class BabyListActivity_ViewBinding implements Unbinder {
  private BabyListActivity target;

  private View view7f0a03d5;

  private View view7f0a01b1;

  private View view7f0a04cc;

  public BabyListActivity_ViewBinding(BabyListActivity target) {
    // Binds against the whole window, so the content layout must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public BabyListActivity_ViewBinding(final BabyListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so layout
    // mismatches show up at bind time.
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", RecyclerView.class);
    target.mLinearData = Utils.findRequiredViewAsType(source, R.id.linear_data, "field 'mLinearData'", LinearLayout.class);
    target.tv_add_baby = Utils.findRequiredViewAsType(source, R.id.tv_add_baby, "field 'tv_add_baby'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'OnClick'");
    view7f0a03d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'OnClick'");
    view7f0a01b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_baby, "method 'addBaby'");
    view7f0a04cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBaby();
      }
    });
  }

  @Override
  public void unbind() {
    BabyListActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvData = null;
    target.mLinearData = null;
    target.tv_add_baby = null;

    view7f0a03d5.setOnClickListener(null);
    view7f0a03d5 = null;
    view7f0a01b1.setOnClickListener(null);
    view7f0a01b1 = null;
    view7f0a04cc.setOnClickListener(null);
    view7f0a04cc = null;
  }
}
