/*
 * Binds SpeakModeActivity's two check icons and two clickable rows, wires taps on the rows to
 * onClickBothway and onClickSingle, and undoes this in unbind. Lookups throw IllegalStateException
 * if an id is missing from the layout or a row is not a LinearLayout.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class SpeakModeActivity_ViewBinding implements Unbinder {
  private SpeakModeActivity target;

  private View view7f0a0743;

  private View view7f0a0816;

  /**
   * Looks views up under the decor view, so it must run after setContentView.
   */
  public SpeakModeActivity_ViewBinding(SpeakModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpeakModeActivity_ViewBinding(final SpeakModeActivity target, View source) {
    this.target = target;

    View view;
    target.ck_speak_single = Utils.findRequiredViewAsType(source, R.id.ck_speak_single, "field 'ck_speak_single'", ImageView.class);
    target.ck_speak_bothway = Utils.findRequiredViewAsType(source, R.id.ck_speak_bothway, "field 'ck_speak_bothway'", ImageView.class);
    // The row is also kept as a plain View so unbind can remove its listener; the listener ignores
    // its view argument and calls the method directly.
    view = Utils.findRequiredView(source, R.id.rl_bothway_speak, "field 'rl_bothway_speak' and method 'onClickBothway'");
    target.rl_bothway_speak = Utils.castView(view, R.id.rl_bothway_speak, "field 'rl_bothway_speak'", LinearLayout.class);
    view7f0a0743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBothway();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_single_speak, "field 'rl_single_speak' and method 'onClickSingle'");
    target.rl_single_speak = Utils.castView(view, R.id.rl_single_speak, "field 'rl_single_speak'", LinearLayout.class);
    view7f0a0816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSingle();
      }
    });
  }

  /**
   * A second call throws because target is cleared first; removing both listeners stops the rows
   * from keeping the activity reachable.
   */
  @Override
  public void unbind() {
    SpeakModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ck_speak_single = null;
    target.ck_speak_bothway = null;
    target.rl_bothway_speak = null;
    target.rl_single_speak = null;

    view7f0a0743.setOnClickListener(null);
    view7f0a0743 = null;
    view7f0a0816.setOnClickListener(null);
    view7f0a0816 = null;
  }
}
