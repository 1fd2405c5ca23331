/*
 * Hands the event to ThingBaseSdk's bus, so delivery threads and matching follow that bus; the
 * sender keeps no state.
 */
package com.calverex.smart.android.base.event;

import com.calverex.smart.sdk.ThingBaseSdk;

/**
 * Base of the SDK's event senders: posts an event model on the SDK event bus, where every
 * subscriber whose onEvent... method takes the model's type receives it.
 */
public class BaseEventSender {

    public static void send(Object event) {
        ThingBaseSdk.getEventBus().post(event);
    }
}
