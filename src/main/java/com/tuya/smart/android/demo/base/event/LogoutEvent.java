package com.tuya.smart.android.demo.base.event;

/**
 * Posted on the RxBus when the user has logged out (personal settings), after the SDK's logout
 * succeeded and before the start screen is shown again.
 */
public class LogoutEvent {
}
