/*
 * Holds a gateway id, a boolean flag and a nested GatewaySubNumsBean, and prints all three in
 * toString.
 */
package com.calverex.smart.activator.network.request.api.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * adding or removing members changes it.
 */
public class GatewayPropertyBean implements Serializable {

    private String gwId;

    private boolean gwAutoRelation;

    private GatewaySubNumsBean subMaximum;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public boolean isGwAutoRelation() {
        return gwAutoRelation;
    }

    public void setGwAutoRelation(boolean gwAutoRelation) {
        this.gwAutoRelation = gwAutoRelation;
    }

    public GatewaySubNumsBean getSubMaximum() {
        return subMaximum;
    }

    public void setSubMaximum(GatewaySubNumsBean subMaximum) {
        this.subMaximum = subMaximum;
    }

    /**
     * subMaximum is joined in through its own toString, and a null value prints as null.
     */
    @Override
    public String toString() {
        return "GatewayPropertyBean{" +
                "gwId='" + gwId + '\'' +
                ", gwAutoRelation=" + gwAutoRelation +
                ", subMaximum=" + subMaximum +
                '}';
    }
}
