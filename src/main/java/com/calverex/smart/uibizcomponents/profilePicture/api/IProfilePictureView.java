package com.calverex.smart.uibizcomponents.profilePicture.api;

import android.view.View;
import android.widget.TextView;

import com.calverex.smart.uibizcomponents.profilePicture.bean.ProfilePictureFeatureBean;

/**
 * 功能描述：头像控件View接口，用于对应View的相关操作，避免多次findviewById
 */
public interface IProfilePictureView {

    /**
     * 设置用户昵称
     *
     * @param s 昵称
     */
    void setNickName(String s);

    /**
     * 设置用户手机号
     *
     * @param s 手机号
     */
    void setPhoneNo(String s);

    /**
     * 获取用户昵称控件TextView
     */
    TextView getTvNickname();

    /**
     * 获取用户手机号控件TextView
     */
    TextView getTvTel();

    /**
     * 设置头像图标，注意：该图标为圆形，不带红点
     *
     * @param url url
     */
    void setHeadPictureIcon(String url);

    /**
     * No-argument form of the circular head picture; the size it uses is chosen by the
     * implementing view.
     */
    void setCircleHeadPicture();

    /**
     * Same as the no-argument form but with an explicit width and height for the circular picture.
     */
    void setCircleHeadPicture(int width, int height);

    /**
     * 设置头像图标，注意：该图标为圆形，不带红点
     *
     * @param resId 资源文件id
     */
    void setHeadPictureIcon(int resId);

    /**
     * 设置头像图标，注意：该图标为圆形，不带红点
     *
     * @param url url
     * @param resId 资源文件id
     */
    void setHeadPictureIcon(String url,int resId);

    /**
     * 是否需要显示营销红点
     *
     * @param shouldShow 是否显示红点
     */
    void shouldShowHeadPictureRedBadge(boolean shouldShow);

    /**
     * 获取特性
     *
     * @return 返回特性
     */
    ProfilePictureFeatureBean getFeature();

    /**
     * 设置箭头icon
     * @param url 箭头icon的url
     */
    void setArrowIcon(String url);

    /**
     * 控制箭头是否显示
     * @param show 是否显示箭头 true：显示， false：不显示
     */
    void setShowArrowIcon(boolean show);

    /**
     * 箭头回调监听
     * @param onClickListener 点击监听事件
     */
    void setArrowIconClickListener(View.OnClickListener onClickListener);
}
