/*
 * View contract whose two setters receive a user name and a nickname.
 */
package com.tuya.smart.android.demo.personal;

public interface IPersonalCenterView {
    void setUserName(String userName);
    void setNickName(String nickName);
}
