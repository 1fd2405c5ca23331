/*
 * Serializable description of one data point: its identity (id, code, name), access mode and type,
 * a free-form property map, schema type, icon name and extra content, all read and written through
 * plain accessors.
 */
package com.calverex.smart.scene.model.condition;

import java.io.Serializable;
import java.util.Map;

/**
 * The data point schema that a device condition is built on (its code, type, value property and icon).
 */
public class ConditionOuterProperty implements Serializable {
    private String id;
    private String code;
    private String name;
    private String mode;
    private String type;
    /**
     * A Boolean object, so it has three states: true, false, or null when never set.
     */
    private Boolean passive;
    /**
     * The values are untyped Objects that readers must cast; the setter stores the map it is given
     * rather than a copy.
     */
    private Map<String, Object> property;
    private String schemaType;
    private String iconname;
    /**
     * Extra content is kept as a raw string; nothing here parses it.
     */
    private String extContent;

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

    public Map<String, Object> getProperty() {
        return property;
    }

    public void setProperty(Map<String, Object> property) {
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
}
