package com.calverex.smart.uibizcomponents.oneClickGo.api;

import android.view.View;

import com.calverex.smart.uibizcomponents.oneClickGo.bean.OneClickGoItemViewFeatureBean;
import com.calverex.smart.widget.ThingSimpleDraweeView;
import com.calverex.smart.widget.ThingTextView;

/**
 * 功能描述：一键执行指令View接口，用于对应View的相关操作，避免多次findviewById
 */
public interface IOneClickGoItemView {

    /**
     * 设置标题
     *
     * @param titleStr 标题
     */
    void setTitle(String titleStr);

    /**
     * 设置标题
     *
     * @param resId 文本资源id
     */
    void setTitle(int resId);


    /**
     * 设置网络图标
     *
     * @param iconUrl url
     */
    void setSdvIcon(String iconUrl);


    /**
     * Overload that also takes a local placeholder resource id, shown while the url loads or when
     * it gives no image.
     */
    void setSdvIcon(String iconUrl, int placeholderId);

    /**
     * No-argument form; what it shows is left to the implementing view, unlike the overloads that
     * take an icon or a visibility flag.
     */
    void setRightTopIcon();

    /**
     * 设置右上角图标
     * @param icon  图标icon或url
     */
    void setRightTopIcon(String icon);

    /**
     * 设置右上角图标是否显示
     *
     * @param visibility 显示：true/隐藏：false
     */
    void setRightTopIcon(boolean visibility);

    /**
     * 设置右上角图标点击监听
     *
     * @param onClickListener 点击监听事件
     */
    void setRightTopIconOnClickListener(View.OnClickListener onClickListener);

    /**
     * 设置动作个数
     *
     * @param s 数字
     */
    void setActionNum(String s);

    /**
     * 设置动作个数
     *
     * @param resId 文本资源id
     */
    void setActionNum(int resId);

    /**
     * 获取图标控件SimpleDraweeView
     * @return 返回内部SimpleDraweeView控件
     */
    ThingSimpleDraweeView obtainSdvIcon();

    /**
     * 获取右上角角标icon控件
     * @return 返回内部右上角图标
     */
    ThingTextView obtainRightTopIconTv();

    /**
     * 获取特性
     * @return 返回特性
     */
    OneClickGoItemViewFeatureBean getFeature();
}
