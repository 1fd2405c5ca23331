package com.calverex.smart.camera.middleware;

import java.util.ArrayList;

/**
 * A mutable list of pending requests, with no synchronization of its own.
 */
public final class RequestList {
    public final ArrayList<PendingRequest> items = new ArrayList<>();

    public final void add(PendingRequest request) {
        items.add(request);
    }

    /** Drops the first pending publish of the dp code and tells its caller the error. */
    public final void remove(String key, String code, String error) {
        for (PendingRequest request : items) {
            if (request.key.equals(key)) {
                items.remove(request);
                if (request.resultCallback != null) {
                    request.resultCallback.onError(code, error);
                }
                return;
            }
        }
    }
}
