/*
 * Builds the share option list and starts shares by looking up the AbsShareManager service through
 * MicroContext on every call, with no caching. initTencentShareComponent and getShareTypeItems
 * both first ask showTencentShare whether WeChat may appear. That check needs a registered
 * service, a non-empty WeChat app id, a non-foreign account and a non-international region. With
 * no service registered, the WeChat and email items are left out and launchSharePlatform does
 * nothing.
 */
package com.calverex.smart.sharemanager.ui

import android.app.Activity
import android.text.TextUtils

import com.calverex.smart.api.MicroContext
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.sharemanager.api.AbsShareManager
import com.calverex.smart.sharemanager.bean.ShareItemBean
import com.calverex.smart.sharemanager.constant.ShareType
import com.calverex.utilscore.config.ThingAppConfig
import com.calverex.utilscore.config.ThingRegionEnum

public object ShareToolHelper {

    private const val TAG = "ShareToolHelper"
    public const val FLAVOR_INTERNATIONAL = "international"

    /**
     * Calls initWxShare with the service's own app id, and only when showTencentShare holds;
     * otherwise nothing is initialised.
     */
    public fun initTencentShareComponent() {
        if (!showTencentShare()) {
            return
        }
        val mShareMicroManager = MicroContext.getServiceManager().findServiceByInterface<AbsShareManager>(AbsShareManager::class.java.name)
        if (mShareMicroManager != null) {
            mShareMicroManager.initWxShare(mShareMicroManager.getWxAppId())
        }
    }

    /**
     * 获取分享类型项
     * @return ArrayList<ShareItemBean>
     */
    public fun getShareTypeItems(reInvite: Boolean): ArrayList<ShareItemBean> {
        // Items come out in a fixed order: WX, APP, SMS, EMAIL, COPY, MORE. SMS, COPY and MORE are
        // always present; for example reInvite = true with WeChat not installed and no email app
        // gives [SMS, COPY, MORE].
        val data = ArrayList<ShareItemBean>(8)
        val mShareMicroManager = MicroContext.getServiceManager().findServiceByInterface<AbsShareManager>(AbsShareManager::class.java.name)

        //微信
        if (showTencentShare() && mShareMicroManager?.isWxInstalled() == true) {
            // WeChat must also be installed; a null service makes the safe call yield null, which
            // is not true.
            data.add(ShareItemBean(R.string.thing_login_wechat, R.drawable.ic_family_share_wechat, ShareType.TYPE_WX))
        }
        //应用账号
        if (!reInvite) {
            // The app-account option is left out when reInvite is true.
            data.add(ShareItemBean(R.string.family_share_app_account, R.mipmap.ic_launcher, ShareType.TYPE_APP))
        }
        //短信
        data.add(ShareItemBean(R.string.thing_sms, R.drawable.ic_family_share_sms, ShareType.TYPE_SMS))
        //邮箱
        if (mShareMicroManager != null && mShareMicroManager.checkEmailApkExist(mShareMicroManager.getEmailPackage())) {
            // Added only if the service reports the app for its own email package as present.
            data.add(ShareItemBean(R.string.login_email, R.drawable.ic_family_share_email, ShareType.TYPE_EMAIL))
        }
        //复制
        val copyPost = ShareItemBean(R.string.thing_copy, R.drawable.ic_family_share_copy, ShareType.TYPE_COPY)
        // Copy and More are flagged to follow the theme, unlike the other items.
        copyPost.isFollowByTheme = true
        //更多
        val morePost = ShareItemBean(R.string.action_more, R.drawable.ic_family_share_more, ShareType.TYPE_MORE)
        morePost.isFollowByTheme = true
        data.add(copyPost)
        data.add(morePost)
        return data
    }

    /**
     * 启动分享平台，当支持 自定义分享页时，此方法用于调起第三方分享页进行分享。
     * @param context Activity
     * @param selectType ShareType
     * @param shareContent String
     */
    public fun launchSharePlatform(
        context: Activity,
        selectType: ShareType,
        shareContent: String
    ) {
        val mShareMicroManager = MicroContext.getServiceManager().findServiceByInterface<AbsShareManager>(AbsShareManager::class.java.name)
        if (mShareMicroManager != null) {
            mShareMicroManager.launchSharePlatform(context, selectType, shareContent)
        }
    }

    /**
     * 是否展示需要用到腾讯的分享组件
     * @return Boolean
     */
    private fun showTencentShare(): Boolean {
        val mShareMicroManager = MicroContext.getServiceManager().findServiceByInterface<AbsShareManager>(AbsShareManager::class.java.name)
        return when {
            // All four checks must pass; any false, or a null service, hides WeChat sharing.
            mShareMicroManager != null && !TextUtils.isEmpty(mShareMicroManager.getWxAppId()) && !ThingBaseSdk.isForeignAccount() && !isInternationalPackage() -> {
                true
            }

            else -> {
                false
            }
        }
    }

    private fun isInternationalPackage(): Boolean {
        return ThingRegionEnum.INTERNATION == ThingAppConfig.getRegionType()
    }
}
