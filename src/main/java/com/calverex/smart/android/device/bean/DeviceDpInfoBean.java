package com.calverex.smart.android.device.bean;

import java.io.Serializable;

/**
 * A data point of a device as the multi-control setup lists it. Parsed from the cloud response and handed
 * through to the caller as is.
 */
public class DeviceDpInfoBean implements Serializable {
}
