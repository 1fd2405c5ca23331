/*
 * Carries a light result: an HSV point as floats, HSV values as ints, a temperature and a
 * brightness; it does not extend AbsContentTypeViewBean. Its arrays are copied on the way in and
 * out, so each must be set before it is read.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

public class ContentTypeLightBackBean {
    private float[] pointHSV;
    private int[] valueHSV;
    private int temp, brightness;

    public float[] getPointHSV() {
        return pointHSV.clone();
    }

    public void setPointHSV(float[] pointHSV) {
        this.pointHSV = pointHSV.clone();
    }

    public int[] getValueHSV() {
        return valueHSV.clone();
    }

    public void setValueHSV(int[] valueHSV) {
        this.valueHSV = valueHSV.clone();
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }
}
