/*
 * Carries one scene task request: a task id, display text, the entity's id and name, the executor
 * kind, and a map of executor properties. All fields are mutable and the setters are unchecked;
 * the copy constructor builds a new instance from another one's getters.
 */
package com.calverex.stencil.bean;

import java.util.Map;

public class SceneTaskReqBean {

    /**
     * actionExecutor(触发器/条件/安全监测点):触发类型（触发条件/触发器【追随/执行】）
     * actionDisplay:要显示和/或保存到配置文件中
     * entityId:设备id
     * entityName:设备名称
     * executorProperty:导致触发的属性,如{"va_temperature":11}
     */
    private String id;
    private String actionDisplay;
    private String entityId;
    private String entityName;
    private String actionExecutor;

    private Map<String, Object> executorProperty;

    /**
     * Leaves every field null, for callers that fill it in through the setters.
     */
    public SceneTaskReqBean(){

    }

    /**
     * Copies each reference from bean. executorProperty ends up as the same Map object, so a
     * change made through either instance is visible in both. A null bean throws
     * NullPointerException.
     */
    public SceneTaskReqBean(SceneTaskReqBean bean){
        this.id = bean.getId();
        this.actionDisplay = bean.getActionDisplay();
        this.entityId = bean.getEntityId();
        this.entityName = bean.getEntityName();
        this.actionExecutor = bean.getActionExecutor();
        this.executorProperty = bean.getExecutorProperty();
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getActionDisplay() {
        return actionDisplay;
    }

    public void setActionDisplay(String actionDisplay) {
        this.actionDisplay = actionDisplay;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }
}
