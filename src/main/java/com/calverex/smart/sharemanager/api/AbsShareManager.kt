package com.calverex.smart.sharemanager.api

import android.app.Activity
import android.content.Context

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.sharemanager.constant.ShareType

/**
 * Abstract share service looked up through the service manager by this class's name; every caller
 * treats a missing implementation as "no sharing" rather than failing.
 */
public abstract class AbsShareManager : MicroService() {
    /**
     * 初始化微信分享
     */
    public abstract fun initWxShare(appId: String? = null)

    /**
     * 获取微信AppId实际的值取决于各工程，返回null则不展示微信分享图标
     * @return wxAppId
     */
    public abstract fun getWxAppId(): String?

    /**
     * 获取微信是否安装状态
     * @return true 安装，false 未安装
     */
    public abstract fun isWxInstalled(): Boolean

    /**
     * 获取邮箱的包名
     * @return emailPackageName
     */
    public abstract fun getEmailPackage(): String?

    /**
     * 检测邮箱的 apk 是否存在
     * @param emailPackageName String? 邮箱的包名
     * @return true 安装，false 未安装
     */
    public abstract fun checkEmailApkExist(emailPackageName: String? = null): Boolean

    /**
     * 当支持 自定义分享页时，此方法启动分享的第三方调起页面
     */
    public abstract fun launchSharePlatform(
        context: Activity,
        selectType: ShareType,
        shareContent: String
    )

    /**
     * 分享 By Copy
     * @param shareContent String
     * @return Unit
     */
    public abstract fun doShareByCopy(shareContent: String)

    /**
     * 分享 By WX
     * @param shareContent String
     * @return Unit
     */
    public abstract fun doShareByWeChat(shareContent: String)

    /**
     * 分享 By Email
     * @param context Activity
     * @param shareTitle String
     * @param shareContent String
     * @param emailUrl String
     * @return Unit
     */
    public abstract fun doShareByEmail(
        context: Activity,
        shareTitle: String,
        shareContent: String,
        emailUrl: String
    )

    /**
     * 分享 By Email
     * @param context Context
     * @param shareContent String
     * @return Unit
     */
    public abstract fun doShareByEmail(context: Context, shareContent: String)

    /**
     * 分享 By System Default
     * @param context Context
     * @param shareContent String
     * @return Unit
     */
    public abstract fun doShareBySystemDefault(context: Context, shareContent: String)

    /**
     * 分享 By Sms
     * @param context Context
     * @param shareContent String
     * @return Unit
     */
    public abstract fun doShareBySms(context: Context, shareContent: String)

    /**
     * 分享 By Text
     * @param context Activity
     * @param shareContent String
     * @return Unit
     */
    public abstract fun doShareByText(context: Activity, shareContent: String)

    /**
     * 分享 By File
     * @param context Activity
     * @param filePath String
     */
    public abstract fun doShareByFile(context: Activity, filePath: String)

    /**
     * 分享 By Image
     * @param context Activity
     * @param imagePath String
     * @return Unit
     */
    public abstract fun doShareByImage(context: Activity, imagePath: String)
}
