/*
 * Shared keys and values for this module: intent and preference keys, build package types, and the
 * agreement type codes. The class cannot be instantiated.
 */
package com.calverex.smart.country.select.global;

final public class Constants {

    private Constants() {
    }

    public static final String FLAG_URL = "flag_url";

    public static final String NEED_FILTER = "need_filter";

    /**
     * Package type names, in the same three kinds that CountryManager checks when choosing which
     * country-list API to call.
     */
    public static final String PACKAGE_TYPE_FULL = "full";
    public static final String PACKAGE_TYPE_CHINA = "china";
    public static final String PACKAGE_TYPE_INTERNATIONAL = "international";

    public static final String KEY_COUNTRY_CODE = "countryCode";
    public static final String KEY_IS_PERSONAL_SWITCH = "isPersonalSwitch";

    public static final String SP_COMMON_CONFIG_FAQ = "common_config_faq";
    public static final String SP_COMMON_CONFIG_PRIVACY = "common_config_privacy";

    public static final String KEY_SELECT_SERVER = "select_region_code";

    public static final String COUNTRY_KEY = "country_key";

    /**
     * 隐私协议
     */
    public static final int TYPE_PRIVACY = 1;

    /**
     * 服务协议
     */
    public static final int TYPE_SERVICE = 2;

}
