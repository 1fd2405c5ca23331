/*
 * Mutable navigation-screen settings, created with defaultNaviInitConfig or the constructor and
 * adjusted by chained setters, each of which returns this. Defaults are auto lock car, inner voice
 * and UI widgets on; night mode, compass, settings menu and refresh button off; and an emulated
 * navigation speed of 80. All fields are public, so they can also be read or written directly.
 */
package com.calverex.smart.map.inter;

public class NaviInitConfig {

    public boolean isNaviNightMode;
    public boolean isAutoLockCar = true;
    public boolean isCompassEnabled;
    public boolean isSettingMenuEnabled;
    public boolean isNaviRefreshButtonEnable;
    public boolean isUserInnerVoiceEnabled = true;
    /**
     * setEmulatorNaviSpeed stores any int here with no range check, including zero or negative
     * values.
     */
    public int emulatorNaviSpeed = 80;
    public boolean showUIWidgets = true;


    /**
     * 设置导航黑夜模式
     */
    public NaviInitConfig setNaviNightMode(boolean naviNightMode) {
        isNaviNightMode = naviNightMode;
        return this;
    }


    /**
     * 设置是否自动锁车
     */
    public NaviInitConfig setAutoLockCar(boolean autoLockCar) {
        isAutoLockCar = autoLockCar;
        return this;
    }

    /**
     * 设置导航界面的设置按钮是否可用
     */
    public NaviInitConfig setSettingMenuEnabled(boolean settingMenuEnabled) {
        isSettingMenuEnabled = settingMenuEnabled;
        return this;
    }

    /**
     * 设置导航指南针是否可用
     * @param compassEnabled true为可用，false为不可用，默认false
     */
    public NaviInitConfig setCompassEnabled(boolean compassEnabled) {
        isCompassEnabled = compassEnabled;
        return this;
    }

    /**
     * 设置导航中线路刷新按钮是否可用
     * @param naviRefreshButtonEnable true为可用，false为不可用，默认false
     */
    public NaviInitConfig setNaviRefreshButtonEnable(boolean naviRefreshButtonEnable) {
        isNaviRefreshButtonEnable = naviRefreshButtonEnable;
        return this;
    }

    /**
     * 设置是否使用内部tts播报
     */
    public NaviInitConfig setUserInnerVoiceEnabled(boolean userInnerVoiceEnabled) {
        isUserInnerVoiceEnabled = userInnerVoiceEnabled;
        return this;
    }

    /**
     * 设置模拟导航速度
     */
    public NaviInitConfig setEmulatorNaviSpeed(int emulatorNaviSpeed) {
        this.emulatorNaviSpeed = emulatorNaviSpeed;
        return this;
    }

    /**
     * 设置地图导航界面的通用组件是否显示
     */
    public NaviInitConfig setShowUIWidgets(boolean showUIWidgets) {
        this.showUIWidgets = showUIWidgets;
        return this;
    }



    /**
     * Each call returns a new instance, so changes made to one config do not affect configs
     * returned by other calls.
     */
    public static NaviInitConfig defaultNaviInitConfig(){
        return new NaviInitConfig();
    }
}
