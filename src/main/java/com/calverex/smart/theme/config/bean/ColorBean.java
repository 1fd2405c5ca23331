/*
 * Plain bean for theme JSON: @JSONField binds each key, b1 to b6 and m1 to m5, to a String field.
 * An empty constructor serves a parser, an all-field constructor builds one in code, and getters
 * and setters give access.
 */
package com.calverex.smart.theme.config.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Theme colours from theme JSON as "#RRGGBB" strings: backgrounds b1-b6 and main colours m1-m5; an empty or null value means not configured.
 */
public class ColorBean {

    /**
     * Background colours b1 to b6. The string is kept as read, with no check of its format here,
     * so parsing and empty-value handling fall to the reader.
     */
    @JSONField(name = "b1")
    private String b1;
    @JSONField(name = "b2")
    private String b2;
    @JSONField(name = "b3")
    private String b3;
    @JSONField(name = "b4")
    private String b4;
    @JSONField(name = "b5")
    private String b5;
    @JSONField(name = "b6")
    private String b6;
    /**
     * Main colours m1 to m5, held the same way as the backgrounds.
     */
    @JSONField(name = "m1")
    private String m1;
    @JSONField(name = "m2")
    private String m2;
    @JSONField(name = "m3")
    private String m3;
    @JSONField(name = "m4")
    private String m4;
    @JSONField(name = "m5")
    private String m5;

    /**
     * Leaves all eleven values null, the not-configured state.
     */
    public ColorBean() {
    }

    /**
     * Arguments go in field order: the six backgrounds first, then the five main colours, so
     * swapping two silently swaps colours.
     */
    public ColorBean(String b1, String b2, String b3, String b4, String b5, String b6, String m1, String m2, String m3, String m4, String m5) {
        this.b1 = b1;
        this.b2 = b2;
        this.b3 = b3;
        this.b4 = b4;
        this.b5 = b5;
        this.b6 = b6;
        this.m1 = m1;
        this.m2 = m2;
        this.m3 = m3;
        this.m4 = m4;
        this.m5 = m5;
    }

    public String getB1() {
        return b1;
    }

    public void setB1(String b1) {
        this.b1 = b1;
    }

    public String getB2() {
        return b2;
    }

    public void setB2(String b2) {
        this.b2 = b2;
    }

    public String getB3() {
        return b3;
    }

    public void setB3(String b3) {
        this.b3 = b3;
    }

    public String getB4() {
        return b4;
    }

    public void setB4(String b4) {
        this.b4 = b4;
    }

    public String getB5() {
        return b5;
    }

    public void setB5(String b5) {
        this.b5 = b5;
    }

    public String getB6() {
        return b6;
    }

    public void setB6(String b6) {
        this.b6 = b6;
    }

    public String getM1() {
        return m1;
    }

    public void setM1(String m1) {
        this.m1 = m1;
    }

    public String getM2() {
        return m2;
    }

    public void setM2(String m2) {
        this.m2 = m2;
    }

    public String getM3() {
        return m3;
    }

    public void setM3(String m3) {
        this.m3 = m3;
    }

    public String getM4() {
        return m4;
    }

    public void setM4(String m4) {
        this.m4 = m4;
    }

    public String getM5() {
        return m5;
    }

    public void setM5(String m5) {
        this.m5 = m5;
    }
}
