/*
 * Deprecated serializable result of a scene check that sorts SceneZigbeeValidateDialogBean items
 * into a success list and a fail list, plus an int type. Three constructors build it with no data,
 * with the two lists, or with the two lists and a type. The two-list form leaves type at 0.
 */
package com.calverex.smart.scene.model.device;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class SceneValidateResultBean implements Serializable {

    int type;

    /**
     * Constructors and setters store the caller's list by reference, so later changes the caller
     * makes to that list show up here.
     */
    List<SceneZigbeeValidateDialogBean> successTasks;

    List<SceneZigbeeValidateDialogBean> failTasks;

    public SceneValidateResultBean(List<SceneZigbeeValidateDialogBean> successTasks, List<SceneZigbeeValidateDialogBean> failTasks) {
        this.successTasks = successTasks;
        this.failTasks = failTasks;
    }

    /**
     * Leaves both lists null, so callers must set them before iterating.
     */
    public SceneValidateResultBean() {
    }

    public SceneValidateResultBean(List<SceneZigbeeValidateDialogBean> successTasks, List<SceneZigbeeValidateDialogBean> failTasks, int type) {
        this.successTasks = successTasks;
        this.failTasks = failTasks;
        this.type = type;
    }

    public List<SceneZigbeeValidateDialogBean> getSuccessTasks() {
        return successTasks;
    }

    public void setSuccessTasks(List<SceneZigbeeValidateDialogBean> successTasks) {
        this.successTasks = successTasks;
    }

    public List<SceneZigbeeValidateDialogBean> getFailTasks() {
        return failTasks;
    }

    public void setFailTasks(List<SceneZigbeeValidateDialogBean> failTasks) {
        this.failTasks = failTasks;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


}
