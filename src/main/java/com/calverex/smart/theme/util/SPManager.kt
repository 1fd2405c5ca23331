/*
 * Wraps ThingSecurityPreferenceGlobalUtil for the theme's integer settings and a saved
 * preview-theme string, all kept under plain keys in one global store.
 */
package com.calverex.smart.theme.util

import android.content.Context
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.android.sec.storage.ThingSecuritySharePreference

/**
 * @Description 用户保存不同模式的配置
 */
object SPManager {

    private const val PREVIEW_THEME = "iot_preview_theme_cofig"

    fun putInt(context: Context, key: String, value: Int) {
        ThingSecurityPreferenceGlobalUtil.set(key, value)
    }

    // 存储值为 0 时视为未设置，返回默认值
    fun getInt(context: Context, key: String, defValue: Int): Int {
        // A stored 0 cannot be told apart from an unset key and reads as defValue. For example,
        // the night-mode key holding 0 makes NightModeUtil see 2.
        val value = ThingSecurityPreferenceGlobalUtil.getInt(key)
        return if (value == 0) {
            defValue
        } else value
    }

    private fun getNightModeSp(context: Context?): ThingSecuritySharePreference {
        return ThingSecuritySharePreference(context, "thing_theme_night_mode")
    }

    /**
     * The preview theme is saved, read and removed under the single PREVIEW_THEME key.
     */
    fun savePreviewTheme(previewTheme: String) {
        ThingSecurityPreferenceGlobalUtil.set(PREVIEW_THEME, previewTheme)
    }

    fun getPreviewTheme(): String {
        return ThingSecurityPreferenceGlobalUtil.getString(PREVIEW_THEME)
    }

    fun rmPreviewTheme() {
        ThingSecurityPreferenceGlobalUtil.remove(PREVIEW_THEME)
    }
}
