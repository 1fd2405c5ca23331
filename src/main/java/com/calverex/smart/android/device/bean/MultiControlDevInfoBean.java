package com.calverex.smart.android.device.bean;

import java.io.Serializable;

/**
 * A device of a home that can take part in multi-control. Parsed from the cloud response and handed
 * through to the caller as is.
 */
public class MultiControlDevInfoBean implements Serializable {
}
