/*
 * Groups condition items into two lists, envConds and devConds, each holding ConditionItemDetail
 * entries; both are stored by reference and stay null until set.
 */
package com.calverex.smart.scene.model.condition;

import java.io.Serializable;
import java.util.List;

public class ConditionItemList implements Serializable {
    private List<ConditionItemDetail> envConds;
    private List<ConditionItemDetail> devConds;

    public List<ConditionItemDetail> getEnvConds() {
        return envConds;
    }

    public void setEnvConds(List<ConditionItemDetail> envConds) {
        this.envConds = envConds;
    }

    public List<ConditionItemDetail> getDevConds() {
        return devConds;
    }

    public void setDevConds(List<ConditionItemDetail> devConds) {
        this.devConds = devConds;
    }
}
