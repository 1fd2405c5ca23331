/*
 * Card hint whose kind name is the fixed string "matter"; its equality comes from DeviceCardHint.
 */
package com.calverex.smart.device.list.api.bean;

public class MatterHint extends DeviceCardHint {

    @Override
    public String getName() {
        return "matter";
    }
}
