package com.calverex.smart.uibizcomponents.homedevicefunction.bean;

import android.view.View;

/**
 * 功能描述：设备信息卡片实体对象
 */
public class HomeDeviceFunctionDataBean {
    /**
     * 卡片ID
     */
    public String id;
    /**
     * 卡片上一级ID
     */
    public String parentId;
    /**
     * 卡片标题
     */
    public String title;

    /**
     * 卡片描述
     */
    public String description;
    /**
     * 卡片标题颜色
     */
    public int titleColor;
    /**
     * 卡片状态内容
     */
    public String status;
    /**
     * 卡片状态内容颜色
     */
    public int statusColor;
    /**
     * 卡片icon文字类型
     */
    public String icon;
    /**
     * 卡片icon文字类型颜色
     */
    public int iconColor;
    /**
     * 当前dp类型是否是bool类型的
     */
    public boolean isBoolDp;
    /**
     * 卡片右侧控件点击监听
     */
    public View.OnClickListener onClickListener;
}
