package com.calverex.smart.android.device.bean;

import java.io.Serializable;

/**
 * A multi-control group: data points of several devices that switch together. Parsed from the cloud response and handed
 * through to the caller as is.
 */
public class MultiControlBean implements Serializable {
}
