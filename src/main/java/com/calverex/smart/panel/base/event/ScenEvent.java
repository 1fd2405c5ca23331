package com.calverex.smart.panel.base.event;

/**
 * Event with one public mutable boolean status, set at construction.
 */
public class ScenEvent {

    public boolean status;

    public ScenEvent(boolean status) {
        this.status = status;
    }
}
