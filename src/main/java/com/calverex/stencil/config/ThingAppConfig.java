/*
 * Lazily builds one process-wide AppConfigBean and caches it in a static field. The first call to
 * getAppConfigBean checks for JSON stored under "StencilConfig" in the secure global preferences.
 * If the JSON is non-empty it is parsed; otherwise initConfigBean fills the bean from attributes
 * of the theme given by ThingResConfig. Later calls return the cached bean without touching
 * storage or the theme.
 */
package com.calverex.stencil.config;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.base.R;
import com.calverex.smart.utils.ResourceUtils;
import com.calverex.stencil.app.ThingResConfig;
import com.calverex.stencil.bean.appconfig.AppConfigBean;

public class ThingAppConfig {

    private static final String STENCIL_PREFER = "StencilConfig";
    /**
     * Null until the first getAppConfigBean call. Nothing here resets it, so later changes to the
     * stored JSON or the theme are not seen.
     */
    private static AppConfigBean mConfigBean;

    private static class ThingAppConfigHolder {
        static ThingAppConfig mInstance = new ThingAppConfig();
    }

    private static ThingAppConfig getInstance() {
        return ThingAppConfigHolder.mInstance;
    }

    private ThingAppConfig() {
    }

    public static AppConfigBean getAppConfigBean(Context context) {
        if (mConfigBean == null) {
            String configJson = ThingSecurityPreferenceGlobalUtil.getString(STENCIL_PREFER);
            // A missing or empty stored string falls through to the theme-based defaults, and that
            // result is not written back to preferences.
            if (!TextUtils.isEmpty(configJson)) {
                mConfigBean = JSONObject.parseObject(configJson, AppConfigBean.class);
            } else {
                initConfigBean(context);
            }
        }
        return mConfigBean;
    }

    private static void initConfigBean(Context context) {
        // The wrapper makes the attributes resolve against the app's configured theme rather than
        // whatever theme the passed context carries.
        Context context1 = new ContextThemeWrapper(context, ThingResConfig.getThemeId());
        // The position of each attribute in this array is the index read below, so inserting or
        // reordering entries shifts every getter.
        TypedArray typedArray = context1.obtainStyledAttributes(new int[]{R.attr.bg_home, R.attr.app_bg_color, R.attr.app_scheme, R.attr.is_scene_support, R.attr.is_device_type_support, R.attr.is_taste_support, R.attr.navbar_font_color, R.attr.is_shortcut_scene_support, R.attr.is_speech_support, R.attr.is_echo_support, R.attr.is_google_home_support, R.attr.is_ifttt_support, R.attr.is_tmall_genie_support, R.attr.is_need_blemesh_support});
        mConfigBean = new AppConfigBean();
        // Returns -1 when the theme does not define bg_home.
        mConfigBean.setBgHomeImage(typedArray.getResourceId(0, -1));
        // The fallback color is resolved through the application context, while the refresh-color
        // fallback below uses the passed context.
        mConfigBean.setAppBgColor(typedArray.getColor(1, ResourceUtils.getColor(MicroContext.getApplication(),R.color.default_bg)));
        mConfigBean.setSupportScene(typedArray.getBoolean(3, false));
        mConfigBean.setSupportDeviceType(typedArray.getBoolean(4, false));
        mConfigBean.setSupportExperience(typedArray.getBoolean(5, false));
        int defaultColor = ResourceUtils.getColor(context,R.color.color_primary);
        mConfigBean.setSwipeRefreshColor(typedArray.getColor(6, defaultColor));
        mConfigBean.setSupportSceneShortCut(typedArray.getBoolean(7, false));
        mConfigBean.setSupportSpeech(typedArray.getBoolean(8, false));
        mConfigBean.setSupportEcho(typedArray.getBoolean(9, false));
        mConfigBean.setSupportGoogleHome(typedArray.getBoolean(10, false));
        mConfigBean.setSupportIFTTT(typedArray.getBoolean(11, false));
        mConfigBean.setSupportTamllGenie(typedArray.getBoolean(12, false));
        mConfigBean.setSupportMesh(typedArray.getBoolean(13, false));
        // Recycling must come after the last read, because the TypedArray may not be used once it
        // is recycled.
        typedArray.recycle();
    }
}
