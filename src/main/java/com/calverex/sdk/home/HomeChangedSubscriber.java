/*
 * Contract for a receiver of the home-changed events that HomeChangedEventSender posts.
 */
package com.calverex.sdk.home;

import com.calverex.smart.interior.device.confusebean.MQ_39_40_HomeChanged;

public interface HomeChangedSubscriber {
    void onEventMainThread(MQ_39_40_HomeChanged eventModel);
}
