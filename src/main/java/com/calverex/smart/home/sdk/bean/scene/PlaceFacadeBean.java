/*
 * Mutable record of one city: a numeric cityId plus four name strings for area, province, city and
 * pinyin, all set through plain setters without checks. cityId reads 0 until set, so 0 cannot be
 * told apart from an unset id.
 */
package com.calverex.smart.home.sdk.bean.scene;

/** A city as the place of a sunrise/sunset condition. */
public class PlaceFacadeBean {
    private long cityId;
    private String area;
    private String province;
    private String city;
    /**
     * A separate string; nothing here derives it from city.
     */
    private String pinyin;

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
