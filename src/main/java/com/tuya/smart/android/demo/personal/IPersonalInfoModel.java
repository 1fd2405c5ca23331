/*
 * Model contract for reading nickname and mobile, renaming, and logging out.
 */
package com.tuya.smart.android.demo.personal;

import com.calverex.smart.android.mvp.model.IModel;

public interface IPersonalInfoModel extends IModel {
    String getNickName();

    String getMobile();

    void reNickName(String newName);

    void logout();
}
