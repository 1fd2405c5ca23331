/*
 * Holds the route uri strings that the module router matches against, and a private constructor
 * blocks instantiation.
 */
package com.calverex.smart.country.select;

/**
 * 路由目标：
 * 1. 国家城市选择页面
 * 2. 区域码选择
 */
public final class CountrySelectRouter {
    /**
     * 区域码选择
     */
    public static final String ACTIVITY_AREA_SELECT = "area_select";

    /**
     * 国家城市选择
     */
    public static final String ACTIVITY_COUNTRY_LIST = "country_list";

    private CountrySelectRouter() {
    }
}
