/*
 * Contract for the country selection module. It covers country lookups by code, opening the
 * country list page with a selection callback, and reading the configured or default country.
 */
package com.calverex.smart.country.select.api.service;

import android.content.Context;

import com.calverex.smart.android.base.bean.CountryBean;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.api.callback.IGotoCountryListCallback;

import java.util.ArrayList;

public interface ICountrySelectService {

    // 获取国旗表
    ArrayList<CountryBean> getCountryBeans();

    // 根据code获取名称
    String getCountryName(String countryCode);

    // 根据code获取拨号码
    String getCountryNum(String countryCode);

    // 根据code获取展示title
    String getCountryTitle(String countryCode);

    void setCountryCodeShow(boolean show);


    void gotoCountryListPage(Context context, String defaultCountryCode, IGotoCountryListCallback callback);

    /**
     * Same as the shorter overload, plus a needFilter flag. Constants defines a matching
     * NEED_FILTER key.
     */
    void gotoCountryListPage(Context context, boolean needFilter, String defaultCountryCode, IGotoCountryListCallback callback);


    // 是否是国内环境
    boolean isChina(Context context);

    /**
     * 获取配置文件中国家 key = CountryCode
     */
    String getCountryConfig(Context context);

    String getConfigCountry(Context context);

    String getCountryKey(Context context);

    //  获取国家信息
    CountryData getCountryData(Context context);

    // 获取默认国家
    String getCountryDefault(Context context);
}
