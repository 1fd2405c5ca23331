/*
 * Serializable record of one executed action in an execution log: which entity ran, when it ran,
 * its error code and message, a status and a list of LogDetail entries. Fields are filled either
 * by the all-arguments constructor or by the setters. The status is stored as a raw int but read
 * back as an ExecuteDetailStatus, so a value written with setExecStatus comes out of getExecStatus
 * after conversion through ExecuteDetailStatus.getByValue.
 */
package com.calverex.smart.scene.model.log;

import com.calverex.smart.scene.model.constant.ExecuteDetailStatus;

import java.io.Serializable;
import java.util.List;

public class ExecuteLogDetail implements Serializable {
    ///////////////////////////////////// 云端数据
    private String actionId;

    /**
     * 实体的唯一标识
     */
    private String actionEntityId;

    /**
     * 实体的名称
     */
    private String actionEntityName;


    private String actionEntityUrl;

    /**
     * 执行的类型
     */
    private String actionExecutor;

    /**
     * 执行的时间戳
     */
    private String executeTime;

    /**
     * 错误码
     */
    private String errorCode;

    /**
     * 执行的状态，这里参考ExecuteDetailStatus
     */
    private int execStatus;

    /**
     * 错误描述
     */
    private String errorMsg;

    /**
     * 规则跟designer的执行信息
     */
    private List<LogDetail> detail;

    /**
     * Leaves every reference null and execStatus at 0, so the object can be filled through the
     * setters.
     */
    public ExecuteLogDetail() {
    }

    /**
     * Parameter order differs from field order: executeTime comes before errorCode, and
     * actionEntityUrl and actionExecutor come after errorMsg. Because several adjacent parameters
     * are Strings, swapped arguments still compile.
     */
    public ExecuteLogDetail(String actionId, String actionEntityId, String actionEntityName, String executeTime, String errorCode, int execStatus, String errorMsg, String actionEntityUrl, String actionExecutor, List<LogDetail> detail) {
        this.actionId = actionId;
        this.actionEntityId = actionEntityId;
        this.actionEntityName = actionEntityName;
        this.executeTime = executeTime;
        this.errorCode = errorCode;
        this.execStatus = execStatus;
        this.errorMsg = errorMsg;
        this.actionEntityUrl = actionEntityUrl;
        this.actionExecutor = actionExecutor;
        this.detail = detail;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionEntityId() {
        return actionEntityId;
    }

    public void setActionEntityId(String actionEntityId) {
        this.actionEntityId = actionEntityId;
    }

    public String getActionEntityName() {
        return actionEntityName;
    }

    public void setActionEntityName(String actionEntityName) {
        this.actionEntityName = actionEntityName;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public String getActionEntityUrl() {
        return actionEntityUrl;
    }

    public void setActionEntityUrl(String actionEntityUrl) {
        this.actionEntityUrl = actionEntityUrl;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Converts on every call instead of caching, so the result always follows the latest int given
     * to setExecStatus or the constructor.
     */
    public ExecuteDetailStatus getExecStatus() {
        return ExecuteDetailStatus.getByValue(execStatus);
    }

    /**
     * Takes the raw int rather than the enum, so callers pass the numeric value that getExecStatus
     * later maps back.
     */
    public void setExecStatus(int execStatus) {
        this.execStatus = execStatus;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Returns the stored list reference, so changes a caller makes to that list show up in this
     * object.
     */
    public List<LogDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<LogDetail> detail) {
        this.detail = detail;
    }
}
