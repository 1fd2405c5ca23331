/*
 * Pairs a gid with a requested flag. hasRequested is true only while the stored gid matches the
 * argument and the flag is set.
 */
package com.calverex.smart.commonbiz.relation.bean;

/**
 * 记录用户删除某一家庭时，是否拉取过该家庭空间下的内容
 *
 */
public class LastRemoveRelation {
    private long gid;
    private boolean isRequested;

    public LastRemoveRelation(long gid) {
        this.gid = gid;
        isRequested = false;
    }

    public long getgid() {
        return gid;
    }

    public void clear() {
        // After clear the flag is false, so hasRequested fails for every gid until requested is
        // called again.
        gid = -1;
        isRequested = false;
    }

    public boolean hasRequested(long gid) {
        return this.gid == gid && isRequested;
    }

    public void requested(long gid) {
        this.gid = gid;
        isRequested = true;
    }

    public void clearRequested(long gid) {
        if (gid == this.gid) {
            isRequested = false;
        }
    }

    /**
     * Moving to a different gid resets the flag, but retagging the same gid keeps it. For example,
     * requested(5) then tagLastGid(5) still reports true.
     */
    public void tagLastGid(long lastGid) {
        if (this.gid != lastGid) isRequested = false;
        this.gid = lastGid;
    }
}
