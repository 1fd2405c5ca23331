/*
 * Abstract service: implementations check whether a ShareType target is installed, then share
 * ShareData and report through ShareCallback.
 */
package com.calverex.thingsmart.rn_share_api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

public abstract class RNChinaShareService extends MicroService {
    //中国区分享SDK
    public abstract boolean hasInstalled(String shareType);

    public abstract void share(Activity activity, String shareType, ShareData shareData, ShareCallback shareCallback);
}
