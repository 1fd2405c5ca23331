package com.calverex.smart.commonbiz.api.family;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

/**
 * Lets a service intercept a family-related URL; a true return means it handled the redirect
 * itself.
 */
public abstract class AbsFamilyRedirectService extends MicroService {

    /**
     * Redirect if the family redirect is intercepted
     *
     * @param context context
     * @param url     url
     * @param extras  extras
     * @param trace   trace
     * @return is redirect
     */
    public abstract boolean redirect(Context context, String url, Bundle extras, int trace);
}
