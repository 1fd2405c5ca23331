/*
 * Posts home-changed events through BaseEventSender.send when a home is added, removed or renamed.
 * The number passed to the event tells the three cases apart: 1 for added, 0 for removed, 2 for a
 * name change.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.base.event.BaseEventSender;
import com.calverex.smart.interior.device.confusebean.MQ_39_40_HomeChanged;

public class HomeChangedEventSender extends BaseEventSender {

    public static void postHomeAdded(long homeId) {
        HomeChangedEventSender.send(new MQ_39_40_HomeChanged(homeId, 1));
    }

    public static void postHomeRemoved(long homeId) {
        HomeChangedEventSender.send(new MQ_39_40_HomeChanged(homeId, 0));
    }

    public static void postHomeNameChanged(long homeId, String homeName) {
        // Only the rename event carries the new home name.
        send(new MQ_39_40_HomeChanged(homeId, homeName, 2));
    }


}
