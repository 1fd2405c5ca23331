/*
 * Serializable bean for IR panel extension data: two UiInfo blocks, a long i18nTime, and the
 * string pid and uiid, each reached through a plain getter and setter. No constructor is declared,
 * so a new instance has every reference field null and i18nTime 0 until its setters run.
 */
package com.calverex.smart.scene.model.device;

import com.calverex.smart.sdk.bean.UiInfo;

import java.io.Serializable;

public class IrPanelExtBean implements Serializable {

    private UiInfo androidUiInfo;
    private long i18nTime;
    private String pid;
    private UiInfo uiInfo;
    private String uiid;

    public UiInfo getAndroidUiInfo() {
        return androidUiInfo;
    }

    public void setAndroidUiInfo(UiInfo androidUiInfo) {
        this.androidUiInfo = androidUiInfo;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    public String getUiid() {
        return uiid;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }
}
