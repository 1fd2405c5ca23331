package com.calverex.smart.uibizcomponents.recommendCard.api;

import android.view.View;

import com.calverex.smart.uibizcomponents.recommendCard.bean.RecommendCardItemFeatureBean;
import com.calverex.smart.widget.ThingSimpleDraweeView;

/**
 * 功能描述：推荐场景卡片接口，用户提供推荐场景卡片对应内部View的相关操作接口
 *
 */
public interface IRecommendCardItemView {

    /**
     * 设置标题文字
     *
     * @param title 标题内容
     */
    void setTitle(String title);

    /**
     * 设置背景图网络url
     *
     * @param url 网络url
     */
    void setBackgroundImageURI(String url);

    /**
     * 设置右上角图标
     *
     * @param icon 图标icon或url
     */
    void setRightTopIcon(String icon);

    /**
     * 设置右上角图标控件的图标颜色
     *
     * @param color 图标颜色
     */
    void setRightTopIconColor(int color);

    /**
     * 设置右上角icon点击事件
     *
     * @param onClickListener 点击事件监听
     */
    void setRightTopIconClickListener(View.OnClickListener onClickListener);

    /**
     * 设置热门数量内容，小于1不显示
     *
     * @param count 具体需要显示的数量
     */
    void setHotCount(String count);

    /**
     * 设置标题下面圆形控件的颜色
     *
     * @param color 图标颜色
     */
    void setSceneLookIconFontColor(int color);

    /**
     * 设置标题下面圆形控件的内容
     *
     * @param sceneLookIconFont 圆形控件内容
     */
    @Deprecated
    void setSceneLookIconFont(String sceneLookIconFont);

    /**
     * 获取内部特征，具体特征参考Bean
     *
     * @return {@link RecommendCardItemFeatureBean}
     */
    RecommendCardItemFeatureBean getFeature();

    /**
     * 获取cardView的background的SimpleDraweeView
     *
     * @return {@link ThingSimpleDraweeView}
     */
    ThingSimpleDraweeView obtainBackground();
}
