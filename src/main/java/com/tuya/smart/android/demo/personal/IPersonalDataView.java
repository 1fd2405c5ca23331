package com.tuya.smart.android.demo.personal;

import com.tuya.smart.android.mvp.view.IView;

public interface IPersonalDataView extends IView {

    public void reNickName(String newName);

}
