package com.tuya.smart.android.demo.login;

/**
 * Posted on the RxBus once a user has signed in (by login, registration or a password reset), so
 * that open screens can reload for the new user.
 */
public class LoginSuccessEvent {
}
