/*
 * Callback that receives a switch row's bean after its checked state has changed.
 */
package com.calverex.smart.uispec.list.plug.text.switchbt;

public interface OnSwitchListener {
    void onSwitchChanged(SwitchTextBean switchTextBean);
}
