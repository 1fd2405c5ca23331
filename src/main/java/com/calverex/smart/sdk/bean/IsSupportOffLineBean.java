/*
 * One public flag, false unless it is set or filled in from data.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * Whether a device supports offline reminders.
 */
public class IsSupportOffLineBean implements Serializable {
    public boolean offlineReminder;
}
