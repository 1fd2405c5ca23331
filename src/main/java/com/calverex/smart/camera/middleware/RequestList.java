package com.calverex.smart.camera.middleware;

import java.util.ArrayList;

/**
 * A mutable list of pending requests, with no synchronization of its own.
 */
public final class RequestList {
    public final ArrayList<PendingRequest> items = new ArrayList<>();
}
