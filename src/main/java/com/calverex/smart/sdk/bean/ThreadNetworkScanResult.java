/*
 * Serializable pair of a Thread dataset string and a gateway id, both public, set either by the
 * two-argument constructor or directly after the no-argument one, which leaves them null.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class ThreadNetworkScanResult implements Serializable {

    public String dataSet;
    public String gwId;

    public ThreadNetworkScanResult(String dataSet, String gwId) {
        this.dataSet = dataSet;
        this.gwId = gwId;
    }

    public ThreadNetworkScanResult() {

    }

    @Override
    public String toString() {
        return "ThreadNetworkScanResult{" +
                "dataSet='" + dataSet + '\'' +
                ", gwId='" + gwId + '\'' +
                '}';
    }
}
