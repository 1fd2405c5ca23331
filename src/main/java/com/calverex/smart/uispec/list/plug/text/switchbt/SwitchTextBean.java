/*
 * Text row bean holding the switch's on state and a reference to a CompoundButton.
 */
package com.calverex.smart.uispec.list.plug.text.switchbt;

import android.widget.CompoundButton;

import com.calverex.smart.uispec.list.plug.text.TextBean;

/**
 * A row with a switch: whether it is on, and the switch that last changed it.
 */
public class SwitchTextBean extends TextBean {
    private boolean open;
    /**
     * Stored only through setmButton, and null until then.
     */
    private CompoundButton mButton;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public CompoundButton getmButton() {
        return mButton;
    }

    public void setmButton(CompoundButton mButton) {
        this.mButton = mButton;
    }
}
