/*
 * Works out which country codes are configured, from a JSON string saved under "CountryCode". When
 * nothing is stored, the result depends on whether the white list was already saved. If it was,
 * the result is empty; if not, a packaged config value is used. Stored JSON that cannot be used
 * falls back to a string resource.
 */
package com.calverex.smart.country.select.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.database.StorageHelper;
import com.calverex.smart.country.select.R;
import com.calverex.smart.thingpackconfig.PackConfig;

public class ConfigCountry {

    public static final String configCountryCode = "CountryCode";
    /**
     * 标记是否成功获取并且保存了白名单
     */
    public static final String SAVED_WHITE_LIST = "saved_white_list";

    public static String getCountryConfig(Context context) {
        // Defaults to an empty string when the key is absent, which sends control to the
        // not-stored branch below.
        String countryJson = StorageHelper.getStringValue(configCountryCode, "");
        JSONObject jsonObject = null;
        // Parse errors and a non-object result are caught and only printed, leaving jsonObject
        // null. That null is handled in the else branch below.
        try {
            jsonObject = JSON.parseObject(countryJson);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(countryJson)) {
            // 判断是否是已经成功获得并且保存了白名单
            boolean isSaved = StorageHelper.getBooleanValue(SAVED_WHITE_LIST, false);
            // An empty result here means a saved white list whose stored JSON is empty. It is not
            // treated the same as "never fetched", which falls back to the pack config.
            return isSaved ? "" :
                    PackConfig.getString("is_mobile_register_support ", context.getString(R.string.is_mobile_register_support));
        } else {
            // Stored text that failed to parse, or an object without "countryCodes", both yield
            // null here. For example, {"countryCodes":"X"} returns "X", while {} returns the
            // resource string.
            String countryCodes = jsonObject == null ? null : jsonObject.getString("countryCodes");
            if (countryCodes != null) {
                return countryCodes;
            } else {
                return context.getString(R.string.is_mobile_register_support);
            }
        }
    }

}
