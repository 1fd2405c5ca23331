/*
 * Collects failures through the live list its getter returns, which starts empty; an empty list
 * means no selected device failed.
 */
package com.calverex.group_usecase_api.core.result;

import java.util.ArrayList;
import java.util.List;

/** The outcome of saving a mesh group: the devices that could not join, each with the reason. */
public class MeshGroupResult implements IGroupResult {
    private final List<FailBean> meshGroupFailList = new ArrayList<>();

    public List<FailBean> getMeshGroupFailList() {
        return meshGroupFailList;
    }

    /**
     * One device that failed to join: its id and a reason code such as NOT_IN_MESH.
     */
    public static class FailBean {
        private final String devId;
        private final String tip;

        public FailBean(String devId, String tip) {
            this.devId = devId;
            this.tip = tip;
        }

        public String getDevId() {
            return devId;
        }

        public String getTip() {
            return tip;
        }
    }
}
