/*
 * Holds the extra display and behaviour settings of a scene as a Serializable bean: strings for
 * icons and colour, flags for panel binding, local execution and pinning, a panel type, a delay
 * time and a loss-of-connection policy. Every field has a plain getter and setter with no checks,
 * so values pass through unchanged. stickyOnTop is the only field given a starting value other
 * than its type's default.
 */
package com.tuya.smart.scene.model;

import java.io.Serializable;

public class NormalSceneExtBean implements Serializable {
    /**
     * 场景封皮
     */
    private String coverIcon;
    /**
     * 展示颜色
     */
    private String displayColor;
    /**
     * 是否绑定到单项面板
     */
    private boolean boundForPanel;
    /**
     * 是否置顶，新增场景默认值为true
     */
    private boolean stickyOnTop = true;
    /**
     * 场景推荐
     */
    private boolean boundForWiFiPanel;
    /**
     * 是否为局域网场景
     */
    private boolean newLocalScene;

    /**
     * 是否为局域网联动
     */
    private boolean localLinkage;

    /**
     * wifi面板样式中箭头logo
     */
    private String arrowIconUrl;

    /**
     * 面板类型
     */

    private int panelType;

    /**
     * 延期执行时间
     */
    private long disableTime;


    /**
     * 全量数据，app中使用
     */
    private boolean fullData;

    /**
     * 失联保护策略
     * 0：不终止
     * 1：终止
     */
    private int outOfWork;


    /**
     * 场景背景图
     */
    @Deprecated
    private String background;

    /**
     * 全码场景是否可创建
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

    /**
     * Returns true for a freshly constructed bean until setStickyOnTop(false) is called.
     */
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

    /**
     * Stores any long as given, with no check against zero or negative values.
     */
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

    /**
     * Accepts any int; values other than 0 and 1 are kept and returned as they are.
     */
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

    /**
     * May return null, meaning the rule was never set; unboxing the result into a boolean without
     * a null check throws NullPointerException.
     */
    public Boolean getScenarioRule() {
        return scenarioRule;
    }

    /**
     * Passing null restores the unset state, which is distinct from false.
     */
    public void setScenarioRule(Boolean scenarioRule) {
        this.scenarioRule = scenarioRule;
    }
}
