package com.calverex.smart.family.base.event;

/**
 * Callback that receives an AddMemberEventModel.
 */
public interface MemberAddEvent {
    /**
     * 消息事件回调接口
     *
     * @param eventModel 事件model
     */
    void onEvent(AddMemberEventModel eventModel);
}
