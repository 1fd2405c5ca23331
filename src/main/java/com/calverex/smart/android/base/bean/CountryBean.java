/*
 * A plain holder of five String fields with getters and setters and no logic, each null until set.
 * Unlike the pairing beans, it does not implement Serializable.
 */
package com.calverex.smart.android.base.bean;

/**
 * One country of the country list: its abbreviation, names, pinyin spelling and dialling code.
 */
public class CountryBean {

    private String abbr;
    private String chinese;
    private String english;
    private String spell;
    /**
     * The dialling code; the short country code is held in abbr.
     */
    private String code;

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
