/*
 * Year, month and day constants, each carrying a fixed integer id: 0, 1 and 2.
 */
package com.calverex.smart.widget.type;

public enum  ThingPickerDateFields {
    YEAR(0), MONTH(1), DAY(2);
    private int id;

    ThingPickerDateFields(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
