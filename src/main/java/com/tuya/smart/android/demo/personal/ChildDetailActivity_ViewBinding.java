/*
 * Binds ChildDetailActivity's title bar and web view fields by id from the given root, which
 * defaults to the window's decor view. unbind nulls both fields and throws on a second call. No
 * click listeners are attached, so there is nothing else to release.
 */
package com.tuya.smart.android.demo.personal;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.utils.view.TitleBar;

public class ChildDetailActivity_ViewBinding implements Unbinder {
  private ChildDetailActivity target;

  public ChildDetailActivity_ViewBinding(ChildDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChildDetailActivity_ViewBinding(ChildDetailActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.action_bar_layout, "field 'mTitleBar'", TitleBar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    ChildDetailActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.webview = null;
  }
}
