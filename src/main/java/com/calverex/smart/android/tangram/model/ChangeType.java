package com.calverex.smart.android.tangram.model;

public enum ChangeType {
    /**
     * Type of change value
     */
    CHANGE,

    /**
     * The type of new value
     */
    INSERT,

    /**
     * Type of deleted value (reserved item)
     */
    DELETE
}
