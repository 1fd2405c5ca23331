/*
 * Listener contract that receives a group update model through one callback method.
 */
package com.calverex.smart.interior.event;

public interface GroupUpdateEvent {

    void onEventMainThread(GroupUpdateEventModel updateEventModel);
}
