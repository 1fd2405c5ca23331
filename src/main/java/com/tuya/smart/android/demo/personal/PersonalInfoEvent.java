package com.tuya.smart.android.demo.personal;

/**
 * Callback contract: implementers receive a PersonalInfoEventModel through onEvent.
 */
public interface PersonalInfoEvent {
    void onEvent(PersonalInfoEventModel model);
}
