/*
 * Immutable value holder for one country's code, name, flag image URL and pinyin, all set once in
 * the constructor.
 */
package com.calverex.smart.country.select.api.bean;

public class CountryData {


    /**
     * 国家编码
     */
    private final String countryCode;

    /**
     * 国家名称
     */
    private final String countryName;

    /**
     * 国旗url
     */
    private final String countryFlagUrl;

    /**
     * pinyin
     */
    private final String pinyin;

    /**
     * Name comes before code in the parameter list, while the fields are declared code first.
     * Callers must pass arguments in this parameter order, or the two strings end up swapped.
     */
    public CountryData(String countryName, String countryCode, String countryFlagUrl, String pinyin) {
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.countryFlagUrl = countryFlagUrl;
        this.pinyin = pinyin;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryFlagUrl() {
        return countryFlagUrl;
    }

    public String getPinyin() {
        return pinyin;
    }


}
