/*
 * A single public field filled straight from the answer, with no accessors.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * The cloud's answer when a third-party Matter device is activated: the new device's id.
 */
public class ThirdMatterActiveBean implements Serializable {
    public String devId;
}
