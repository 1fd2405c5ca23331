/*
 * No arguments are passed, so the listener must read any state it needs itself.
 */
package com.calverex.smart.interior.callback;

/** Told after the user has signed out. */
public interface ILogoutSuccessListener {
    void logoutSuccess();
}
