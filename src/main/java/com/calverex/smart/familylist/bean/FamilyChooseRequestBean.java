/*
 * Carries the family the user picked from the list: its home id and display name.
 */
package com.calverex.smart.familylist.bean;

/**
 * The family a user picks in the family list: its id and name.
 */
public class FamilyChooseRequestBean {
    private long homeId;
    private String name;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
