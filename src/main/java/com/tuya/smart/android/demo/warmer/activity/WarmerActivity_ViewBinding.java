/*
 * Looks up the views of a WarmerActivity layout by resource ID, stores them in the activity's
 * fields, and routes clicks on fourteen of those views to the activity's handler methods. The
 * constructor does all the wiring at once, so every ID must already be present in the view passed
 * in. unbind() undoes the wiring by nulling every field the constructor set and detaching every
 * listener it attached. Each clickable view is also kept in a private field here, so unbind() can
 * still reach it after the activity's fields are cleared. The expected order is to construct once,
 * then unbind at most once.
 */
package com.tuya.smart.android.demo.warmer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class WarmerActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled and whose handlers are called. It becomes null in
   * unbind(), which is how a second unbind() is detected.
   */
  private WarmerActivity target;

  /**
   * Each of these fields holds one clickable view found in the constructor. It is kept only so
   * unbind() can remove that view's click listener, and it carries no other state.
   */
  private View view2131689614;

  private View view2131689615;

  private View view2131689616;

  private View view2131689617;

  private View view2131689618;

  private View view2131689622;

  private View view2131689625;

  private View view2131689628;

  private View view2131689631;

  private View view2131689633;

  private View view2131689635;

  private View view2131689637;

  private View view2131689638;

  private View view2131689640;

  /**
   * Binds against the activity's window decor view, which contains the content set on the
   * activity, so every ID below is searched across the whole window. Call this only after the
   * layout is set, or the first lookup throws.
   */
  public WarmerActivity_ViewBinding(WarmerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view hierarchy can be passed as source, as long as it contains every ID below. A missing
   * ID, or a view of the wrong type, makes the lookup throw with the quoted description in its
   * message, so construction fails at the first bad view rather than leaving a null field.
   */
  public WarmerActivity_ViewBinding(final WarmerActivity target, View source) {
    this.target = target;

    View view;
    target.iv_bell = Utils.findRequiredViewAsType(source, R.id.iv_bell, "field 'iv_bell'", ImageView.class);
    // Clickable views take two steps. findRequiredView fetches the plain View and castView checks
    // it against the field's type. The same View is then kept for unbind() and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_milk, "field 'tv_milk' and method 'onClickMilk'");
    target.tv_milk = Utils.castView(view, R.id.tv_milk, "field 'tv_milk'", TextView.class);
    view2131689614 = view;
    // ButterKnife's debouncing listener shares one enabled flag across all such listeners and
    // re-enables it on a later main-thread pass. A second tap on any bound view that lands before
    // then is dropped: for example, a tap on tv_water arriving right after one on tv_milk runs
    // only onClickMilk.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures target, so the view indirectly holds the activity until
        // unbind() detaches the listener.
        target.onClickMilk();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water, "field 'tv_water' and method 'onClickWater'");
    target.tv_water = Utils.castView(view, R.id.tv_water, "field 'tv_water'", TextView.class);
    view2131689615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWater();
      }
    });
    // The four temperature rows (37, 40, 45 and 50) each get their own handler rather than one
    // shared handler with a parameter. Adding a fifth option therefore needs a new field, a
    // lookup, a listener and a matching pair of lines in unbind().
    view = Utils.findRequiredView(source, R.id.ll_temp_37, "field 'll_temp_37' and method 'selectTemp37'");
    target.ll_temp_37 = Utils.castView(view, R.id.ll_temp_37, "field 'll_temp_37'", LinearLayout.class);
    view2131689616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTemp37();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_temp_40, "field 'll_temp_40' and method 'selectTemp40'");
    target.ll_temp_40 = Utils.castView(view, R.id.ll_temp_40, "field 'll_temp_40'", LinearLayout.class);
    view2131689617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTemp40();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_temp_45, "field 'll_temp_45' and method 'selectTemp45'");
    target.ll_temp_45 = Utils.castView(view, R.id.ll_temp_45, "field 'll_temp_45'", LinearLayout.class);
    view2131689618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTemp45();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_temp_50, "field 'll_temp_50' and method 'selectTemp50'");
    target.ll_temp_50 = Utils.castView(view, R.id.ll_temp_50, "field 'll_temp_50'", LinearLayout.class);
    view2131689622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTemp50();
      }
    });
    // The temperature labels and icons are only looked up, with no listener. They need no private
    // view field here, and unbind() only nulls them on the activity.
    target.tv_temp_37 = Utils.findRequiredViewAsType(source, R.id.tv_temp_37, "field 'tv_temp_37'", TextView.class);
    target.tv_temp_40 = Utils.findRequiredViewAsType(source, R.id.tv_temp_40, "field 'tv_temp_40'", TextView.class);
    target.tv_temp_45 = Utils.findRequiredViewAsType(source, R.id.tv_temp_45, "field 'tv_temp_45'", TextView.class);
    target.tv_temp_50 = Utils.findRequiredViewAsType(source, R.id.tv_temp_50, "field 'tv_temp_50'", TextView.class);
    target.iv_temp_37 = Utils.findRequiredViewAsType(source, R.id.iv_temp_37, "field 'iv_temp_37'", ImageView.class);
    target.iv_temp_40 = Utils.findRequiredViewAsType(source, R.id.iv_temp_40, "field 'iv_temp_40'", ImageView.class);
    target.iv_temp_45 = Utils.findRequiredViewAsType(source, R.id.iv_temp_45, "field 'iv_temp_45'", ImageView.class);
    target.iv_temp_50 = Utils.findRequiredViewAsType(source, R.id.iv_temp_50, "field 'iv_temp_50'", ImageView.class);
    // The time rows follow the same pattern as the temperature rows: 30, 60, 90 and 120 each map
    // to their own selectTime method.
    view = Utils.findRequiredView(source, R.id.ll_time_30, "field 'll_time_30' and method 'selectTime30'");
    target.ll_time_30 = Utils.castView(view, R.id.ll_time_30, "field 'll_time_30'", LinearLayout.class);
    view2131689625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTime30();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time_60, "field 'll_time_60' and method 'selectTime60'");
    target.ll_time_60 = Utils.castView(view, R.id.ll_time_60, "field 'll_time_60'", LinearLayout.class);
    view2131689628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTime60();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time_90, "field 'll_time_90' and method 'selectTime90'");
    target.ll_time_90 = Utils.castView(view, R.id.ll_time_90, "field 'll_time_90'", LinearLayout.class);
    view2131689631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTime90();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time_120, "field 'll_time_120' and method 'selectTime120'");
    target.ll_time_120 = Utils.castView(view, R.id.ll_time_120, "field 'll_time_120'", LinearLayout.class);
    view2131689633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTime120();
      }
    });
    target.tv_time_30 = Utils.findRequiredViewAsType(source, R.id.tv_time_30, "field 'tv_time_30'", TextView.class);
    target.tv_time_60 = Utils.findRequiredViewAsType(source, R.id.tv_time_60, "field 'tv_time_60'", TextView.class);
    target.tv_time_90 = Utils.findRequiredViewAsType(source, R.id.tv_time_90, "field 'tv_time_90'", TextView.class);
    target.tv_time_120 = Utils.findRequiredViewAsType(source, R.id.tv_time_120, "field 'tv_time_120'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.iv_time_30 = Utils.findRequiredViewAsType(source, R.id.iv_time_30, "field 'iv_time_30'", ImageView.class);
    target.iv_time_60 = Utils.findRequiredViewAsType(source, R.id.iv_time_60, "field 'iv_time_60'", ImageView.class);
    target.iv_time_90 = Utils.findRequiredViewAsType(source, R.id.iv_time_90, "field 'iv_time_90'", ImageView.class);
    target.iv_time_120 = Utils.findRequiredViewAsType(source, R.id.iv_time_120, "field 'iv_time_120'", ImageView.class);
    target.tv_current_temp = Utils.findRequiredViewAsType(source, R.id.tv_current_temp, "field 'tv_current_temp'", TextView.class);
    target.tv_current_temp_u = Utils.findRequiredViewAsType(source, R.id.tv_current_temp_u, "field 'tv_current_temp_u'", TextView.class);
    // The milk record text is clickable and is bound the same way as the rows above, calling
    // goToMilkRecord.
    view = Utils.findRequiredView(source, R.id.tv_milk_record, "field 'tv_milk_record' and method 'goToMilkRecord'");
    target.tv_milk_record = Utils.castView(view, R.id.tv_milk_record, "field 'tv_milk_record'", TextView.class);
    view2131689635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToMilkRecord();
      }
    });
    target.iv_battery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'iv_battery'", ImageView.class);
    // The three warmer mode rows (off, heat and light) each route to their own click method. Their
    // icons and labels are bound further down without listeners.
    view = Utils.findRequiredView(source, R.id.ll_warmer_off, "field 'll_warmer_off' and method 'clickWarmerOff'");
    target.ll_warmer_off = Utils.castView(view, R.id.ll_warmer_off, "field 'll_warmer_off'", LinearLayout.class);
    view2131689637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWarmerOff();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_warmer_heat, "field 'll_warmer_heat' and method 'clickWarmerHeat'");
    target.ll_warmer_heat = Utils.castView(view, R.id.ll_warmer_heat, "field 'll_warmer_heat'", LinearLayout.class);
    view2131689638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWarmerHeat();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_warmer_light, "field 'll_warmer_light' and method 'clickWarmerLight'");
    target.ll_warmer_light = Utils.castView(view, R.id.ll_warmer_light, "field 'll_warmer_light'", LinearLayout.class);
    view2131689640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWarmerLight();
      }
    });
    target.iv_warmer_off = Utils.findRequiredViewAsType(source, R.id.iv_warmer_off, "field 'iv_warmer_off'", ImageView.class);
    target.iv_warmer_heat = Utils.findRequiredViewAsType(source, R.id.iv_warmer_heat, "field 'iv_warmer_heat'", ImageView.class);
    target.iv_warmer_light = Utils.findRequiredViewAsType(source, R.id.iv_warmer_light, "field 'iv_warmer_light'", ImageView.class);
    target.iv_bluetooth = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'iv_bluetooth'", ImageView.class);
    target.tv_warmer_off = Utils.findRequiredViewAsType(source, R.id.tv_warmer_off, "field 'tv_warmer_off'", TextView.class);
    target.tv_warmer_heat = Utils.findRequiredViewAsType(source, R.id.tv_warmer_heat, "field 'tv_warmer_heat'", TextView.class);
    target.tv_warmer_light = Utils.findRequiredViewAsType(source, R.id.tv_warmer_light, "field 'tv_warmer_light'", TextView.class);
  }

  @Override
  public void unbind() {
    WarmerActivity target = this.target;
    // Calling unbind() a second time throws here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means that activity code running after unbind() sees null
    // rather than a view from the old hierarchy.
    target.iv_bell = null;
    target.tv_milk = null;
    target.tv_water = null;
    target.ll_temp_37 = null;
    target.ll_temp_40 = null;
    target.ll_temp_45 = null;
    target.ll_temp_50 = null;
    target.tv_temp_37 = null;
    target.tv_temp_40 = null;
    target.tv_temp_45 = null;
    target.tv_temp_50 = null;
    target.iv_temp_37 = null;
    target.iv_temp_40 = null;
    target.iv_temp_45 = null;
    target.iv_temp_50 = null;
    target.ll_time_30 = null;
    target.ll_time_60 = null;
    target.ll_time_90 = null;
    target.ll_time_120 = null;
    target.tv_time_30 = null;
    target.tv_time_60 = null;
    target.tv_time_90 = null;
    target.tv_time_120 = null;
    target.tv_unit = null;
    target.iv_time_30 = null;
    target.iv_time_60 = null;
    target.iv_time_90 = null;
    target.iv_time_120 = null;
    target.tv_current_temp = null;
    target.tv_current_temp_u = null;
    target.tv_milk_record = null;
    target.iv_battery = null;
    target.ll_warmer_off = null;
    target.ll_warmer_heat = null;
    target.ll_warmer_light = null;
    target.iv_warmer_off = null;
    target.iv_warmer_heat = null;
    target.iv_warmer_light = null;
    target.iv_bluetooth = null;
    target.tv_warmer_off = null;
    target.tv_warmer_heat = null;
    target.tv_warmer_light = null;

    // Removing each listener breaks the link from the view to the listener, and through it to the
    // captured activity. Each view field is then nulled so this binder holds no views either. All
    // of these fields were set by a completed constructor, so none is null on a first unbind().
    view2131689614.setOnClickListener(null);
    view2131689614 = null;
    view2131689615.setOnClickListener(null);
    view2131689615 = null;
    view2131689616.setOnClickListener(null);
    view2131689616 = null;
    view2131689617.setOnClickListener(null);
    view2131689617 = null;
    view2131689618.setOnClickListener(null);
    view2131689618 = null;
    view2131689622.setOnClickListener(null);
    view2131689622 = null;
    view2131689625.setOnClickListener(null);
    view2131689625 = null;
    view2131689628.setOnClickListener(null);
    view2131689628 = null;
    view2131689631.setOnClickListener(null);
    view2131689631 = null;
    view2131689633.setOnClickListener(null);
    view2131689633 = null;
    view2131689635.setOnClickListener(null);
    view2131689635 = null;
    view2131689637.setOnClickListener(null);
    view2131689637 = null;
    view2131689638.setOnClickListener(null);
    view2131689638 = null;
    view2131689640.setOnClickListener(null);
    view2131689640 = null;
  }
}
