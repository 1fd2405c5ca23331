/*
 * Holds a control's flag, state code, message, target and payload; reset clears all back to
 * defaults.
 */
package com.tuya.sdk.hardware;

public class ControlState {
    public boolean enabled;
    public int state;
    public String message;
    public String target;
    public Object payload;

    public void reset() {
        state = 0;
        enabled = false;
        message = null;
        target = null;
        payload = null;
    }
}
