/*
 * Three hooks with no arguments or results; implementations keep any state themselves.
 */
package com.calverex.smart.commonbiz.api.family;

/**
 * Start-up and account hooks of the family manager: set up once, then told of sign-in and
 * sign-out.
 */
public interface IFamilyManagerInitialization {
    void initialize();

    void onLogin();

    void onLogout();
}
