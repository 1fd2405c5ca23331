/*
 * Holds one parsed tab: its config, the getter created from it, and the indicator view and
 * fragment that getter produced.
 */
package com.calverex.smart.appshell.model;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.calverex.smart.api.tab.ITabGetter;
import com.calverex.smart.appshell.config.TabConfig;

/**
 * 配置信息管理类
 */
public class TabInfoBean {
    public TabConfig mConfig;
    public ITabGetter mTabGetter;
    public View mTabView;
    public Fragment mTabFragment;
}
