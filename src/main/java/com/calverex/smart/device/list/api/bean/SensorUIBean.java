/*
 * Serializable value holder for one line of sensor text on a card. Equality covers dp id, value
 * and unit together, so a change in any one of them counts as new content.
 */
package com.calverex.smart.device.list.api.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * One value that a device card shows under its name (a sensor data point): dp id, shown value and
 * unit.
 */
public class SensorUIBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dpId;
    private String value;
    private String unit;

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using instanceof rather than a class match lets a subclass instance equal this one on
        // the same fields.
        if (!(o instanceof SensorUIBean)) {
            return false;
        }
        SensorUIBean that = (SensorUIBean) o;
        return Objects.equals(dpId, that.dpId) && Objects.equals(value, that.value)
                && Objects.equals(unit, that.unit);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, keeping the two consistent.
        return Objects.hash(dpId, value, unit);
    }

    @Override
    public String toString() {
        // value and unit are joined with no space, so value 25 and unit °C print as 25°C, and a
        // null unit prints as null.
        return "SensorUIBean{dpId=" + dpId + ", value=" + value + unit + "}";
    }
}
