/*
 * Analytics plugin interface. event() records one event at a time. A flow is opened by beginEvent,
 * added to by trackEvent and closed by endEvent, all under the same key. temporaryEvent buffers
 * values, and pushTemporaryEvent flushes them early.
 */
package com.calverex.smart.interior.log;

import com.calverex.smart.sdk.api.ITemporaryCallBack;

import java.util.Map;

/**
 * The analytics (event log) plugin: single events, tracked flows (begin, track, end under one
 * key) and temporary events that are buffered and handed to a callback to shape before upload.
 */
public interface IThingLogPlugin {

    void event(String eventId, Map<String, ?> values);

    /**
     * The key starts a flow. Later trackEvent and endEvent calls must pass an equal key to join
     * the same flow.
     */
    void beginEvent(String eventId, Object key, Map<String, Object> values, Map<String, Object> extras);

    void trackEvent(Object key, Map<String, Object> values, Map<String, Object> extras);

    /**
     * Closes the flow that beginEvent opened under this key.
     */
    void endEvent(Object key, Map<String, Object> values, Map<String, Object> extras);

    /**
     * Buffers the value under eventId/tag; when maxCount values are held (or the buffer is
     * flushed) the callback turns them into the records to upload (a null callback uploads them
     * as they are).
     */
    void temporaryEvent(String eventId, String tag, Map<String, ?> value, int maxCount, ITemporaryCallBack callBack);

    /** Uploads the values buffered under eventId/tag now, shaped by the callback. */
    void pushTemporaryEvent(String eventId, String tag, ITemporaryCallBack callBack);
}
