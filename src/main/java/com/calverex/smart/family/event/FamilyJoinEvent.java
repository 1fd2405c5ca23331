/*
 * Callback type for events that carry a FamilyJoinEventModel.
 */
package com.calverex.smart.family.event;

public interface FamilyJoinEvent {
    void onEvent(FamilyJoinEventModel messageEvent);
}
