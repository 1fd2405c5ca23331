/*
 * Abstract micro service API; because it extends MicroService, callers can look up an
 * implementation by this class's name and call its single method.
 */
package com.calverex.smart.google.comment.api;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

/** Micro-service that shows the store rating guide; bundle "type" names the trigger. */
public abstract class ThingGoogleCommentService extends MicroService {
    public abstract void LaunchGoogleCommentGuide(Context context, Bundle bundle);
}
