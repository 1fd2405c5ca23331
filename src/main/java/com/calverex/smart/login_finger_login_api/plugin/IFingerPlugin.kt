package com.calverex.smart.login_finger_login_api.plugin

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.login_finger_login_api.bean.FingerUser

/**
 * Most Activity parameters are nullable, so each method must cope with a null activity.
 */
interface IFingerPlugin {
    /**
     * 保存上次登录成功的用户
     */
    fun saveLastLoginAccount(userString: String?)

    /**
     * 保存上次登录成功的用户
     */
    fun saveLastLoginAccount(user: User?)

    /**
     * Removes the account stored by saveLastLoginAccount.
     */
    fun clearLastLoginAccount()
    /**
     * 获取上次登录成功的用户
     */
    fun getLastLoginAccount(): FingerUser?

    /**
     * 保存当前登录的用户名
     */
    fun saveAccountUserName()

    /**
     * 清除已保存的用户名
     */
    fun clearAccountUserName()

    /**
     * 获取当前登录的用户名
     */
    fun getAccountUserName(): String?

    /**
     * 去指纹密码登录
     */
    fun goToFingerPrintActivity(activity: Activity?)

    /**
     * 去登录页
     */
    fun goToLoginActivity(activity: Activity?)

    /**
     * 检查手机硬件、系统是否支持指纹
     */
    fun isHardwareSupportFinger(): Boolean

    /**
     * 检查指纹是否开启
     * UID
     *
     * @return 开启返回true
     */
    fun isFingerOpened(uid: String?): Boolean

    /**
     * 是否开启了指纹登录
     *
     * @return 开启返回true
     */
    val isSupportFinger: Boolean

    /**
     * 指纹登录配置
     */
    fun isNgConfigFingerLogin(): Boolean

    /**
     * 是否已登录
     */
    fun checkIsLogin(): Boolean

    /**
     * 指纹信息是否更新
     */
    val isFingerChanged: Boolean

    /**
     * 指纹信息是否更新
     */
    fun isFingerChanged(uid: String?): Boolean

    /**
     * 返回首页指纹登录检查
     * @return true 打开指纹登录，false 不处理
     */
    fun fingerLoginCheck(activity: Activity?): Boolean

    /**
     * 指纹登录成功
     * @param user 登录用户
     */
    fun fingerLoginSuccess(user: User?, activity: Activity?)

    /**
     * 判断是否是从指纹登录回来
     * resultCode 等于 RESULT_CANCELED 是正常取消的 不弹出退出按钮
     * resultCode 等于 RESULT_FIRST_USER  无法获得指纹数据 弹出退出按钮没有数据
     * resultCode 等于 RESULT_OK    返回登录页 弹出退出按钮
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @return true 登录成功
     */
    fun isFingerLoginSuccess(requestCode: Int, resultCode: Int): Boolean

    /**
     * 保存指纹用户名称以及加密用户名称
     * @param user 登录用户
     */
    fun saveEncryptUserName(user: User?)

    /**
     * 加密以前保存的用户名密码
     */
    fun getEncryptUserName(): String?

    /**
     * 成功开启的用户
     */
    fun getLastOpenAccountUid(): String?
    fun saveLastOpenAccountUid(uid: String?)

    /**
     * 是否显示指纹登录
     *
     * @return true 显示，false 未开启指纹
     */
    val isShowFingerSwitch: Boolean

    /**
     * 获取指纹标题，兼容iris
     *
     * @return 国际化字符串
     */
    fun getFingerSwitchTitle(): String?

    /**
     * 获取指纹界面说明介绍，兼容iris
     *
     * @return 国际化字符串
     */
    fun getFingerSwitchText(): String?

    /**
     * 指纹信息为空
     */
    val isNoFingerInfo: Boolean

    /**
     * 显示想要前往的Activity 已有的activity
     */
    fun exit(activity: Activity?, goLogin: Boolean = false)

    /**
     * 返回前台检查
     */
    fun backToForegroundCheck(activity: Activity?)

    /**
     * 显示关闭指纹登录提示
     * @param activity AppCompatActivity
     */
    fun showCloseFingerAttentionDialog(
        activity: Activity?,
        listener: OnChangeListener? = null
    )

    /**
     * 显示打开指纹登录提示
     * @param activity AppCompatActivity
     */
    fun showEnterFingerAttentionDialog(
        activity: AppCompatActivity?,
        listener: OnChangeListener? = null
    )

    /**
     * 设备指纹数据改变弹框
     * @param activity Activity
     */
    fun showFingerInfoChangedDialog(activity: Activity?)

    /**
     * 显示没有指纹数据的弹窗
     */
    fun showNoFingerDataDialog(activity: Activity?)

    /**
     * 显示云端指纹配置超时，无法操作的弹窗
     */
    fun showCloudFingerOvertimeDialog(activity: Activity?)
    /**
     * Turns off finger login for the given uid; the overload without arguments takes no uid.
     */
    fun closeFinger(uid: String?)
    fun closeFinger()
}
