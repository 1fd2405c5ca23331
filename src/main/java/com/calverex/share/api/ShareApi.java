/*
 * Abstract MicroService contract for sharing: an implementation is set up through init with a map
 * of integer keys to app id strings, then sends a title, content, image and web links or SMS
 * address and body through share, with the result going to the given ShareCallback. onResponse and
 * onActivityResult are hooks for passing platform responses and activity results back into the
 * implementation. The PLATFORM_ codes are plain ints 0 to 4.
 */
package com.calverex.share.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

public abstract class ShareApi extends MicroService {
    /**
     * 微信
     */
    public final static int PLATFORM_WECHAT_SESSION = 0;
    /**
     * 朋友圈
     */
    public final static int PLATFORM_WECHAT_TIMELINE = 1;
    /**
     * QQ 好友
     */
    public final static int PLATFORM_QQ = 2;
    /**
     * QQ 空间
     */
    public final static int PLATFORM_QZONE = 3;
    /**
     * 短信
     */
    public final static int PLATFORM_SMS = 4;

    public abstract void init(Context context, Map<Integer, String> shareAppIds);

    public abstract void share(Activity activity,
                               String title,
                               String content,
                               String imageUrl,
                               String webUrl,
                               String smsAddr,
                               String smsBody,
                               ShareCallback shareCallback);

    /**
     * call back
     */
    public abstract void onResponse(Context contxt, int platform);

    /**
     * call back
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

}
