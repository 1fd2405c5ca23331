package com.calverex.smart.camera.middleware;

import java.util.ArrayList;

/**
 * Holds cloud request tasks in a plain ArrayList, which has no synchronization of its own.
 */
public final class CloudCacheHolder {
    public final ArrayList<CloudRequestTask> items = new ArrayList<>();
}
