/*
 * Describes a "date" schema type whose length range, 10 to 13, is exposed through two getters.
 */
package com.tuya.smart.android.device.bean;

import java.io.Serializable;

public class DateSchemaBean implements Serializable {
    public static final String type = "date";

    public final static int MIN_LEN = 10;
    public final static int MAX_LEN = 13;

    public int getMaxlen() {
        return MAX_LEN;
    }

    public int getMinLen() {
        return MIN_LEN;
    }
}
