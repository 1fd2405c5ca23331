/*
 * Callback type for events that carry an AddFamilyEventModel.
 */
package com.calverex.smart.family.event;

public interface FamilyAddEvent {
    void onEvent(AddFamilyEventModel messageEvent);
}
