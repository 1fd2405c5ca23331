/*
 * Serializable triple of string ids (sid, gid, gwId). It can be built empty, from three separate
 * strings, or from an array read by position.
 */
package com.calverex.smart.scene.model.device;

import java.io.Serializable;

public class StandardSceneInfo implements Serializable {

    private String sid;
    private String gid;
    private String gwId;

    public StandardSceneInfo() {
    }

    public StandardSceneInfo(String sid, String gid, String gwId) {
        this.sid = sid;
        this.gid = gid;
        this.gwId = gwId;
    }

    /**
     * Maps index 0 to sid, 1 to gid and 2 to gwId, and ignores any elements past index 2. A null
     * array throws NullPointerException, and one shorter than three elements throws
     * ArrayIndexOutOfBoundsException.
     */
    public StandardSceneInfo(String[] list) {
        this.sid = list[0];
        this.gid = list[1];
        this.gwId = list[2];

    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }
}
