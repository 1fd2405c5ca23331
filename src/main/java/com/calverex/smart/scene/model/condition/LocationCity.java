/*
 * Serializable city record holding an id, a name, a province, an area and a pinyin string, all
 * null until set.
 */
package com.calverex.smart.scene.model.condition;

import java.io.Serializable;

/**
 * A city that weather conditions refer to.
 */
public class LocationCity implements Serializable {
    private String cityId;
    private String city;
    private String province;
    private String area;
    private String pinyin;

    public String getCityId() {
        return cityId;
    }

    /**
     * No field is required; the setters accept null and store values unchecked.
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
