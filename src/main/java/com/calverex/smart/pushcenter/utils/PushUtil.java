/*
 * Turns a push payload string into a PushBean by reading it as a URI: the host goes to setC and
 * the named query parameters fill the other fields. parseMessage and parseMessageWithBase64 both
 * end in parseMsg, the latter after Base64-decoding the whole payload. getMetaString is a separate
 * helper that reads the app's manifest meta-data.
 */
package com.calverex.smart.pushcenter.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.Base64;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.pushcenter.error.PushErrorCodeEnum;
import com.calverex.smart.pushcenter.error.PushExceptionStatHelper;

import java.util.HashMap;
import java.util.Map;

public class PushUtil {

    private static final String TAG = "PUSH-Util";

    public static PushBean parseMessage(String msg) {
        return parseMsg(msg);
    }

    /**
     * Returns "" when the lookup throws, for example when the app has no meta-data bundle. A
     * bundle that lacks the key gives null from getString instead.
     */
    public static String getMetaString(String key, Context context) {
        String metaString = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            metaString = appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaString;
    }

    public static PushBean parseMessageWithBase64(String msg) {
        if (TextUtils.isEmpty(msg)) return null;


        // The decoded bytes become text with the platform default charset.
        String base64Str = new String(Base64.decodeBase64(msg.getBytes()));
        return parseMsg(base64Str);
    }

    public static PushBean parseMsg(String msg) {
        if (TextUtils.isEmpty(msg)) return null;
        Uri uri = Uri.parse(msg);
        if (uri == null) return null;

        PushBean bean = new PushBean();
        bean.setA(uri.getQueryParameter("a"));
        bean.setC(uri.getHost());
        bean.setCc(uri.getQueryParameter("cc"));
        bean.setCt(uri.getQueryParameter("ct"));

        // 优先使用 Base64 编码的 route，为空时回退到 link
        String route = uri.getQueryParameter("route");
        String link;
        // When route is non-empty, any link parameter is ignored.
        if(TextUtils.isEmpty(route)){
            link = uri.getQueryParameter("link");
        } else {
            link  = new String(Base64.decodeBase64(route.getBytes()));
        }
        bean.setType(uri.getQueryParameter("type"));
        bean.setLink(link);
        bean.setMsgId(uri.getQueryParameter("msgId"));
        bean.setTs(uri.getQueryParameter("ts"));
        // A malformed p is logged and reported under 110014 with the exception text rather than
        // the enum message, tagged with the msgId. Parsing then goes on, and the bean is still
        // returned without P; a null parse result also leaves P unset.
        try {
            JSONObject p = JSON.parseObject(uri.getQueryParameter("p"));
            if (p != null) {
                bean.setP(p);
            }
        }  catch (Exception e){
            L.e(TAG, e.getMessage());
            Map<String, String> params = new HashMap<>(1);
            params.put("msgId", uri.getQueryParameter("msgId"));
            PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110014.getErrorCode(), e.getMessage(), params);
        }
        // devId is written only when the parameter name exists, so its absence leaves the bean's
        // default instead of storing null.
        if (uri.getQueryParameterNames().contains("devId")){
            bean.setDevId(uri.getQueryParameter("devId"));
        }

        return bean;
    }
}
