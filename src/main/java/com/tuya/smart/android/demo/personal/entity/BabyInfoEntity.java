/*
 * Holds one fetal-detail record as plain mutable fields, each with a getter and setter. Nothing
 * here checks, parses or computes values, so callers fill the bean and read values back in the
 * form they arrived.
 */
package com.tuya.smart.android.demo.personal.entity;

/**
 * 胎儿详情model
 */
public class BabyInfoEntity {

    /**
     * Boxed Integer, so an unset index stays null, and unboxing it into an int at a call site
     * would throw NullPointerException.
     */
    private Integer index;
    private String age;
    private String ageName;
    /**
     * Stature and weight figures are kept as text, so any comparison or arithmetic needs parsing
     * first and must cope with text that is not a number.
     */
    private String boyStature;
    private String boyWeight;
    /**
     * Unlike the other fields, these two names start with a capital letter. JavaBeans accessor
     * naming still exposes them as girlStature and girlWeight, so field-based and accessor-based
     * mapping see different names.
     */
    private String GirlStature;
    private String GirlWeight;
    private String feature;
    private String words;


    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAgeName() {
        return ageName;
    }

    public void setAgeName(String ageName) {
        this.ageName = ageName;
    }

    public String getBoyStature() {
        return boyStature;
    }

    public void setBoyStature(String boyStature) {
        this.boyStature = boyStature;
    }

    public String getBoyWeight() {
        return boyWeight;
    }

    public void setBoyWeight(String boyWeight) {
        this.boyWeight = boyWeight;
    }

    public String getGirlStature() {
        return GirlStature;
    }

    public void setGirlStature(String girlStature) {
        GirlStature = girlStature;
    }

    public String getGirlWeight() {
        return GirlWeight;
    }

    public void setGirlWeight(String girlWeight) {
        GirlWeight = girlWeight;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
