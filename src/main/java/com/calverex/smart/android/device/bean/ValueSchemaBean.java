/*
 * Plain holder of a value dp's settings as ints and text; unlike SchemaBean it is not
 * Serializable, and min, max and scale are 0 until set.
 */
package com.calverex.smart.android.device.bean;

/**
 * The property of a value-type dp (its schema's "property" JSON): unit, range, step and scale.
 */
public class ValueSchemaBean {

    private String type;
    private String unit;
    private int min;
    private int max;
    private int scale;
    /**
     * Starts at 1, so an object built without a step never reports 0 as its increment.
     */
    private int step = 1;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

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

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
