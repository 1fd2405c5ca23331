/*
 * Extends the LocationService contract with a string-to-string grant-result lookup and a
 * precise-location request that takes an Activity, a parameter map, a permission bridge and a
 * listener.
 */
package com.calverex.stencil.location;

import android.app.Activity;

import com.calverex.listener.IPermissionAwareListener;
import com.calverex.listener.IPermissionRequireBridge;
import com.calverex.listener.LocationImmediateListener;

import java.util.Map;

public abstract class LocationRequireService extends LocationService {
    public static final String KEY_DEV_ID = "dev_id";
    public static final String KEY_SUBJECT = "subject";

    public abstract String locationAccessGrantResult(String str);

    /**
     * Returns an IPermissionAwareListener, so the caller gets a listener object back in addition
     * to the one it passes in.
     */
    public abstract IPermissionAwareListener requirePreciseLocationImmediate(Activity activity, Map<String, Object> map, IPermissionRequireBridge iPermissionRequireBridge, LocationImmediateListener locationImmediateListener);
}
