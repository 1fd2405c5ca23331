/*
 * Collects app-wide appearance values as ints and feature flags as booleans, each with a plain
 * getter and setter and no validation. Every flag is false and every int is 0 until set. A single
 * derived check, showDeviceListHead, combines three flags instead of reading a stored field, so
 * changing supportSpeech, supportScene or supportSceneShortCut changes its answer.
 */
package com.calverex.stencil.bean.appconfig;

public class AppConfigBean {

    /**
     * app 首页背景
     */
    private int bgHomeImage;

    /**
     * app 背景色
     */
    private int appBgColor;

    /**
     * 刷新控件颜色
     */
    private int swipeRefreshColor;

    /**
     * 场景
     */
    private boolean supportScene;

    /**
     * 设备类型
     */
    private boolean supportDeviceType;

    /**
     * 语音助手
     */
    private boolean supportSpeech;

    /**
     * 体验中心页面
     */
    private boolean supportExperience;


    /**
     * 场景快捷执行
     */
    private boolean supportSceneShortCut;

    /**
     * google home集成
     */
    private boolean supportGoogleHome;

    /**
     * Echo 是否可见
     */
    private boolean supportEcho;

    /**
     * IFTTT 是否可见
     */
    private boolean supportIFTTT;

    /**
     * 天猫精灵
     */
    private boolean supportTamllGenie;

    /**
     * mesh page entry
     */
    private boolean supportMesh;

    /**
     * Returned exactly as stored; it is 0 when setBgHomeImage was never called, and the same holds
     * for appBgColor and swipeRefreshColor.
     */
    public int getBgHomeImage() {
        return bgHomeImage;
    }

    public void setBgHomeImage(int bgHomeImage) {
        this.bgHomeImage = bgHomeImage;
    }

    public int getAppBgColor() {
        return appBgColor;
    }

    public void setAppBgColor(int appBgColor) {
        this.appBgColor = appBgColor;
    }

    /**
     * Besides this getter, the flag feeds showDeviceListHead, so it also affects that derived
     * value.
     */
    public boolean isSupportScene() {
        return supportScene;
    }

    public void setSupportScene(boolean supportScene) {
        this.supportScene = supportScene;
    }

    public boolean isSupportDeviceType() {
        return supportDeviceType;
    }

    public void setSupportDeviceType(boolean supportDeviceType) {
        this.supportDeviceType = supportDeviceType;
    }

    public boolean isSupportSpeech() {
        return supportSpeech;
    }

    public void setSupportSpeech(boolean supportSpeech) {
        this.supportSpeech = supportSpeech;
    }


    /**
     * True when speech is supported, or when scene and scene shortcut are both supported. Example:
     * speech false, scene true, shortcut false gives false; with shortcut true it gives true.
     */
    public boolean showDeviceListHead() {
        return (supportSpeech || (supportScene && supportSceneShortCut));
    }

    public boolean isSupportExperience() {
        return supportExperience;
    }

    public void setSupportExperience(boolean supportExperience) {
        this.supportExperience = supportExperience;
    }

    public void setSwipeRefreshColor(int swipeRefreshColor) {
        this.swipeRefreshColor = swipeRefreshColor;
    }

    public int getSwipeRefreshColor() {
        return swipeRefreshColor;
    }

    /**
     * Counts in showDeviceListHead only when supportScene is also true.
     */
    public boolean isSupportSceneShortCut() {
        return supportSceneShortCut;
    }

    public void setSupportSceneShortCut(boolean supportSceneShortCut) {
        this.supportSceneShortCut = supportSceneShortCut;
    }

    public boolean isSupportGoogleHome() {
        return supportGoogleHome;
    }

    public void setSupportGoogleHome(boolean supportGoogleHome) {
        this.supportGoogleHome = supportGoogleHome;
    }

    public boolean isSupportEcho() {
        return supportEcho;
    }

    public void setSupportEcho(boolean supportEcho) {
        this.supportEcho = supportEcho;
    }

    public boolean isSupportIFTTT() {
        return supportIFTTT;
    }

    public void setSupportIFTTT(boolean supportIFTTT) {
        this.supportIFTTT = supportIFTTT;
    }

    public boolean isSupportTamllGenie() {
        return supportTamllGenie;
    }

    public void setSupportTamllGenie(boolean supportTamllGenie) {
        this.supportTamllGenie = supportTamllGenie;
    }

    public boolean isSupportMesh() {
        return supportMesh;
    }

    public void setSupportMesh(boolean supportMesh) {
        this.supportMesh = supportMesh;
    }
}
