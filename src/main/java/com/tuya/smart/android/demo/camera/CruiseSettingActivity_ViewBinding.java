/*
 * Connects CruiseSettingActivity's annotated fields and click handlers to views under a given
 * root; ButterKnife.bind(this) in onCreate reaches it with the window's decor view as that root.
 * Each field is looked up by id and type-checked, so a layout that lacks an id or holds another
 * view type fails when binding, with the field named in the error. Five clickable views get
 * debounced listeners, and rl_timed_cruise and ll_time_area both call onClickTimedCruise. Those
 * five views are also kept in fields of their own so that unbind can detach their listeners.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class CruiseSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target is what makes a second unbind throw.
   */
  private CruiseSettingActivity target;

  /**
   * Holds a clickable view only so that unbind can clear its listener later.
   */
  private View view2131363664;

  private View view2131363634;

  private View view2131363895;

  private View view2131363791;

  private View view2131363246;

  public CruiseSettingActivity_ViewBinding(CruiseSettingActivity target) {
    // Needs the window's content to be set already, so it is used only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CruiseSettingActivity_ViewBinding(final CruiseSettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not an ImageView, naming the field in the
    // message.
    target.timed_cruise_checkbox = Utils.findRequiredViewAsType(source, R.id.timed_cruise_checkbox, "field 'timed_cruise_checkbox'", ImageView.class);
    target.panoramic_cruise_checkbox = Utils.findRequiredViewAsType(source, R.id.panoramic_cruise_checkbox, "field 'panoramic_cruise_checkbox'", ImageView.class);
    target.collection_point_cruise_checkbox = Utils.findRequiredViewAsType(source, R.id.collection_point_cruise_checkbox, "field 'collection_point_cruise_checkbox'", ImageView.class);
    target.all_day_cruise_checkbox = Utils.findRequiredViewAsType(source, R.id.all_day_cruise_checkbox, "field 'all_day_cruise_checkbox'", ImageView.class);
    target.switch_camera_cruise_set = Utils.findRequiredViewAsType(source, R.id.switch_camera_cruise_set, "field 'switch_camera_cruise_set'", Switch.class);
    target.rl_cruise_sets = Utils.findRequiredViewAsType(source, R.id.rl_cruise_sets, "field 'rl_cruise_sets'", RelativeLayout.class);
    // line1 is a plain View, so it needs no cast.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    // Looked up untyped first, because the same view both fills the field and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_all_day_cruise, "field 'rl_all_day_cruise' and method 'onClickAllDayCruise'");
    target.rl_all_day_cruise = Utils.castView(view, R.id.rl_all_day_cruise, "field 'rl_all_day_cruise'", RelativeLayout.class);
    view2131363634 = view;
    // The debounced listener drops a second click that comes before the previous one has been
    // cleared, so a double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAllDayCruise();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_timed_cruise, "field 'rl_timed_cruise' and method 'onClickTimedCruise'");
    target.rl_timed_cruise = Utils.castView(view, R.id.rl_timed_cruise, "field 'rl_timed_cruise'", RelativeLayout.class);
    view2131363895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimedCruise();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collection_point_cruise, "field 'rl_collection_point_cruise' and method 'onClickCollectionPointCruise'");
    target.rl_collection_point_cruise = Utils.castView(view, R.id.rl_collection_point_cruise, "field 'rl_collection_point_cruise'", RelativeLayout.class);
    view2131363664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCollectionPointCruise();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_panoramic_cruise, "field 'rl_panoramic_cruise' and method 'onClickPanoramicCruise'");
    target.rl_panoramic_cruise = Utils.castView(view, R.id.rl_panoramic_cruise, "field 'rl_panoramic_cruise'", RelativeLayout.class);
    view2131363791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPanoramicCruise();
      }
    });
    target.time_area = Utils.findRequiredViewAsType(source, R.id.time_area, "field 'time_area'", TextView.class);
    target.rl_loding = Utils.findRequiredViewAsType(source, R.id.rl_loding, "field 'rl_loding'", RelativeLayout.class);
    target.imv_loding = Utils.findRequiredViewAsType(source, R.id.imv_loding, "field 'imv_loding'", ImageView.class);
    // A second entry point to onClickTimedCruise: tapping the shown time window reopens the
    // picker.
    view = Utils.findRequiredView(source, R.id.ll_time_area, "field 'll_time_area' and method 'onClickTimedCruise'");
    target.ll_time_area = Utils.castView(view, R.id.ll_time_area, "field 'll_time_area'", LinearLayout.class);
    view2131363246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimedCruise();
      }
    });
  }

  @Override
  public void unbind() {
    CruiseSettingActivity target = this.target;
    // Unbind may run only once for each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields releases the activity's references to the layout.
    target.timed_cruise_checkbox = null;
    target.panoramic_cruise_checkbox = null;
    target.collection_point_cruise_checkbox = null;
    target.all_day_cruise_checkbox = null;
    target.switch_camera_cruise_set = null;
    target.rl_cruise_sets = null;
    target.line1 = null;
    target.rl_all_day_cruise = null;
    target.rl_timed_cruise = null;
    target.rl_collection_point_cruise = null;
    target.rl_panoramic_cruise = null;
    target.time_area = null;
    target.rl_loding = null;
    target.imv_loding = null;
    target.ll_time_area = null;

    // Removing the listeners drops their references to the activity held by the anonymous classes.
    view2131363634.setOnClickListener(null);
    view2131363634 = null;
    view2131363895.setOnClickListener(null);
    view2131363895 = null;
    view2131363664.setOnClickListener(null);
    view2131363664 = null;
    view2131363791.setOnClickListener(null);
    view2131363791 = null;
    view2131363246.setOnClickListener(null);
    view2131363246 = null;
  }
}
