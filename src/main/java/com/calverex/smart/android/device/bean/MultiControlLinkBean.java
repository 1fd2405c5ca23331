package com.calverex.smart.android.device.bean;

import java.io.Serializable;

/**
 * The multi-control link of one data point. Parsed from the cloud response and handed
 * through to the caller as is.
 */
public class MultiControlLinkBean implements Serializable {
}
