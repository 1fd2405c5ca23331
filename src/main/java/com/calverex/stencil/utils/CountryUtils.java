/*
 * Supplies the country list, read from a per-language JSON file and held in a static in-memory
 * cache. getCountriesData returns a copy of the cache when it has entries. Otherwise it chooses a
 * file name with transferFileName, reads and parses that file, and converts the entries with
 * transforBean. If that gives nothing, it falls back to the bundled asset through
 * getCountriesDefaultData. clearCache empties the shared list so the next call rebuilds it, and
 * the phone-code and account methods forward to other classes.
 */
package com.calverex.stencil.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calverex.smart.android.base.bean.CountryBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.bean.login.CountryRespBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * It is deprecated. You can use com.calverex.smart.utils.CountryUtils
 *
 */

@Deprecated
public class CountryUtils {

    private static final String TAG = "CountryUtils";

    /**
     * Private and handed out only as copies, so callers cannot alter the shared list through the
     * lists they receive.
     */
    private static CopyOnWriteArrayList<CountryBean> cacheCountrys = new CopyOnWriteArrayList<>();


    public static String getCountryNumberCodeByOtherWay(Context context) {
        return com.calverex.smart.utils.CountryUtils.getCountryNumberCodeByOtherWay(context);
    }

    public static boolean isForeign() {
        return ThingSdk.isForeginAccount();
    }

    public static String getCountryNumberCode(Context context) {
       return com.calverex.smart.utils.CountryUtils.getCountryNumberCode(context);
    }

    /**
     * Get the cache list of all countries , just one time
     */
    public static ArrayList<CountryBean> getCountriesData(Context context) {
        if (cacheCountrys != null && !cacheCountrys.isEmpty()) {
            return new ArrayList<>(cacheCountrys);
        }
        // With true, true a non-Chinese language falls back to English when its own file is
        // missing: fr with no countryList.fr.json gives countryList.en.json.
        String fileName = transferFileName(context, true, true);
        String jsonString = "";
        try {
            jsonString = CountryFileCaches.readFile(context, fileName);
        } catch (IOException e) {
            // A read failure leaves jsonString empty, which leads to the bundled default below.
            e.printStackTrace();
        }

        if (cacheCountrys == null) {
            cacheCountrys = new CopyOnWriteArrayList<>();
        }
        cacheCountrys.clear();
        List<CountryRespBean> countryRespBeans = null;
        //If the file is empty, get the default file
        ArrayList<CountryBean> lists = null;
        if (!TextUtils.isEmpty(jsonString)) {
            countryRespBeans = jsonStringToCountryRespBean(jsonString);
            lists = transforBean(countryRespBeans);
        }
        // Bad JSON yields null from the parser and transforBean turns null into an empty list, so
        // unreadable, empty and malformed files all end up on the default path.
        if (lists == null || lists.isEmpty()) {
            lists = getCountriesDefaultData();
        }
        if (lists != null && !lists.isEmpty()) {
            cacheCountrys.addAll(lists);
        }
        return new ArrayList<>(cacheCountrys);

    }

    protected static void clearCache() {
        if (cacheCountrys != null) {
            cacheCountrys.clear();
        }
    }

    /**
     * Get the default country list data file from the assets
     */
    public static ArrayList<CountryBean> getCountriesDefaultData() {
        // With false, true every non-Chinese language maps to countryList.en.json, since existence
        // is not checked and the English name is kept.
        String jsonString = AssetsManager.getStringFromAssets(ThingSmartNetWork.mAppContext,
                transferFileName(ThingSmartNetWork.mAppContext, false, true));
        List<CountryRespBean> countryRespBeans = jsonStringToCountryRespBean(jsonString);
        ArrayList<CountryBean> lists = transforBean(countryRespBeans);
        return lists;
    }

    /**
     * By acquiring language, determine which country list file name to use
     *
     * @param needCheckLocalExit Should I verify the local language file
     * @param isReadLocalFile    If false, the file name of the current language is used
     * @return the country list file name
     */
    public static String transferFileName(Context context, boolean needCheckLocalExit, boolean isReadLocalFile) {
        String language = ThingUtil.getLang(context);
        String fileName = "";
        // Tests run in order on the lowercased tag: containing hans or equal to zh_cn means
        // Simplified, so zh_CN gives countryList.zh-Hans.json; containing hant or equal to zh_tw,
        // zh_hk or zh_mo means Traditional.
        if (!TextUtils.isEmpty(language) && (language.toLowerCase().contains("hans") || language.toLowerCase().equals("zh_cn"))) {
            fileName = "countryList.zh-Hans.json";
        } else if (!TextUtils.isEmpty(language) && (language.toLowerCase().contains("hant")
                || "zh_tw".equals(language.toLowerCase()) || "zh_hk".equals(language.toLowerCase()) || "zh_mo".equals(language.toLowerCase()))) {
            fileName = "countryList.zh-Hant.json";
        } else {
            if (needCheckLocalExit) {
                fileName = "countryList." + language + ".json";
                //If the file does not exist, use items in English
                if (!CountryFileCaches.fileExist(context, fileName)) {
                    fileName = "countryList.en.json";
                }
            } else {
                fileName = "countryList.en.json";
            }
            // isReadLocalFile false overrides the English fallback, so fr yields
            // countryList.fr.json even when that file does not exist locally.
            if (!isReadLocalFile) {
                fileName = "countryList." + language + ".json";
            }
        }
        L.i(TAG, "fileNameTransform: " + fileName);
        return fileName;
    }

    /**
     * The one name field fills both the Chinese and English slots; null or empty input gives an
     * empty list, never null.
     */
    public static ArrayList<CountryBean> transforBean(List<CountryRespBean> lists) {
        ArrayList<CountryBean> trueLists = new ArrayList<>();
        if (lists != null && lists.size() != 0) {
            for (CountryRespBean country : lists) {
                CountryBean countryBean = new CountryBean();
                countryBean.setAbbr(country.getA());
                countryBean.setChinese(country.getN());
                countryBean.setEnglish(country.getN());
                countryBean.setCode(country.getC());
                countryBean.setSpell(country.getP());
                trueLists.add(countryBean);
            }
        }
        return trueLists;
    }

    public static List<CountryRespBean> jsonStringToCountryRespBean(String jsonString) {
        try {
            List<CountryRespBean> list = JSON.parseArray(jsonString, CountryRespBean.class);
            return list;
        } catch (JSONException e) {
            L.e(TAG, e.getMessage());
            // Malformed JSON is logged and returned as null instead of being thrown.
            return null;
        }
    }
}
