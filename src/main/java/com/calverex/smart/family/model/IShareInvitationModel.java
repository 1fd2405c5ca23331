/*
 * Looks up the family behind an invitation share code.
 */
package com.calverex.smart.family.model;

public interface IShareInvitationModel {
    void getInvitationFamilyInfo(String code);
}
