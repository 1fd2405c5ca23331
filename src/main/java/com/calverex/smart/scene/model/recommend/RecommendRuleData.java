/*
 * Mutable bean for one recommended rule: a string id plus a name and description for display, each
 * null until set.
 */
package com.calverex.smart.scene.model.recommend;

import java.io.Serializable;

/**
 * One recommended rule offered for the chosen devices.
 */
public class RecommendRuleData implements Serializable {
    private String id;
    private String name;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
