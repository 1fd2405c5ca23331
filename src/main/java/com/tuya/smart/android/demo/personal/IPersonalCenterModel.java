/*
 * Model contract extending IModel that supplies user name and nickname strings.
 */
package com.tuya.smart.android.demo.personal;

import com.calverex.smart.android.mvp.model.IModel;

public interface IPersonalCenterModel extends IModel {
    String getUserName();
    String getNickName();
}
