/*
 * Mutable carrier of the home id for an add-member event; the id can be replaced after
 * construction.
 */
package com.calverex.smart.family.base.event;

public class AddMemberEventModel {
    private long mHomeId;

    public AddMemberEventModel(long mHomeId) {
        this.mHomeId = mHomeId;
    }

    public long getHomeId() {
        return this.mHomeId;
    }

    public void setHomeId(long mHomeId) {
        this.mHomeId = mHomeId;
    }
}
