/*
 * Serializable record of one module's firmware state: version texts, status and type codes as
 * ints, their descriptions and reminder text, the size and download url, and two nested lists of
 * the same type. All accessors are plain, and nothing checks or derives any field. The getters
 * return the lists held by the object itself, so changes through them show in this bean.
 */
package com.calverex.smart.android.device.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Firmware upgrade information of one module (Wi-Fi, BLE, MCU, ...) of a device.
 */
public class UpgradeInfoBean implements Serializable {
    /**
     * An int code whose values this class does not define; toString prints it together with
     * upgradeType for logs.
     */
    private int upgradeStatus;
    /**
     * version and currentVersion are free text, and nothing in this class compares them.
     */
    private String version;
    private String currentVersion;
    private int type;
    private String typeDesc;
    private String desc;
    private String upgradingDesc;
    /**
     * A primitive long, so it reads 0 until set.
     */
    private long fileSize;
    private int upgradeType;
    /**
     * A Boolean object, so an unknown value stays null, and unboxing it directly would throw.
     */
    private Boolean canUpgrade;
    private String remind;
    private String url;
    /**
     * productUpgrade and ota nest further UpgradeInfoBean entries, so one object can describe a
     * tree of modules; either list may be null.
     */
    private List<UpgradeInfoBean> productUpgrade;
    private List<UpgradeInfoBean> ota;

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUpgradingDesc() {
        return upgradingDesc;
    }

    public void setUpgradingDesc(String upgradingDesc) {
        this.upgradingDesc = upgradingDesc;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public Boolean getCanUpgrade() {
        return canUpgrade;
    }

    public void setCanUpgrade(Boolean canUpgrade) {
        this.canUpgrade = canUpgrade;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<UpgradeInfoBean> getProductUpgrade() {
        return productUpgrade;
    }

    public void setProductUpgrade(List<UpgradeInfoBean> productUpgrade) {
        this.productUpgrade = productUpgrade;
    }

    public List<UpgradeInfoBean> getOta() {
        return ota;
    }

    public void setOta(List<UpgradeInfoBean> ota) {
        this.ota = ota;
    }

    @Override
    public String toString() {
        // Prints the type, the versions and the status codes but leaves out the texts, size, url
        // and nested lists, so a tree is not expanded in logs.
        return "UpgradeInfoBean{type=" + type + ", typeDesc='" + typeDesc + "', currentVersion='" + currentVersion
                + "', version='" + version + "', upgradeStatus=" + upgradeStatus + ", upgradeType=" + upgradeType + '}';
    }

}
