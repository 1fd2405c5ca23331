/*
 * Finds the slider of a SockHeartDialog in a given view tree and clears that reference on unbind.
 */
package com.tuya.smart.android.demo.socks.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaygoo.widget.NewRangeSeekBar;
import com.tuya.smart.android.demo.R;

public class SockHeartDialog_ViewBinding implements Unbinder {
  private SockHeartDialog target;

  public SockHeartDialog_ViewBinding(SockHeartDialog target) {
    // Searches the outer dialog's own window. Binding against a separate Dialog source reaches the
    // two-argument constructor with that dialog's view tree instead.
    this(target, target.getWindow().getDecorView());
  }

  public SockHeartDialog_ViewBinding(SockHeartDialog target, View source) {
    this.target = target;

    target.temp_seekbar = Utils.findRequiredViewAsType(source, R.id.temp_seekbar, "field 'temp_seekbar'", NewRangeSeekBar.class);
  }

  @Override
  public void unbind() {
    SockHeartDialog target = this.target;
    // The target is dropped on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.temp_seekbar = null;
  }
}
