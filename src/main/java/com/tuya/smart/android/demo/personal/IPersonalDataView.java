/*
 * View callback that receives a changed nickname for display.
 */
package com.tuya.smart.android.demo.personal;

import com.calverex.smart.android.mvp.view.IView;

public interface IPersonalDataView extends IView {

    public void reNickName(String newName);

}
