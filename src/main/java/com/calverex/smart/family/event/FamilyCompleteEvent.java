/*
 * Callback type for events that carry a CompleteFamilyEventModel.
 */
package com.calverex.smart.family.event;

public interface FamilyCompleteEvent {
    void onEvent(CompleteFamilyEventModel messageEvent);
}
