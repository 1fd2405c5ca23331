/*
 * Serializable value holder for a card's scene recommendation. equals and hashCode cover all three
 * fields, so a change of id, name or icon counts as a different recommendation.
 */
package com.calverex.smart.device.list.api.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * The scene recommended on a device card: the scene's id, name and icon.
 */
public class SceneRecommendUIBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sceneId;
    private String name;
    private String icon;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using instanceof rather than a class match lets a subclass instance equal this one on
        // the same three fields.
        if (!(o instanceof SceneRecommendUIBean)) {
            return false;
        }
        SceneRecommendUIBean that = (SceneRecommendUIBean) o;
        return Objects.equals(sceneId, that.sceneId) && Objects.equals(name, that.name)
                && Objects.equals(icon, that.icon);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, so the two stay consistent in hash sets and
        // maps.
        return Objects.hash(sceneId, name, icon);
    }

    @Override
    public String toString() {
        // icon is left out of the text, so two beans that differ only by icon print the same.
        return "SceneRecommendUIBean{sceneId=" + sceneId + ", name=" + name + "}";
    }
}
