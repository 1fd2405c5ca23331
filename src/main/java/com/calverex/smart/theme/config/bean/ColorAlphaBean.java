/*
 * Plain bean for theme JSON: each @JSONField binds one key, n1 to n9, to a boxed Float field, and
 * getters and setters read and write it.
 */
package com.calverex.smart.theme.config.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Alpha levels n1-n9 (0..1) from theme JSON; null means not configured.
 */
public class ColorAlphaBean {

    /**
     * Boxed Float rather than float, so a key absent from the JSON stays null and can be told
     * apart from an alpha of 0.
     */
    @JSONField(name = "n1")
    private Float n1;
    @JSONField(name = "n2")
    private Float n2;
    @JSONField(name = "n3")
    private Float n3;
    @JSONField(name = "n4")
    private Float n4;
    @JSONField(name = "n5")
    private Float n5;
    @JSONField(name = "n6")
    private Float n6;
    @JSONField(name = "n7")
    private Float n7;
    @JSONField(name = "n8")
    private Float n8;
    @JSONField(name = "n9")
    private Float n9;

    /**
     * Lets a JSON parser create the bean and fill it through the setters; every level starts as
     * null.
     */
    public ColorAlphaBean() {
    }

    /**
     * Sets all nine levels in order, n1 to n9; any may be null to leave that level unconfigured.
     */
    public ColorAlphaBean(Float n1, Float n2, Float n3, Float n4, Float n5, Float n6, Float n7, Float n8, Float n9) {
        this.n1 = n1;
        this.n2 = n2;
        this.n3 = n3;
        this.n4 = n4;
        this.n5 = n5;
        this.n6 = n6;
        this.n7 = n7;
        this.n8 = n8;
        this.n9 = n9;
    }

    public Float getN1() {
        return n1;
    }

    public void setN1(Float n1) {
        this.n1 = n1;
    }

    public Float getN2() {
        return n2;
    }

    public void setN2(Float n2) {
        this.n2 = n2;
    }

    public Float getN3() {
        return n3;
    }

    public void setN3(Float n3) {
        this.n3 = n3;
    }

    public Float getN4() {
        return n4;
    }

    public void setN4(Float n4) {
        this.n4 = n4;
    }

    public Float getN5() {
        return n5;
    }

    public void setN5(Float n5) {
        this.n5 = n5;
    }

    public Float getN6() {
        return n6;
    }

    public void setN6(Float n6) {
        this.n6 = n6;
    }

    public Float getN7() {
        return n7;
    }

    public void setN7(Float n7) {
        this.n7 = n7;
    }

    public Float getN8() {
        return n8;
    }

    public void setN8(Float n8) {
        this.n8 = n8;
    }

    public Float getN9() {
        return n9;
    }

    public void setN9(Float n9) {
        this.n9 = n9;
    }
}
