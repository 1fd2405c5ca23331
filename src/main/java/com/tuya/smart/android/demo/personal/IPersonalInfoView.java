/*
 * View callbacks for a changed nickname and for a finished logout.
 */
package com.tuya.smart.android.demo.personal;

import com.calverex.smart.android.mvp.view.IView;

public interface IPersonalInfoView extends IView {
    void reNickName(String newName);

    void onLogout();
}
