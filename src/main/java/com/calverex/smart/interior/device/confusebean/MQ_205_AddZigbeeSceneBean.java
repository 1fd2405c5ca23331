/*
 * Immutable message of one zigbee scene result: the constructor sets every field once and the
 * getters read them back. The two lists are kept by reference, not copied.
 */
package com.calverex.smart.interior.device.confusebean;

import java.util.List;

/**
 * A zigbee gateway's answer to adding or removing a scene on its sub-devices (message 205): the
 * action it carried out, the gateway id, the sub-device ids (cids) and one result code per cid.
 */
public class MQ_205_AddZigbeeSceneBean {
    private final int action;
    private final String devId;
    private final List<String> cids;
    /**
     * This list pairs by index with cids: retLs.get(i) is the result for cids.get(i). The
     * constructor does not compare their sizes, so check both before pairing.
     */
    private final List<Integer> retLs;

    public MQ_205_AddZigbeeSceneBean(int action, String devId, List<String> cids, List<Integer> retLs) {
        this.action = action;
        this.devId = devId;
        this.cids = cids;
        this.retLs = retLs;
    }

    public int getAction() {
        return action;
    }

    public String getDevId() {
        return devId;
    }

    public List<String> getCids() {
        return cids;
    }

    public List<Integer> getRetLs() {
        return retLs;
    }
}
