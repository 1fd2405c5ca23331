/*
 * Lets components launch an activity through their host, keeping requestCode for matching the
 * later result.
 */
package com.calverex.smart.jsbridge.base;

import android.content.Intent;

/** Starts an activity for a result on behalf of the container's host (fragment or activity). */
public interface ActivityLaunchInterceptor {
    void startActivityForResult(Intent intent, int requestCode);
}
