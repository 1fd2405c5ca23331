/*
 * Integer codes for the state of a member's invitation.
 */
package com.calverex.smart.family.base.api.anntation;

public @interface MemberStatus {

    //等待接受
    int WAITING = 1;
    //接受邀请
    int ACCEPT = 2;

    int REJECT = 3;

    //失效
    int INVALID = 4;
}
