/*
 * Mutable holder for one found device: a name and an icon string plus an HgwBean and a
 * LightningSearchBean, each set and read through plain accessors. Nothing assigns defaults, so any
 * of the four stays null until its setter is called.
 */
package com.calverex.smart.activator.core.kit.bean;

import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.home.sdk.bean.LightningSearchBean;

public class SearchDeviceInfoBean {

    private String name;

    private String icon;

    private HgwBean hgwBean;

    private LightningSearchBean lightningSearchBean;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public LightningSearchBean getLightningSearchBean() {
        return lightningSearchBean;
    }

    public void setLightningSearchBean(LightningSearchBean lightningSearchBean) {
        this.lightningSearchBean = lightningSearchBean;
    }

    /**
     * Includes all four fields; the two strings are wrapped in single quotes, null values print as
     * null, and the beans rely on their own toString.
     */
    @Override
    public String toString() {
        return "SearchDeviceInfoBean{" +
                "name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", hgwBean=" + hgwBean +
                ", lightningSearchBean=" + lightningSearchBean +
                '}';
    }
}
