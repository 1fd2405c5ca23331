/*
 * Serializable description of one dp's schema, with public fields plus matching getters and
 * setters, so it can be filled either way. No setter validates anything. mode, type and schemaType
 * are free strings rather than ModeEnum or DataTypeEnum values, so an unexpected text is stored
 * unchanged.
 */
package com.calverex.smart.android.device.bean;

import java.io.Serializable;

/**
 * Schema of one data point (dp) of a product: its id and code, its access mode ("rw", "ro",
 * "wr"), its type ("obj" or "raw") with the value type in schemaType ("bool", "value", "enum",
 * "bitmap", "string"), and the value property as JSON text (range, min/max, ...).
 */
public class SchemaBean implements Serializable {
    public String id;
    public String code;
    public String name;
    public String mode;
    public String type;
    /**
     * A Boolean object, so an absent value stays null rather than false, and unboxing it without a
     * check would throw.
     */
    public Boolean passive;
    /**
     * Raw JSON text; for a value dp it has the shape that ValueSchemaBean holds, and it is not
     * parsed here.
     */
    public String property;
    public String schemaType;
    public String iconname;
    /**
     * extContent and iconname are carried as text and never read by this class.
     */
    public String extContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getPassive() {
        return passive;
    }

    public void setPassive(Boolean passive) {
        this.passive = passive;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }

    public String getIconname() {
        return iconname;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }

    public String getExtContent() {
        return extContent;
    }

    public void setExtContent(String extContent) {
        this.extContent = extContent;
    }

    @Override
    public String toString() {
        // Leaves out name, passive, iconname and extContent, so logs show only identity, access
        // and value shape.
        return "SchemaBean{id='" + id + "', code='" + code + "', mode='" + mode + "', type='" + type
                + "', schemaType='" + schemaType + "', property='" + property + "'}";
    }
}
