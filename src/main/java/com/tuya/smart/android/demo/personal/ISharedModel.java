/*
 * Model operations for sent and received lists and for adding, removing and renaming members; each
 * returns void.
 */
package com.tuya.smart.android.demo.personal;

public interface ISharedModel {
    void getSentList();

    void getReceivedList();

    void addMember(String countryCode, String phoneNum, String name, String comment);

    void removeMember(String memberId);

    void updateMName(Long memberId, String name);

}
