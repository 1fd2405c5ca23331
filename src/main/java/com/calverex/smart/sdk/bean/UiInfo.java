/*
 * A Serializable record of which panel UI package a product opens: type, phase and ui identify it,
 * alongside appRnVersion, name and rnBizPack. Every field is a string stored and returned as
 * given, with no parsing of the version text and nothing derived.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * Panel UI of a product: which UI package (type, phase, version) opens it.
 */
public class UiInfo implements Serializable {
    private String type;
    private String phase;
    private String ui;
    private String appRnVersion;
    private String name;
    private String rnBizPack;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRnBizPack() {
        return rnBizPack;
    }

    public void setRnBizPack(String rnBizPack) {
        this.rnBizPack = rnBizPack;
    }

}
