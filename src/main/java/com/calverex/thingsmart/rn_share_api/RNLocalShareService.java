/*
 * Abstract service whose install check takes an Activity and package name; share delivers
 * ShareData and reports through ShareCallback.
 */
package com.calverex.thingsmart.rn_share_api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

public abstract class RNLocalShareService  extends MicroService {
    public abstract boolean hasInstalled(Activity activity, String packageName);

    public abstract void share(Activity activity, String shareType, ShareData shareData, ShareCallback shareCallback);
}
