/*
 * Plain data holder with public fields and matching getters and setters; h is the only int field,
 * the rest are strings, and no validation is applied.
 */
package com.tuya.sdk.ble.core.packet.bean;

public class ExpandInfo {
    public String bv;
    public int h;
    public String i;
    public String opt;
    public String pv;
    public String sv;

    public String getBv() {
        return bv;
    }

    public int getH() {
        return h;
    }

    public String getI() {
        return i;
    }

    public String getOpt() {
        return opt;
    }

    public String getPv() {
        return pv;
    }

    public String getSv() {
        return sv;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setI(String i) {
        this.i = i;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }
}
