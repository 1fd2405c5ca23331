/*
 * Mutable bean wrapping one integer, the amount that a single step adds or takes.
 */
package com.calverex.smart.scene.model.device;

import java.io.Serializable;

/**
 * The step of a stepped data point (dpStep action): how much one step adds or takes.
 */
public class StepDpProperty implements Serializable {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
