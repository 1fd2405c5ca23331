/*
 * Looks up a dialling code by two-letter country code. It tries the SIM card's country first, and
 * when that is empty or not in the list, the country of the configuration locale. Both paths go
 * through codeOf, which scans the shared country list.
 */
package com.calverex.smart.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calverex.smart.android.base.bean.CountryBean;

import java.util.List;
import java.util.Locale;

/**
 * The dialling code ("86", "1") of the country the phone is in: by its SIM card's country, else
 * by the country of its language setting, looked up in the cached country list.
 */
public class CountryUtils {

    private CountryUtils() {
    }

    /** The phone's dialling code, or "" when its country is not in the list. */
    public static String getCountryNumberCode(Context context) {
        if (context == null) {
            return "";
        }
        String key = null;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            key = telephony.getSimCountryIso();
        }
        String code = TextUtils.isEmpty(key) ? "" : codeOf(context, key);
        // An empty result from the SIM path falls back, so a phone without a SIM still gets a code
        // from its locale.
        return TextUtils.isEmpty(code) ? getCountryNumberCodeByOtherWay(context) : code;
    }

    /** The dialling code of the country of the phone's language setting, or "". */
    public static String getCountryNumberCodeByOtherWay(Context context) {
        if (context == null) {
            return "";
        }
        Locale locale = context.getResources().getConfiguration().locale;
        // getSimCountryIso gives a lower-case code and Locale.getCountry an upper-case one such as
        // "CN", which is why codeOf compares without regard to case.
        return locale == null ? "" : codeOf(context, locale.getCountry());
    }

    private static String codeOf(Context context, String key) {
        List<CountryBean> beans = com.calverex.stencil.utils.CountryUtils.getCountriesData(context);
        for (CountryBean bean : beans) {
            // The first match wins; an entry with a null code yields "", which makes
            // getCountryNumberCode fall back to the locale.
            if (key.equalsIgnoreCase(bean.getAbbr())) {
                return bean.getCode() == null ? "" : bean.getCode();
            }
        }
        return "";
    }
}
