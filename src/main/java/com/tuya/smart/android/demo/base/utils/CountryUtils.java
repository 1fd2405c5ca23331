/*
 * Keeps a fixed table from ISO country key to calling code, filled once when the class loads. The
 * default country, the calling-code lookup and the list of CountryViewBean items are all served
 * from that table. Country names come from the platform's Locale and not from the table. The
 * user's chosen key is kept in preferences under PREF_COUNTRY_KEY and read through
 * PreferenceUtils. Keys are compared in upper case, so lookups accept either case.
 */
package com.tuya.smart.android.demo.base.utils;

import android.content.Context;

import com.tuya.smart.android.demo.base.widget.contact.ContactItemInterface;
import com.tuya.smart.android.demo.login.CountryViewBean;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Countries by ISO 3166 key ("CN", "US"): their names in the device language and their telephone
 * calling codes, the country the user chose (stored under PREF_COUNTRY_KEY) and the device's own.
 */
public class CountryUtils {

    /** Preference that holds the key of the country the user chose. */
    public static final String PREF_COUNTRY_KEY = "country_key";

    /**
     * LinkedHashMap keeps the insertion order, and the table is written alphabetically by key, so
     * getSampleContactList comes out sorted without a sort step.
     */
    private static final Map<String, String> CALLING_CODES = new LinkedHashMap<>();

    static {
        String[] table = {
                "AE", "971", "AR", "54", "AT", "43", "AU", "61", "BD", "880", "BE", "32", "BR", "55",
                "CA", "1", "CH", "41", "CL", "56", "CN", "86", "CO", "57", "CZ", "420", "DE", "49",
                "DK", "45", "EG", "20", "ES", "34", "FI", "358", "FR", "33", "GB", "44", "GR", "30",
                "HK", "852", "HU", "36", "ID", "62", "IE", "353", "IL", "972", "IN", "91", "IT", "39",
                "JP", "81", "KR", "82", "MO", "853", "MX", "52", "MY", "60", "NG", "234", "NL", "31",
                "NO", "47", "NZ", "64", "PE", "51", "PH", "63", "PK", "92", "PL", "48", "PT", "351",
                "RO", "40", "RU", "7", "SA", "966", "SE", "46", "SG", "65", "TH", "66", "TR", "90",
                "TW", "886", "UA", "380", "US", "1", "VN", "84", "ZA", "27"};
        // The table alternates key and code, so it must have an even length; with an odd length
        // the class would throw while it initialises.
        for (int i = 0; i < table.length; i += 2) {
            CALLING_CODES.put(table[i], table[i + 1]);
        }
    }

    /** The key of the country the user chose, or "" when none was chosen. */
    public static String getCountryKey(Context context) {
        return PreferenceUtils.getString(context, PREF_COUNTRY_KEY);
    }

    /** The key of the device's country when it is a known one, else "US". */
    public static String getCountryDefault(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // The device country is upper-cased to match the table's keys; a null locale gives "",
        // which is not a key.
        String key = locale == null ? "" : locale.getCountry().toUpperCase(Locale.ROOT);
        // Only countries in the table are accepted: a device set to Germany gives "DE", while one
        // with no country or a country outside the table gives "US".
        return CALLING_CODES.containsKey(key) ? key : "US";
    }

    /** The country's name in the device language. */
    public static String getCountryTitle(String key) {
        // An empty language with the country key makes Locale give the country's name in the
        // default locale; key must not be null, or toUpperCase throws.
        return new Locale("", key.toUpperCase(Locale.ROOT)).getDisplayCountry();
    }

    /** The country's calling code without "+", or "" for an unknown key. */
    public static String getCountryNum(String key) {
        // Case does not matter here: "cn" and "CN" both give "86". A null key throws.
        String code = CALLING_CODES.get(key.toUpperCase(Locale.ROOT));
        return code == null ? "" : code;
    }

    /** Every known country as a CountryViewBean, in key order. */
    public static List<ContactItemInterface> getSampleContactList() {
        List<ContactItemInterface> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : CALLING_CODES.entrySet()) {
            list.add(new CountryViewBean(entry.getKey(), getCountryTitle(entry.getKey()), entry.getValue()));
        }
        return list;
    }
}
