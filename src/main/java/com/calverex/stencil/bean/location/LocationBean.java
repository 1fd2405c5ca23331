/*
 * Describes a place by country, city, phone code, language and address, and keeps its coordinates
 * in a nested LocationComplianceBean instead of the own lon and lat fields. The lon and lat
 * setters pass values through the compliance rounding. The getters return the coarse value, so a
 * precise input comes back rounded to two decimals. The nested bean is created eagerly and
 * recreated by the setters if it was set to null; the getters and getLocation return zero in that
 * case.
 */
package com.calverex.stencil.bean.location;

import android.location.Location;

import com.alibaba.fastjson.annotation.JSONField;
import com.calverex.smart.android.mvp.bean.IBean;

public class LocationBean implements IBean {

    /**
     * Returned by getLon and getLat when the nested bean is null, and equal to an unset coarse
     * value, so callers cannot tell the two cases apart.
     */
    public static final double NO_VALUE = 0.00d;


    private String countryCode;
    private String countryName;
    private String cityCode;
    private String cityName;
    private String phoneCode;
    private String lang;

    /**
     * @see LocationBean#locationComplianceBean
     */
    @Deprecated
    private double lon;
    /**
     * @see LocationBean#locationComplianceBean
     */
    @Deprecated
    private double lat;
    /**
     * contain coarse lon/lat, fine lon/lat.
     */
    private LocationComplianceBean locationComplianceBean = new LocationComplianceBean();

    private String address;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * @return coarse lon
     * @see LocationComplianceBean
     */
    public double getLon() {
        // Example: after setLon(120.123456) this returns 120.12; the six-decimal value is kept
        // only as the fine longitude.
        if (null != locationComplianceBean) {
            return locationComplianceBean.getCoarseLon();
        }
        return NO_VALUE;
    }

    /**
     * set coarse lon
     *
     * @param lon please call {@link LocationComplianceBean#complianceLon(LocationComplianceBean, double)}
     * @see LocationComplianceBean
     */
    public void setLon(double lon) {
        // Recreates the nested bean if it was set to null, so the value always has a holder; a
        // zero input still leaves the bean unchanged.
        if (null == locationComplianceBean) {
            locationComplianceBean = new LocationComplianceBean();
        }
        LocationComplianceBean.complianceLon(locationComplianceBean, lon);
    }

    /**
     * @return coarse lat
     * @see LocationComplianceBean
     */
    public double getLat() {
        if (null != locationComplianceBean) {
            return locationComplianceBean.getCoarseLat();
        }
        return NO_VALUE;
    }

    /**
     * set coarse lat
     *
     * @param lat please call {@link LocationComplianceBean#complianceLat(LocationComplianceBean, double)}
     * @see LocationComplianceBean
     */
    public void setLat(double lat) {
        // Same path as setLon: zero is ignored, a value with one or two decimals becomes the
        // coarse latitude as is, and a more precise value sets both coarse and fine.
        if (null == locationComplianceBean) {
            locationComplianceBean = new LocationComplianceBean();
        }
        LocationComplianceBean.complianceLat(locationComplianceBean, lat);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * LocationBean only set locationComplianceBean. not set lon/lat.
     *
     * @return plse check {@link LocationBean#locationComplianceBean}
     * @see LocationComplianceBean
     */
    public LocationComplianceBean getLocationComplianceBean() {
        return locationComplianceBean;
    }

    /**
     * LocationBean only set locationComplianceBean. not set lon/lat.
     *
     * @param locationComplianceBean locationComplianceBean
     * @see LocationComplianceBean
     */
    public void setLocationComplianceBean(LocationComplianceBean locationComplianceBean) {
        this.locationComplianceBean = locationComplianceBean;
    }

    /**
     * Excluded from fastjson serialization, so this derived value is not written as a property.
     */
    @JSONField(serialize = false)
    public Location getLocation() {
        // Builds a new Location on each call from the coarse coordinates only, using 0.0 for both
        // when the nested bean is null.
        Location location = new Location("THING");
        location.setLatitude(locationComplianceBean == null ? 0.0 : locationComplianceBean.getCoarseLat());
        location.setLongitude(locationComplianceBean == null ? 0.0 : locationComplianceBean.getCoarseLon());
        return location;
    }

    @Override
    public String toString() {
        // Prints the raw lon and lat fields, which these accessors never write, followed by the
        // nested bean that holds the values actually used; cityCode, lang and address are omitted.
        return "LocationBean{" +
                "countryCode='" + countryCode + '\'' +
                ", countryName='" + countryName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", phoneCode='" + phoneCode + '\'' +
                ", lon=" + lon +
                ", lat=" + lat +
                ", locationComplianceBean=" + locationComplianceBean +
                '}';
    }
}
