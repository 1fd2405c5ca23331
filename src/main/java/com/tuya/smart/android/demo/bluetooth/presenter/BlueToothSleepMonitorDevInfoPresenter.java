/*
 * A presenter for the device settings screen that renames a device or changes its icon through the
 * given IThingDevice. Both operations are asynchronous. Each one reports back only through
 * ISettingView.showResult, with a key (NAME or ICON) that says which operation finished and a
 * success flag.
 */
package com.tuya.smart.android.demo.bluetooth.presenter;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.camera.view.ISettingView;

import java.io.File;

public class BlueToothSleepMonitorDevInfoPresenter extends BasePresenter {

    /**
     * These keys are passed to showResult, so the view can tell a rename result from an icon
     * result.
     */
    public static final String NAME = "name";
    public static final String ICON = "icon";

    private ISettingView iSettingView;
    private IThingDevice bleDevice;

    /**
     * The context is read from the view, so the view must be non-null when the presenter is built.
     */
    public BlueToothSleepMonitorDevInfoPresenter(ISettingView iSettingView, IThingDevice bleDevice) {
        super(iSettingView.getContext());
        this.iSettingView = iSettingView;
        this.bleDevice = bleDevice;
    }

    /**
     * 蓝牙设备重命名
     * @param name
     */
    public void renameDevice(String name){
        bleDevice.renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The error code and message are dropped, and the view learns only that the rename
                // failed.
                iSettingView.showResult(NAME,false);
            }

            @Override
            public void onSuccess() {
                iSettingView.showResult(NAME,true);
            }
        });
    }

    /**
     * 修改设备 icon
     * @param path 图片路径
     */
    public void updateIcon(String path){
        // The path is wrapped without any existence check. A bad path surfaces only through
        // updateIcon's error callback.
        File file = new File(path);
        bleDevice.updateIcon(file, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iSettingView.showResult(ICON,false);
            }

            @Override
            public void onSuccess() {
                iSettingView.showResult(ICON,true);
            }
        });
    }

}
