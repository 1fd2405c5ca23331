/*
 * Callbacks a member-adding presenter uses to report back; MemberAddPresenter calls doSaveSuccess
 * and the doSaveFailed that takes a code and a message.
 */
package com.tuya.smart.android.demo.family.activity;

import android.content.Context;

import com.calverex.smart.android.mvp.bean.Result;

/**
 * The screen that adds a member to a home: the result of saving.
 */
public interface IFamilyAddView {
    Context getContext();

    void modelResult(int what, Result result);

    void doSaveSuccess();

    void doSaveFailed();

    void doSaveFailed(String code, String message);
}
