/*
 * The three states a circle progress view reports to its listener.
 */
package com.calverex.smart.uispecs.component.circleprogress;

/**
 * What the circle progress view is doing: resting, spinning without a value, or moving its bar
 * to a new value.
 */
public enum AnimationState {
    IDLE,
    SPINNING,
    ANIMATING
}
