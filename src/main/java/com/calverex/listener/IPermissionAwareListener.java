/*
 * Callbacks for a component that handles permission-request and activity results, reports whether
 * it needs a high-accuracy location grant, and receives onSubjectiveDestroy.
 */
package com.calverex.listener;

import android.app.Activity;
import android.content.Intent;

public interface IPermissionAwareListener {

    boolean onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    );

    void onActivityResult(Activity activity, int code, int requestCode, Intent data);

    boolean isHightAccuracyLocationGrantRequiring();

    void onSubjectiveDestroy();
}
