/*
 * Holds a card shortcut's switch data points both as a list and as a single id. The two are not
 * linked: setting one leaves the other as it was.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Shortcut of a product card: the switch data points that toggle it.
 */
public class ShortCutBean implements Serializable {
    private List<String> switchDps;
    private String switchDp;

    public List<String> getSwitchDps() {
        return switchDps;
    }

    public void setSwitchDps(List<String> switchDps) {
        this.switchDps = switchDps;
    }

    public String getSwitchDp() {
        return switchDp;
    }

    public void setSwitchDp(String switchDp) {
        this.switchDp = switchDp;
    }

}
