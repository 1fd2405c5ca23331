/*
 * One key point of a colour-temperature range, pairing a percentage value with a
 * colour-temperature value. DpColorTempInfo keeps a list of these and needs at least two for
 * isValid.
 */
package com.calverex.smart.device.list.api.bean.dp;

import java.io.Serializable;

/**
 * 色温范围各节点信息
 *
 */
public class DpColorTempStep implements Serializable {

    private int percentValue;//百分比取值
    private int colorTempValue;//色温取值

    public int getPercentValue() {
        return percentValue;
    }

    public void setPercentValue(int percentValue) {
        this.percentValue = percentValue;
    }

    public int getColorTempValue() {
        return colorTempValue;
    }

    public void setColorTempValue(int colorTempValue) {
        this.colorTempValue = colorTempValue;
    }
}
