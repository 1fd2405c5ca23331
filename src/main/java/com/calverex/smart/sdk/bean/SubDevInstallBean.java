/*
 * Three public string fields that are filled directly, with no accessors or checks.
 */
package com.calverex.smart.sdk.bean;

/** A sub-device to pair by its install code: the code, its mac and its maker's product info. */
public class SubDevInstallBean {
    public String installcode;
    public String mac;
    public String manufaturer_info;
}
