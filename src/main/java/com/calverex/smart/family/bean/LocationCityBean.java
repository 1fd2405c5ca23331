/*
 * A mutable holder of two strings with a getter and a setter each; both stay null until they are
 * set.
 */
package com.calverex.smart.family.bean;

/**
 * The city and area the cloud gives for a latitude and longitude.
 */
public class LocationCityBean {
    private String city;
    private String area;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
