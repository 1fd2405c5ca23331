/*
 * Pairs a Thread network's extended PAN id with its dataset. Both are kept as strings exactly as
 * given; no encoding is checked or converted, and each is null until set.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * A Thread network as a border router reports it: its extended PAN id and operational dataset.
 */
public class ThreadNetworkInfoBean implements Serializable {
    private String extendedPanId;
    private String dataSet;

    public String getExtendedPanId() {
        return extendedPanId;
    }

    public void setExtendedPanId(String extendedPanId) {
        this.extendedPanId = extendedPanId;
    }

    public String getDataSet() {
        return dataSet;
    }

    public void setDataSet(String dataSet) {
        this.dataSet = dataSet;
    }
}
