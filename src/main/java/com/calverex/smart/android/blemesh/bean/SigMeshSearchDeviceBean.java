package com.calverex.smart.android.blemesh.bean;

/**
 * A SIG mesh device found by a BLE scan; adds the device category to {@link SearchDeviceBean}.
 */
public class SigMeshSearchDeviceBean extends SearchDeviceBean {
    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
