/*
 * Mutable bean with the integer limits of a numeric data point, its step, the number of decimal
 * places the integers carry, and a unit text.
 */
package com.calverex.smart.scene.model.device;

import java.io.Serializable;

/**
 * The range of a numeric data point: bounds, step, decimal scale and unit.
 */
public class DpValueTypeData implements Serializable {
    private int min;
    private int max;
    private int step;
    /**
     * Decimal places carried by the stored integers; for example, with scale 1, min 0 and max 1000
     * stand for 0.0 to 100.0.
     */
    private int scale;
    private String unit;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
