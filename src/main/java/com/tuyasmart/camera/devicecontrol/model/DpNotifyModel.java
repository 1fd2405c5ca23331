/*
 * Two nested enums that tag each camera dp answer; SUB_ACTION has the single value
 * SUB_ACTION_NONE.
 */
package com.tuyasmart.camera.devicecontrol.model;

/**
 * What a camera dp answer is about: the kind of change (ACTION) and its detail (SUB_ACTION).
 */
public class DpNotifyModel {

    public enum ACTION {
        /** the device reported a value it took after a publish */
        ACTION_SET,
        /** the device reported a value by itself */
        ACTION_REPORT
    }

    public enum SUB_ACTION {
        SUB_ACTION_NONE
    }
}
