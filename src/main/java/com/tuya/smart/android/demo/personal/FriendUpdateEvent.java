/*
 * Single-method listener whose implementers are handed a FriendEventModel through onEvent.
 */
package com.tuya.smart.android.demo.personal;

/**
 * 好友邀请接口回调
 */
public interface FriendUpdateEvent {

    void onEvent(FriendEventModel eventModel);
}
