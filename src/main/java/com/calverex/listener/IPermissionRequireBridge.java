/*
 * Hook asked to request the given permissions for an activity under a request code.
 */
package com.calverex.listener;

import android.app.Activity;

public interface IPermissionRequireBridge {
    void onPermissionRequired(Activity activity, String[] permissions, int requestCode);
}
