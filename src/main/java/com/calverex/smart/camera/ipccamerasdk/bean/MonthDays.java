/*
 * Holds a list of day strings; the getter and setter share the list reference rather than copying
 * it.
 */
package com.calverex.smart.camera.ipccamerasdk.bean;

import java.util.List;

public class MonthDays {
    private List<String> DataDays;

    public List<String> getDataDays() {
        return DataDays;
    }

    public void setDataDays(List<String> dataDays) {
        DataDays = dataDays;
    }
}
