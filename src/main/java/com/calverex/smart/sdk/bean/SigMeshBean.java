/*
 * Extends BlueMeshBean with two string fields, appkey and macAdress, each stored and returned as
 * given; everything else comes from BlueMeshBean.
 */
package com.calverex.smart.sdk.bean;

/**
 * A Bluetooth SIG mesh network of a home: a mesh with its application key and provisioner MAC.
 */
public class SigMeshBean extends BlueMeshBean {
    private String appkey;
    private String macAdress;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

}
