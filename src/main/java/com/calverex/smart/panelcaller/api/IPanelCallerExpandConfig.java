/*
 * Contract for extra launch Bundles: one overall Bundle, plus others that are put and fetched by
 * string key.
 */
package com.calverex.smart.panelcaller.api;

import android.os.Bundle;

/**
 * 跳转控制面板扩展参数
 */
public interface IPanelCallerExpandConfig {
    Bundle getExpandLaunchExtra();
    Bundle getExpandLaunchExtraByKey(String key);

    void putExpandLaunchExtra(String key,Bundle bundle);
}
