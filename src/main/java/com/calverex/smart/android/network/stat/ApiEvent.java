/*
 * Static registry of API-event listeners: register ignores nulls and duplicates, and getApiEvents
 * returns the live list for notifying them.
 */
package com.calverex.smart.android.network.stat;

import com.calverex.smart.android.network.api.IApiEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners that are told about answered API calls.
 */
public class ApiEvent {

    /**
     * CopyOnWriteArrayList iterators work on a snapshot, so listeners can be added or removed
     * while others are being notified.
     */
    private static final List<IApiEvent> API_EVENTS = new CopyOnWriteArrayList<>();

    public static void register(IApiEvent event) {
        if (event != null && !API_EVENTS.contains(event)) {
            API_EVENTS.add(event);
        }
    }

    public static void unregister(IApiEvent event) {
        API_EVENTS.remove(event);
    }

    /**
     * Returns the live list, not a copy.
     */
    public static List<IApiEvent> getApiEvents() {
        return API_EVENTS;
    }
}
