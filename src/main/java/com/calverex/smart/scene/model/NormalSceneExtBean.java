/*
 * Mutable, serializable settings holder for a scene, with no logic beyond plain getters and
 * setters over its fields. Apart from stickyOnTop and scenarioRule, every field starts at the Java
 * default (false, 0 or null) until a setter runs. Reference-typed values such as roomIds are
 * stored and handed back exactly as passed in.
 */
package com.calverex.smart.scene.model;

import java.io.Serializable;
import java.util.List;

/**
 *  @Desc : 智能中转类
 */
public class NormalSceneExtBean implements Serializable {
    private String coverIcon;
    private String displayColor;
    private boolean boundForPanel;
    /**
     * This is the only primitive field with an explicit start value, so a new bean reports
     * sticky-on-top as true until setStickyOnTop(false) is called.
     */
    private boolean stickyOnTop = true;

    private boolean boundForWiFiPanel;

    private boolean newLocalScene;

    private boolean localLinkage;

    private int linkageType;

    private String arrowIconUrl;

    /**
     * A primitive long, so an unset bean reads 0, the same as an explicitly stored zero.
     */
    private long disableTime;

    private boolean fullData;

    /**
     * Held as an int rather than a boolean, so callers compare numeric codes, and 0 is the unset
     * value.
     */
    private int outOfWork;

    private int panelType;

    /**
     * 已弃用
     */
    @Deprecated
    private String background;
    
    /**
     * setRoomIds keeps the caller's list itself and getRoomIds returns that same object, so a
     * change made through either reference is seen through the other. The value is null until it
     * is set.
     */
    private List<String> roomIds;

    /**
     * A boxed Boolean gives three states: null when never set, true, or false. Unboxing
     * getScenarioRule() into a boolean throws NullPointerException in the null case.
     */
    private Boolean scenarioRule = null;

    public String getCoverIcon() {
        return coverIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public String getDisplayColor() {
        return displayColor;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public boolean isBoundForPanel() {
        return boundForPanel;
    }

    public void setBoundForPanel(boolean boundForPanel) {
        this.boundForPanel = boundForPanel;
    }

    public boolean isStickyOnTop() {
        return stickyOnTop;
    }

    public void setStickyOnTop(boolean stickyOnTop) {
        this.stickyOnTop = stickyOnTop;
    }

    public boolean isBoundForWiFiPanel() {
        return boundForWiFiPanel;
    }

    public void setBoundForWiFiPanel(boolean boundForWiFiPanel) {
        this.boundForWiFiPanel = boundForWiFiPanel;
    }

    public boolean isNewLocalScene() {
        return newLocalScene;
    }

    public void setNewLocalScene(boolean newLocalScene) {
        this.newLocalScene = newLocalScene;
    }

    public boolean isLocalLinkage() {
        return localLinkage;
    }

    public void setLocalLinkage(boolean localLinkage) {
        this.localLinkage = localLinkage;
    }

    public int getLinkageType() {
        return linkageType;
    }

    public void setLinkageType(int linkageType) {
        this.linkageType = linkageType;
    }

    public String getArrowIconUrl() {
        return arrowIconUrl;
    }

    public void setArrowIconUrl(String arrowIconUrl) {
        this.arrowIconUrl = arrowIconUrl;
    }

    public int getPanelType() {
        return panelType;
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }

    public long getDisableTime() {
        return disableTime;
    }

    public void setDisableTime(long disableTime) {
        this.disableTime = disableTime;
    }

    public boolean isFullData() {
        return fullData;
    }

    public void setFullData(boolean fullData) {
        this.fullData = fullData;
    }

    public int getOutOfWork() {
        return outOfWork;
    }

    public void setOutOfWork(int outOfWork) {
        this.outOfWork = outOfWork;
    }

    @Deprecated
    public String getBackground() {
        return background;
    }

    @Deprecated
    public void setBackground(String background) {
        this.background = background;
    }

    public Boolean getScenarioRule() {
        return scenarioRule;
    }

    public void setScenarioRule(Boolean scenarioRule) {
        this.scenarioRule = scenarioRule;
    }

    /**
     * Declared among the accessors rather than with the other fields, but it acts the same way:
     * false until set.
     */
    private boolean needCleanGidSid;

    public boolean isNeedCleanGidSid() {
        return needCleanGidSid;
    }

    public void setNeedCleanGidSid(boolean needCleanGidSid) {
        this.needCleanGidSid = needCleanGidSid;
    }

    public List<String> getRoomIds() {
        return roomIds;
    }

    public void setRoomIds(List<String> roomIds) {
        this.roomIds = roomIds;
    }
}
