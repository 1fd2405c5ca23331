/*
 * Plain mutable holder whose fields carry the JSON keys' own names.
 * CountryUtils.transforToCountryBean copies a, n, c and p into a CountryBean, using n for both
 * language names. Every field stays null when its key is absent.
 */
package com.calverex.smart.country.select.api.bean;

/**
 * One country of the cloud's country list, in its short JSON keys (the same as the cached
 * countryList files): a = abbreviation, n = name, c = dialling code, p = spelling.
 */
public class CountryDataRespBean {
    private String a;
    private String n;
    private String c;
    private String p;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
