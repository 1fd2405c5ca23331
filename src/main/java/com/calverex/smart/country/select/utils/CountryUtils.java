/*
 * Every lookup goes through findByKey, which walks the cached list from getCountryBeans and
 * matches the key against each abbreviation, ignoring case. getCountryData chains the others: it
 * takes the stored choice, else the phone locale's country when listed, else US, then reads that
 * key's title, dialling code and spelling. Each lookup reads the list again. An unknown key gives
 * empty strings rather than null.
 */
package com.calverex.smart.country.select.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.base.bean.CountryBean;
import com.calverex.smart.android.base.database.StorageHelper;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.api.bean.CountryDataRespBean;
import com.calverex.smart.country.select.global.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The country list of the picker (the cloud's list as cached on the phone) and lookups in it by
 * the country's key (its abbreviation, "CN", "US"): name, dialling code, and the country the user
 * chose (stored under Constants.COUNTRY_KEY) or the phone's own.
 */
public class CountryUtils {

    private CountryUtils() {
    }

    /** The cached country list (the last list the cloud gave, else the bundled default). */
    public static ArrayList<CountryBean> getCountryBeans() {
        return com.calverex.stencil.utils.CountryUtils.getCountriesData(MicroContext.getApplication());
    }

    /** The cloud's list as CountryBeans; the one name it holds serves as both names. */
    public static ArrayList<CountryBean> transforToCountryBean(List<CountryDataRespBean> list) {
        ArrayList<CountryBean> beans = new ArrayList<>();
        // A null list gives an empty one, so callers never receive null.
        if (list == null) {
            return beans;
        }
        for (CountryDataRespBean resp : list) {
            CountryBean bean = new CountryBean();
            bean.setAbbr(resp.getA());
            bean.setChinese(resp.getN());
            bean.setEnglish(resp.getN());
            bean.setCode(resp.getC());
            bean.setSpell(resp.getP());
            beans.add(bean);
        }
        return beans;
    }

    /** The key of the country the user chose, or "" when none was chosen. */
    public static String getCountryKey(Context context) {
        // With nothing stored, the "" default comes back, which getCountryData treats as no choice
        // made.
        return StorageHelper.getStringValue(Constants.COUNTRY_KEY, "");
    }

    /** The key of the phone's country when the list holds it, else "US". */
    public static String getCountryDefault(Context context) {
        // Example: a phone set to en_GB gives key GB, and if the list has no GB entry the result
        // is US.
        Locale locale = context.getResources().getConfiguration().locale;
        // Upper-casing with Locale.ROOT keeps the result independent of the phone's language
        // rules.
        String key = locale == null ? "" : locale.getCountry().toUpperCase(Locale.ROOT);
        // US is returned without checking that the list holds it.
        return findByKey(key) != null ? key : "US";
    }

    /** The country's name in the app's language, or "" for an unknown key. */
    public static String getCountryTitle(String key) {
        CountryBean bean = findByKey(key);
        if (bean == null) {
            return "";
        }
        // For lists built by transforToCountryBean both names hold the same n value, so the
        // language check changes nothing there.
        return ThingCommonUtil.isZh(MicroContext.getApplication()) ? bean.getChinese() : bean.getEnglish();
    }

    /** The country's dialling code without "+", or "" for an unknown key. */
    public static String getCountryNum(String key) {
        CountryBean bean = findByKey(key);
        // A listed country without a code also gives "".
        return bean == null || bean.getCode() == null ? "" : bean.getCode();
    }

    /** The chosen country (else the phone's): name, dialling code, no flag, spelling. */
    public static CountryData getCountryData(Context context) {
        String key = getCountryKey(context);
        // A key is used only when it is not empty; otherwise the phone's country (or US) stands
        // in.
        if (TextUtils.isEmpty(key)) {
            key = getCountryDefault(context);
        }
        CountryBean bean = findByKey(key);
        String spell = bean == null ? "" : bean.getSpell();
        // getCountryTitle and getCountryNum each run findByKey again on the same key.
        return new CountryData(getCountryTitle(key), getCountryNum(key), "", spell);
    }

    private static CountryBean findByKey(String key) {
        // A null or empty key returns null without reading the list.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ArrayList<CountryBean> beans = getCountryBeans();
        if (beans == null) {
            return null;
        }
        for (CountryBean bean : beans) {
            // key is the receiver and is not null here, so an entry with a null abbreviation is
            // skipped instead of throwing.
            if (key.equalsIgnoreCase(bean.getAbbr())) {
                return bean;
            }
        }
        return null;
    }
}
