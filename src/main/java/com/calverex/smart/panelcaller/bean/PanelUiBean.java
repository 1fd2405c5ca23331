/*
 * Mutable holder that pairs a UiInfo with a pid string, a pidVer string and a long i18nTime; its
 * getters and setters store and return values as given, with no checks.
 */
package com.calverex.smart.panelcaller.bean;

import com.calverex.smart.sdk.bean.UiInfo;

//缓存面板IU
public class PanelUiBean {

    private UiInfo mUiInfo;
    private String pid;
    /**
     * Stays 0 until setI18nTime is called, and the object fields stay null until set.
     */
    private long i18nTime;
    private String pidVer;

    public UiInfo getUiInfo() {
        return mUiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        mUiInfo = uiInfo;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public String getPidVer() {
        return pidVer;
    }

    public void setPidVer(String pidVer) {
        this.pidVer = pidVer;
    }


}
