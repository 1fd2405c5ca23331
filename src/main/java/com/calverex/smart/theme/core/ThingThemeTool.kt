/*
 * Builds the theme config path as filesDir/thingTheme/ui_theme_config.json for the given Context;
 * it only joins strings and creates nothing on disk.
 */
package com.calverex.smart.theme.core

import android.content.Context
import java.io.File

object ThingThemeTool {
    /**
     * 主题配置文件所在的目录（位于应用 files 目录下）
     */
    const val CONFIG_PARENT_DIR = "thingTheme"

    /**
     * 主题配置文件名
     */
    const val CONFIG_FILE_NAME = "ui_theme_config.json"

    fun getThemeConfigPath(context: Context) = context.filesDir.absolutePath + File.separator + CONFIG_PARENT_DIR + File.separator + CONFIG_FILE_NAME
}
