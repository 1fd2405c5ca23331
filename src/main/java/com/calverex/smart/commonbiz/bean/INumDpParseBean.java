/*
 * A slider or stepper reads its bounds and text from this interface and sends a value back through
 * getDps. getDps takes the raw integer, so a shown value has to be converted by the scale first.
 */
package com.calverex.smart.commonbiz.bean;

/**
 * A parsed numeric data point: its name and range (min, max, step), the scale (the raw value is
 * the shown value times 10^scale), its unit, current value and display text, and the command that
 * sets it to a value.
 */
public interface INumDpParseBean extends IDpParseBean {
    String getName();

    Object getCurDpValue();

    int getMax();

    int getMin();

    int getStep();

    /**
     * Example: with scale 1, a shown 25.5 is sent as raw 255; scale 0 leaves values unchanged.
     */
    int getScale();

    String getUnit();

    /**
     * The current value as shown to the user, with its unit.
     */
    String getDisplayStatus();

    /**
     * The command (dps json) that sets this data point to the given raw value.
     */
    String getDps(int value);
}
