/*
 * Handles a family invitation by id with an accept flag, or by share code.
 */
package com.calverex.smart.family.model;

public interface IFamilyInvitationModel {
    void processInvitation(long id, boolean accept);
    void processInvitationByShareCode(String code);
}
