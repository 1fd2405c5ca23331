/*
 * Tracks, per target view, whether its guide was already shown: it builds a preference key from
 * the view tag and routes it to the GuideShownProviderAndSaver matched by view id.
 */
package com.calverex.smart.homepage.mask

import android.content.Context
import android.view.View
import com.calverex.smart.android.common.utils.L

object Helper {

    private const val TAG = "Helper"

    /**
     * 引导页被展示/隐藏后缓存 key 的固定前缀
     * Cache key is: <SHOW_GUIDE_PREFIX>_tag
     */
    private const val SHOW_GUIDE_PREFIX = "show_guide_mask_on_view"

    /**
     * 获取指定key 的 GuideView 是否已经展示/隐藏过
     * @return 若当前 GuideView 已经显示/隐藏过，则返回true，否则返回false
     */
    fun hasShown(ctx: Context, targetView: View): Boolean {
        // A view id with no matching constant reports false, so its guide is shown every time, and
        // showOnce records nothing for it.
        val provider = GuideShownProviderAndSaver.getById(targetView.id) as? IGuideShownProvider
                ?: return false.apply {
                    L.d(TAG, "${targetView.tag}'s guideView hasShown -> $this")
                }
        return provider.provide(generateUniqueId(targetView))
    }

    /**
     * 将指定key 的 GuideView 标记为已经展示过，表明当前 GuideView 只允许展示一次
     */
    fun showOnce(ctx: Context, targetView: View) {
        saveShown(ctx, targetView, true)
    }

    private fun saveShown(ctx: Context, targetView: View, shown: Boolean) {
        val id = targetView.id
        val saver = GuideShownProviderAndSaver.getById(id) as? IGuideShownSaver
        saver?.save(generateUniqueId(targetView), shown)
    }

    /**
     * Key example: tag "ipc" gives "show_guide_mask_on_view_ipc"; views that share a tag share one
     * flag.
     */
    private fun generateUniqueId(v: View): String = "$SHOW_GUIDE_PREFIX" + "_${v.tag}"
}
