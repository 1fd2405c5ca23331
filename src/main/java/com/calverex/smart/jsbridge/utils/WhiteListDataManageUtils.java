/*
 * Stores the URL allow list as JSON in a SharedPreferences file and checks a URL's host against
 * it. The preferences helper is created lazily on first use, and each read rebuilds WhiteListData
 * from the stored string. Exceptions on write or read are swallowed, so callers get either the
 * stored data or an empty default.
 */
package com.calverex.smart.jsbridge.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.jsbridge.data.WhiteListData;
import com.calverex.smart.sdk.ThingSdk;

public class WhiteListDataManageUtils {

    private static String STORAGE_FILE = "iobWhiteListFille";
    private static String STORAGE_DATA = "iobWhiteListData";
    private static SharedPreferencesUtil sSpUtil;

    /**
     * 更新最新的白名单数据
     */
    public static void updateWhiteListData(WhiteListData data){
        try {
            if (sSpUtil==null){
                maybeInitSpUtil();
            }
            sSpUtil.putStringValue(STORAGE_DATA, JSON.toJSONString(data));
        } catch (Exception e) {
        }
    }

    private static void maybeInitSpUtil(){
        if (sSpUtil==null){
            sSpUtil = new SharedPreferencesUtil(ThingSdk.getApplication(), STORAGE_FILE);
        }
    }

    /**
     * 获取当前最新的白名单数据
     */
    public static WhiteListData getCurrentWhiteListData(){
        WhiteListData whiteListData = new WhiteListData();
        try {
            maybeInitSpUtil();
            String json = sSpUtil.getStringValue(STORAGE_DATA,"");
            // An empty or missing entry keeps the default object built above.
            if (!TextUtils.isEmpty(json)){
                whiteListData = JSON.parseObject(json, WhiteListData.class);
            }
        } catch (Exception e) {
        }

        return whiteListData;
    }

    /**
     * 判断给定url是否属于白名单内
     */
    public static boolean isBelongToAllowList(String url){
        try {
            Uri targetUrl = Uri.parse(url);
            String domain = targetUrl.getHost();
            Pair<Boolean,Boolean> matchResult = UrlMatchUtils.match(getCurrentWhiteListData(), domain);
            // A host counts as allowed only when both flags of the pair are true. A parse error or
            // any other exception yields false.
            return matchResult.first && matchResult.second;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
