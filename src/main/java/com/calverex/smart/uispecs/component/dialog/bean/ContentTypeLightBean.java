/*
 * Holds a light color content as a current color float array and minimum and maximum int arrays.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

public class ContentTypeLightBean extends AbsContentTypeViewBean {
    private float[] colorCurrent;
    private int[] colorMin, colorMax;

    /**
     * Each array is copied in and out, so callers cannot change the stored values through a
     * returned array.
     */
    public float[] getColorCurrent() {
        return colorCurrent.clone();
    }

    public void setColorCurrent(float[] colorCurrent) {
        this.colorCurrent = colorCurrent.clone();
    }

    public int[] getColorMax() {
        return colorMax.clone();
    }

    public void setColorMax(int[] colorMax) {
        this.colorMax = colorMax.clone();
    }

    public int[] getColorMin() {
        return colorMin.clone();
    }

    public void setColorMin(int[] colorMin) {
        this.colorMin = colorMin.clone();
    }

}
