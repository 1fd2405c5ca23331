/*
 * Serializable holder that pairs a device id string with a list of RecommendRuleData; both are
 * read and written through plain accessors and stay null until set.
 */
package com.calverex.smart.scene.model.recommend;

import java.io.Serializable;
import java.util.List;

public class RecommendPlainScene implements Serializable {

    private String devId;



    private List<RecommendRuleData> ruleList;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }



    public List<RecommendRuleData> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<RecommendRuleData> ruleList) {
        this.ruleList = ruleList;
    }
}
