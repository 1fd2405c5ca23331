/*
 * Stand-in for the smart-home cloud's country list answers (see StandInCloud): the API names of
 * the country picker (CountryListBusiness) - the full list (with the caller's country code), the
 * China list and the international list - answered from a fixed table of countries in the short
 * keys of the country list (a = abbreviation, n = name, c = dialling code, p = spelling).
 * registerAll() adds them to StandInCloud (once).
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class CountryCloudApis {

    private static final String[][] COUNTRIES = {
            {"AU", "Australia", "61"}, {"BR", "Brazil", "55"}, {"CA", "Canada", "1"},
            {"CN", "China", "86"}, {"FR", "France", "33"}, {"DE", "Germany", "49"},
            {"IN", "India", "91"}, {"IT", "Italy", "39"}, {"JP", "Japan", "81"},
            {"KR", "South Korea", "82"}, {"ES", "Spain", "34"}, {"GB", "United Kingdom", "44"},
            {"US", "United States", "1"}};

    private static boolean registered;

    private CountryCloudApis() {
    }

    public static synchronized void registerAll() {
        if (registered) {
            return;
        }
        registered = true;
        StandInCloud.register("thing.m.country.list", r -> list(false, true));
        StandInCloud.register("thing.m.country.list.china", r -> list(true, false));
        StandInCloud.register("thing.m.country.list.international", r -> list(false, false));
    }

    /** The countries of one list: China only, everything but China, or all of them. */
    private static JSONArray list(boolean chinaOnly, boolean all) {
        JSONArray result = new JSONArray();
        for (String[] country : COUNTRIES) {
            boolean china = "CN".equals(country[0]);
            if (all || china == chinaOnly) {
                JSONObject o = new JSONObject();
                o.put("a", country[0]);
                o.put("n", country[1]);
                o.put("c", country[2]);
                o.put("p", country[1]);
                result.add(o);
            }
        }
        return result;
    }
}
