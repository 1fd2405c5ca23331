/*
 * Gets the event id, the tag and the buffered records, and returns the list to upload, which may
 * differ from the input.
 */
package com.calverex.smart.sdk.api;

import java.util.List;
import java.util.Map;

/**
 * Shapes the buffered values of a temporary log event (IThingLogPlugin.temporaryEvent) into the
 * records that are uploaded.
 */
public interface ITemporaryCallBack {
    List<Map<String, Object>> onHandler(String eventId, String tag, List<Map<String, Object>> list);
}
