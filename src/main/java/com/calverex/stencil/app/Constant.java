/*
 * Static lookup of the foreground activity, passed straight to ActivityStackUtil; the private
 * constructor keeps the class from being instantiated.
 */
package com.calverex.stencil.app;

import android.app.Activity;

import com.calverex.smart.utils.ActivityStackUtil;

/**
 * App-wide lookups of the ui kit: the activity in the foreground.
 */
public class Constant {

    private Constant() {
    }

    /** The activity in the foreground, or null when none is. */
    public static Activity getForeActivity() {
        return ActivityStackUtil.getForeActivity();
    }
}
