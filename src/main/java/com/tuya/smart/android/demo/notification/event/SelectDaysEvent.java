/*
 * Event carrying a list of day strings together with one accompanying string value, both
 * replaceable through setters.
 */
package com.tuya.smart.android.demo.notification.event;

import java.util.ArrayList;
import java.util.List;

public class SelectDaysEvent {
    private List<String> mDays = new ArrayList<>();
    private String values ;

    /**
     * The list reference is stored as given, not copied, so later changes the caller makes to it
     * show through getmDays.
     */
    public SelectDaysEvent(List<String> days ,String values ) {
        this.mDays = days ;
        this.values = values ;
    }

    public List<String> getmDays() {
        return this.mDays;
    }

    public void setmDays(List<String> mDays) {
        this.mDays = mDays;
    }

    public String getValues() {
        return this.values;
    }

    public void setValues(String values) {
        this.values = values;
    }
}
