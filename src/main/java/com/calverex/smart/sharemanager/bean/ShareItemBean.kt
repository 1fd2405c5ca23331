/*
 * One row of the share list: text and icon resource ids, its ShareType, and a theme-follow flag.
 */
package com.calverex.smart.sharemanager.bean

import com.calverex.smart.sharemanager.constant.ShareType
import com.calverex.smart.uispec.list.bean.IUIItemBean

public class ShareItemBean(
    public var stringId: Int,
    public var drawableId: Int,
    public var type: ShareType
) : IUIItemBean {
    public var isFollowByTheme: Boolean = false
}
