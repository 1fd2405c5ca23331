package com.tuya.smart.android.demo.camera.view;

/**
 * Panel callbacks, adding recording, snapshot, wifi and battery state to the P2P callbacks.
 */
public interface IPanelView extends IP2PView {

    // 同步清晰度
    void synClarity(int ctype);
    // 同步录制状态
    void synRecordState(boolean isRecording);
    // 同步拍照状态
    void synShotState(boolean isOn);
    // 显示wifi
    void synWifi(int signal);
    // 没有电池的不显示电源
    void hideBatteryView();
    // 同步摇篮 是否可用
    void synCradlesong(boolean isSupport);
    // 隐藏拍照提示
    void hideShotNotice();
    // 隐藏录屏提示
    void hideRecordNotice();
    // 隐藏wifi组件
    void hideWifiView();
    // 显示提示录制时间
    void setRecordNotice(int currentTime);
    // 显示录屏提示
    void showRecordNotice();
    // 显示拍照提示
    void showShotNotice(boolean ret);
    // 同步录制返回
    void showRecordRet(Boolean ret);
    // 显示拍照提示信息
    void showShotNotice(String msg);
    // 录制结果
    void showRecordRet(String msg);
}
