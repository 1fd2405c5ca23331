package com.calverex.sdk.ble.core.bean;

import java.util.List;

/**
 * Data Point (DP) rule definition used when combining DPs for Bluetooth transmission.
 */
public class DpRule {
    /**
     * Data type representing a generic object.
     */
    public static final String TYPE_OBJ = "obj";
    /**
     * Data type representing raw data.
     */
    public static final String TYPE_RAW = "raw";

    /**
     * Schema type for boolean values.
     */
    public static final String SCHEMA_TYPE_BOOL = "bool";
    /**
     * Schema type for enum values.
     */
    public static final String SCHEMA_TYPE_ENUM = "enum";
    /**
     * Schema type for string values.
     */
    public static final String SCHEMA_TYPE_STRING = "string";
    /**
     * Schema type for numeric values.
     */
    public static final String SCHEMA_TYPE_VALUE = "value";

    /**
     * The data type (e.g., "obj" or "raw").
     */
    public String type = TYPE_OBJ;
    /**
     * The schema type (e.g., "bool", "enum", "string", "value").
     */
    public String schemaType = "";
    /**
     * The ID of the Data Point.
     */
    public int dpId;
    /**
     * The value of the Data Point.
     */
    public Object dpValue;
    /**
     * The range of allowed values for an enum type.
     */
    public List<String> enumRange;

}
