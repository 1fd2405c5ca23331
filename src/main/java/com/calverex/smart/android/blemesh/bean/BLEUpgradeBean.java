/*
 * Upgrade bean that adds one string, sign, to the fields inherited from UpgradeInfoBean; the
 * accessor pair stores and returns it without checks.
 */
package com.calverex.smart.android.blemesh.bean;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;

/**
 * Upgrade information of a BLE or mesh firmware (upgrade types 10 to 19); adds the package
 * signature used to check the downloaded file.
 */
public class BLEUpgradeBean extends UpgradeInfoBean {
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
