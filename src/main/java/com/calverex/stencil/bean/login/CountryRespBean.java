/*
 * Plain holder of one server country entry, with one field per short key; it does no checks, so
 * any key missing from the answer leaves its field null.
 */
package com.calverex.stencil.bean.login;

/**
 * One country of the server's country list, in its short JSON keys:
 * a = abbreviation, n = name, c = phone code, p = spelling.
 */
public class CountryRespBean {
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
