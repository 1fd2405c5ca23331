/*
 * Mutable holder that passes a context, a lifecycle owner, a device list config and an instance
 * count around together. All fields are public, and the constructor stores them unchecked.
 */
package com.calverex.smart.device.list.api.bean;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public class ProviderState {

    public Context mContext;

    public DeviceListConfig mConfig;

    public LifecycleOwner mLifecycleOwner;

    public int mInstanceCount;

    public ProviderState(Context context, LifecycleOwner lifecycleOwner, DeviceListConfig config, int instanceCount) {
        this.mContext = context;
        this.mConfig = config;
        this.mLifecycleOwner = lifecycleOwner;
        this.mInstanceCount = instanceCount;
    }
}
