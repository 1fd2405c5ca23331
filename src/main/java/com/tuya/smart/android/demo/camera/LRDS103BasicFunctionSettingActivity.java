package com.tuya.smart.android.demo.camera;

/**
 * The basic settings of the LRDS103 camera (LRDS103SettingActivity's "other" row): the same screen
 * and extras (devId, device_type, fwVersion, role) as the LRDS106's.
 */
public class LRDS103BasicFunctionSettingActivity extends LRDS106BasicFunctionSettingActivity {
}
