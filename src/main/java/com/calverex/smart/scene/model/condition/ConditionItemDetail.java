/*
 * Holds the description of one condition item as a plain serializable bean: identity, entity,
 * operators, display text, value range and extra settings. Setters store what they get and getters
 * return it unchanged, with no validation; unset references stay null, and id and entityType stay
 * 0.
 */
package com.calverex.smart.scene.model.condition;

import java.io.Serializable;
import java.util.List;

public class ConditionItemDetail implements Serializable {
    /**
     * Numeric here, while SceneCondition keeps its id as a String.
     */
    private long id;
    private String name;
    private String entitySubId;
    private String operators;
    private String entityId;
    private int entityType;
    private String entityName;
    private String valueRangeDisplay;
    private String newIcon;
    /**
     * Nested untyped rows: each inner list may hold values of mixed types, and nothing here checks
     * their shape.
     */
    private List<List<Object>> valueRangeJson;
    /**
     * Stored by reference; the list passed to the setter is the one the getter returns.
     */
    private List<NewMCGroup> mcGroups;
    private ConditionOuterProperty property;
    /**
     * Kept as a typed ConditionExtraInfo, whereas SceneCondition stores the same settings as a map
     * and converts with createFromMap and transferToMap on each access.
     */
    private ConditionExtraInfo condCalExtraInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntitySubId() {
        return entitySubId;
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getValueRangeDisplay() {
        return valueRangeDisplay;
    }

    public void setValueRangeDisplay(String valueRangeDisplay) {
        this.valueRangeDisplay = valueRangeDisplay;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public List<List<Object>> getValueRangeJson() {
        return valueRangeJson;
    }

    public void setValueRangeJson(List<List<Object>> valueRangeJson) {
        this.valueRangeJson = valueRangeJson;
    }

    public String getNewIcon() {
        return newIcon;
    }

    public void setNewIcon(String newIcon) {
        this.newIcon = newIcon;
    }

    public List<NewMCGroup> getMcGroups() {
        return mcGroups;
    }

    public void setMcGroups(List<NewMCGroup> mcGroups) {
        this.mcGroups = mcGroups;
    }

    public ConditionOuterProperty getProperty() {
        return property;
    }

    public void setProperty(ConditionOuterProperty property) {
        this.property = property;
    }

    public ConditionExtraInfo getCondCalExtraInfo() {
        return condCalExtraInfo;
    }

    public void setCondCalExtraInfo(ConditionExtraInfo condCalExtraInfo) {
        this.condCalExtraInfo = condCalExtraInfo;
    }
}
