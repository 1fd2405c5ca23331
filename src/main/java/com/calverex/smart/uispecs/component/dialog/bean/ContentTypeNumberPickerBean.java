/*
 * A plain holder that a number picker page fills and reads back. All values share one integer
 * scale. For example, with scale 1, min 0, max 100 and step 5, the wheel reads 0.0 to 10.0 in 0.5
 * steps, and a current of 37 stands for 3.7.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

/**
 * Content of a number picker dialog page: the range (min to max in steps of step), the value
 * shown first, the value picked now, the number of decimals shown (the values are kept as
 * integers scaled by 10^scale) and the unit written beside the wheel.
 */
public class ContentTypeNumberPickerBean extends AbsContentTypeViewBean {
    private int min;
    private int max;
    /**
     * Defaults to 1, so an unset step walks every integer between min and max.
     */
    private int step = 1;
    private int first;
    private int current;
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

    public int getFirst() {
        return first;
    }

    /**
     * The value shown when the page opens; it is also the picked value until the wheel moves.
     */
    public void setFirst(int first) {
        this.first = first;
        // Call setFirst before any setCurrent, because a later setFirst overwrites the value the
        // user picked.
        this.current = first;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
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
