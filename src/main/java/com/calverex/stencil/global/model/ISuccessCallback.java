/*
 * Callback receiving an untyped result object when an operation succeeds.
 */
package com.calverex.stencil.global.model;

public interface ISuccessCallback {
    void onSuccess(Object obj);
}
