/*
 * Serializable holder that pairs an automation limit and count with a scene limit and count, each
 * a plain int with its own getter and setter.
 */
package com.calverex.smart.scene.model.ext;

import java.io.Serializable;

public class CountLimit implements Serializable {

    /**
     * All four ints start at 0, and the setters accept any value, so nothing here keeps a count at
     * or below its limit.
     */
    private int automationLimit ;

    private int automationCount ;

    private int sceneLimit ;

    private int sceneCount ;

    public int getAutomationLimit() {
        return automationLimit;
    }

    public void setAutomationLimit(int automationLimit) {
        this.automationLimit = automationLimit;
    }

    public int getAutomationCount() {
        return automationCount;
    }

    public void setAutomationCount(int automationCount) {
        this.automationCount = automationCount;
    }

    public int getSceneLimit() {
        return sceneLimit;
    }

    public void setSceneLimit(int sceneLimit) {
        this.sceneLimit = sceneLimit;
    }

    public int getSceneCount() {
        return sceneCount;
    }

    public void setSceneCount(int sceneCount) {
        this.sceneCount = sceneCount;
    }
}
