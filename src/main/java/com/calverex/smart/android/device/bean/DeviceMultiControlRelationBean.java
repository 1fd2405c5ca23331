package com.calverex.smart.android.device.bean;

import java.io.Serializable;

/**
 * The multi-control links of a device's data points. Parsed from the cloud response and handed
 * through to the caller as is.
 */
public class DeviceMultiControlRelationBean implements Serializable {
}
