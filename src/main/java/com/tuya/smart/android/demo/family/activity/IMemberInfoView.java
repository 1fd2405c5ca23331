/*
 * Result callbacks that MemberInfoPresenter calls once per rename or remove request, with the
 * outcome given as a flag.
 */
package com.tuya.smart.android.demo.family.activity;

import android.content.Context;

/**
 * The screen of one home member: the results of renaming and removing the member.
 */
public interface IMemberInfoView {
    Context getContext();

    void reMemberName(boolean success, String newName);

    void removeMember(boolean success);
}
