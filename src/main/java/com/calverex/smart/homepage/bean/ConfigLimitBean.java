/*
 * Holds one limit value, the maximum allowed number, as a long with a getter and setter.
 */
package com.calverex.smart.homepage.bean;

public class ConfigLimitBean {
    /**
     * Stays 0 until setAllowMaxNum is called.
     */
    private long allowMaxNum;

    public ConfigLimitBean() {
    }

    public long getAllowMaxNum() {
        return this.allowMaxNum;
    }

    public void setAllowMaxNum(long allowMaxNum) {
        this.allowMaxNum = allowMaxNum;
    }
}
