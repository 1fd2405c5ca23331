/*
 * An immutable carrier of one flag set in the constructor, which subscribers read through
 * isAvailable().
 */
package com.calverex.smart.android.base.event;

/**
 * Posted on the SDK event bus when the network comes or goes.
 */
public class NetWorkStatusEventModel {
    private final boolean isAvailable;

    public NetWorkStatusEventModel(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public boolean isAvailable() {
        return isAvailable;
    }
}
