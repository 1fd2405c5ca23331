/*
 * Wires the notification settings screen's views into the activity's fields by resource id, and
 * releases them later. Either constructor looks up each view under a root view and stores it on
 * the activity. unbind must follow at most once, since it clears those fields and the stored
 * target.
 */
package com.tuya.smart.android.demo.notification;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class NotificationSettingActivity_ViewBinding implements Unbinder {
  private NotificationSettingActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  public NotificationSettingActivity_ViewBinding(NotificationSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationSettingActivity_ViewBinding(NotificationSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view is not of
    // the given class.
    target.mSwAlarm = Utils.findRequiredViewAsType(source, R.id.switch_report, "field 'mSwAlarm'", Switch.class);
    target.mSwFamily = Utils.findRequiredViewAsType(source, R.id.switch_family, "field 'mSwFamily'", Switch.class);
    target.mSwNotice = Utils.findRequiredViewAsType(source, R.id.switch_notice, "field 'mSwNotice'", Switch.class);
    target.mSwNotification = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'mSwNotification'", Switch.class);
    target.relative_time = Utils.findRequiredViewAsType(source, R.id.relative_time, "field 'relative_time'", RelativeLayout.class);
    target.linear_type = Utils.findRequiredViewAsType(source, R.id.linear_type, "field 'linear_type'", LinearLayout.class);
    target.mSwDisturb = Utils.findRequiredViewAsType(source, R.id.switch_disturb, "field 'mSwDisturb'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationSettingActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwAlarm = null;
    target.mSwFamily = null;
    target.mSwNotice = null;
    target.mSwNotification = null;
    target.relative_time = null;
    target.linear_type = null;
    target.mSwDisturb = null;
  }
}
