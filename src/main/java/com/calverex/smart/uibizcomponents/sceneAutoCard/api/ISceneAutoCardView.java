package com.calverex.smart.uibizcomponents.sceneAutoCard.api;

import android.view.View;
import android.view.ViewGroup;

import com.calverex.smart.uibizcomponents.sceneAutoCard.bean.AutoCardSceneIcon;
import com.calverex.smart.uibizcomponents.sceneAutoCard.bean.SceneAutoCardViewFeatureBean;
import com.calverex.smart.widget.ThingTextView;

import java.util.List;

/**
 * 功能描述：场景列表自动化卡片接口，用户提供自动化卡片对应内部View的相关操作接口
 */
public interface ISceneAutoCardView {

    /**
     * 获取设备icon容器控件LinearLayout
     *
     * @return 返回设备icon容器控件LinearLayout
     */
    ViewGroup obtainVgDevContainer();

    /**
     * 设置自动卡片标题
     *
     * @param title 标题
     */
    void setTitle(String title);

    /**
     * 设置自动卡片副标题
     *
     * @param title 副标题
     */
    void setSubTitle(String title);

    /**
     * 获取自动化卡片副标题控件TextView
     *
     * @return 返回自动化卡片副标题控件TextView
     */
    ThingTextView obtainTvSubTitle();

    /**
     * 获取箭头icon的TextView
     *
     * @return 返回箭头iocn的TextView
     */
    ThingTextView obtainTvArrowIcon();

    /**
     * 显示设备icon
     * {@link AutoCardSceneIcon}
     *
     * @param iconList 场景数据列表
     */
    void setDeviceIcons(List<AutoCardSceneIcon> iconList);

    /**
     * 显示失效图标
     *
     * @param invalid 失效图标是否显示
     */
    void showInvalidIcon(boolean invalid);

    /**
     * 设置场景开关状态
     *
     * @param isChecked 场景开关是否勾选
     */
    void setSwitchState(boolean isChecked);

    /**
     * 获取场景开关状态
     *
     * @return 返回场景开关状态
     */
    boolean getSwitchState();

    /**
     * 设置场景开关图标点击事件
     *
     * @param onClickListener 监听图标点击事件
     */
    void setSwitchIconClickListener(View.OnClickListener onClickListener);

    /**
     * 设置场景右上角点击事件
     *
     * @param onClickListener 监听场景右上角点击事件
     */
    void setRightTopArrowClickListener(View.OnClickListener onClickListener);

    /**
     * 获取场景开关ThingTextView，可以添加一些额外操作
     *
     * @return 返回场景开关ThingTextView
     */
    ThingTextView obtainTvSwitchIcon();

    /**
     * 获取特性
     *
     * @return 返回特性
     */
    SceneAutoCardViewFeatureBean getFeature();

}
