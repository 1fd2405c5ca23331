/*
 * Carries homepage configuration: an ipc on/off switch, an integer ipc threshold, and four string
 * settings for auth-guide category and URL, device-group guide URL and common panel config. Every
 * field has a plain getter and setter.
 */
package com.calverex.smart.homepage.bean;

public class ConfigBean {
    /**
     * Until a setter is called, the switch is false and the threshold is 0.
     */
    private boolean ipcSwitch;
    private int ipcThreshold;
    /**
     * The string fields start as empty strings rather than null. Their getters return a non-null
     * value unless a setter is explicitly passed null.
     */
    private String authGuideCategory = "";
    private String authGuideUrl = "";
    private String deviceGroupGuideUrl = "";
    private String panelCommonConfig = "";

    public boolean isIpcSwitch() {
        return this.ipcSwitch;
    }

    public void setIpcSwitch(boolean ipcSwitch) {
        this.ipcSwitch = ipcSwitch;
    }

    public int getIpcThreshold() {
        return this.ipcThreshold;
    }

    public void setIpcThreshold(int ipcThreshold) {
        this.ipcThreshold = ipcThreshold;
    }

    public String getAuthGuideCategory() {
        return this.authGuideCategory;
    }

    public void setAuthGuideCategory(String authGuideCategory) {
        this.authGuideCategory = authGuideCategory;
    }

    public String getAuthGuideUrl() {
        return this.authGuideUrl;
    }

    public void setAuthGuideUrl(String authGuideUrl) {
        this.authGuideUrl = authGuideUrl;
    }

    public String getDeviceGroupGuideUrl() {
        return this.deviceGroupGuideUrl;
    }

    public void setDeviceGroupGuideUrl(String deviceGroupGuideUrl) {
        this.deviceGroupGuideUrl = deviceGroupGuideUrl;
    }

    public String getPanelCommonConfig() {
        return this.panelCommonConfig;
    }

    public void setPanelCommonConfig(String panelCommonConfig) {
        this.panelCommonConfig = panelCommonConfig;
    }
}
