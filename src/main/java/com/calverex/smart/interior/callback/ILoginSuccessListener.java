/*
 * A lambda can implement it; loginSuccess carries no user data.
 */
package com.calverex.smart.interior.callback;

/** Told after a user has signed in. */
public interface ILoginSuccessListener {
    void loginSuccess();
}
