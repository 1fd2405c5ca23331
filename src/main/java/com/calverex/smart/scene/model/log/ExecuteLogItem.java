/*
 * Mutable bean for one run of a scene or automation in the execution log. It holds the event and
 * rule ids, the rule name, the owner and user ids, the result code and message, a failure code and
 * cause, the run time and the rule genre. Its only logic is getSceneType, which turns the genre
 * number into a SceneType.
 */
package com.calverex.smart.scene.model.log;

import com.calverex.smart.scene.model.constant.SceneType;
import java.io.Serializable;

/**
 * One run of a scene or automation in the execution log; ruleGenre is 1 for a tap-to-run scene, 2 for an automation.
 */
public class ExecuteLogItem implements Serializable {
    private String eventId;
    private String ruleId;
    private String ruleName;
    private String ownerId;
    private String uid;
    private int execResult;
    private String execResultMsg;
    /**
     * Primitive int, so it reads 0 when never set, which cannot be told apart from a real code of
     * 0.
     */
    private int failureCode;
    private String failureCause;
    /**
     * A long that reads 0 when never set.
     */
    private long execTime;
    private int ruleGenre;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getExecResult() {
        return execResult;
    }

    public void setExecResult(int execResult) {
        this.execResult = execResult;
    }

    public String getExecResultMsg() {
        return execResultMsg;
    }

    public void setExecResultMsg(String execResultMsg) {
        this.execResultMsg = execResultMsg;
    }

    public int getFailureCode() {
        return failureCode;
    }

    public void setFailureCode(int failureCode) {
        this.failureCode = failureCode;
    }

    public String getFailureCause() {
        return failureCause;
    }

    public void setFailureCause(String failureCause) {
        this.failureCause = failureCause;
    }

    public long getExecTime() {
        return execTime;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    public int getRuleGenre() {
        return ruleGenre;
    }

    public void setRuleGenre(int ruleGenre) {
        this.ruleGenre = ruleGenre;
    }

    /** The kind of rule that ran, from ruleGenre. */
    public SceneType getSceneType() {
        // Only genre 1 gives SCENE_TYPE_MANUAL; every other value gives SCENE_TYPE_AUTOMATION,
        // including 2, an unset 0 and an unexpected 3, so an unknown genre shows as an automation.
        return ruleGenre == SceneType.SCENE_TYPE_MANUAL.getType() ? SceneType.SCENE_TYPE_MANUAL : SceneType.SCENE_TYPE_AUTOMATION;
    }
}
