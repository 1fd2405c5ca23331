/*
 * Builds the component-to-style map that UI components read. Its sources are two JSON asset files,
 * an optional preview JSON string, and optional debug and template services looked up through
 * MicroContext. readCustomConfig merges the custom asset, the preview entries and the default
 * asset, and caches the result in componentsStyle. readCustomConfigUniversal layers a debug
 * override and the template service on top of that; its result is cached in
 * universalComponentsStyle only by init. init also records each component whose style is null or
 * empty, and isUnSpecifiedStyleComp answers from that record. Neither cache is ever reset, so
 * later changes to assets, preview or services go unseen after first use.
 */
package com.calverex.smart.uibizcomponents

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.JSONReader
import com.alibaba.fastjson.TypeReference
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.uibizcomponents.api.UiConfigDebugService
import com.calverex.smart.uibizcomponents.core.api.AbsUiComponentsService
import com.calverex.smart.uibizcomponents.external.AbsUiBizCmpService
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

/**
 * 门面样式配置文件加载
 */
object FacadeUiConfigLoader {
    private const val UI_CONFIG_PATH = "ui_style_config"
    private const val NG_CONFIG_JSON = "ui_config.json"
    /**
     * With the usual separator this is ui_style_config/ui_config_default.json, while the custom
     * file sits at the assets root.
     */
    private val DEFAULT_CONFIG_JSON =
        UI_CONFIG_PATH + File.separator.toString() + "ui_config_default.json"
    private var mContext: Application? = null
    /**
     * Filled only by init, in insertion order. It stays null when no entry has an empty style.
     */
    private var unSpecifiedStyleComponents: MutableSet<String>? = null
    private var componentsStyle: Map<String, String>? = null
    private var universalComponentsStyle: Map<String, String?>? = null

    @JvmStatic
    fun init(context: Application?) {
        // A null context leaves both the universal cache and the unspecified set unset.
        if (context == null) {
            return
        }
        mContext = context
        universalComponentsStyle = readCustomConfigUniversal(context)
        universalComponentsStyle?.let {
            if (it.isNotEmpty()) {
                it.entries.forEach { entry ->
                    if (entry.value.isNullOrEmpty()) {
                        if (unSpecifiedStyleComponents == null) {
                            unSpecifiedStyleComponents = linkedSetOf()
                        }
                        unSpecifiedStyleComponents?.add(entry.key)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun isUnSpecifiedStyleComp(componentName: String?): Boolean {
        // Returns false before init or when nothing was recorded.
        unSpecifiedStyleComponents?.let { components ->
            if (components.isNotEmpty()) {
                if (components.contains(componentName)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 兼容contxt为application或activity的方法
     */
    @JvmStatic
    fun readCustomConfigUniversal(context: Context): Map<String, String?> {
        // Only init sets this cache, so calls made before init rebuild the result each time.
        if (universalComponentsStyle != null) {
            return universalComponentsStyle!!
        }
        var uiConfig: Map<String, String?>? = null
        val debugService =
            MicroContext.findServiceByInterface<UiConfigDebugService>(
                UiConfigDebugService::class.java.name
            )
        val uiBizCmpService =
            MicroContext.findServiceByInterface<AbsUiBizCmpService>(AbsUiBizCmpService::class.java.getName())
        val debugConfig = debugService?.debugSelectNoCache
        // A non-empty debug map replaces the asset-based config outright instead of being merged
        // into it.
        if (debugConfig != null && debugConfig.isNotEmpty()) {
            uiConfig = debugConfig
        }
        if (uiConfig == null) {
            uiConfig = readCustomConfig(context)
        }
        //插件协议，所有模板化组件的自定义配置
        if (uiBizCmpService == null) {
            return uiConfig
        }
        val templateConfig = uiBizCmpService.getAllTemplateCustomConfig(uiConfig)
        // A null from the template service falls back to the base map.
        return templateConfig ?: uiConfig
    }

    @JvmStatic
    fun readCustomConfig(context: Context): Map<String, String> {
        if (componentsStyle != null) {
            return componentsStyle!!
        }
        val key = "is_support_template"
        val isSupportTemplateResId =
            context.resources.getIdentifier(key, "bool", context.packageName)
        if (isSupportTemplateResId != 0) {
            if (!context.resources.getBoolean(isSupportTemplateResId)) {
                LogUtil.w(
                    "FacadeUiConfigLoader",
                    "$key is false, can't read $NG_CONFIG_JSON and $DEFAULT_CONFIG_JSON! return empty map."
                )
                // The empty map is cached, so later calls skip the assets entirely.
                componentsStyle = emptyMap()
                return componentsStyle!!
            }
        }
        var customConfig: Map<String, String> = getConfigFromAssetsFile(context, NG_CONFIG_JSON)
        // Copied into a mutable map so that preview entries can be added.
        customConfig = customConfig.toMutableMap()
        val defaultConfig = getConfigFromAssetsFile(
            context,
            DEFAULT_CONFIG_JSON
        ).toMutableMap()
        val iUIConfigService =
            MicroContext.findServiceByInterface<AbsUiComponentsService>(
                AbsUiComponentsService::class.java.name
            )
        val previewConfig = iUIConfigService?.previewUIConfig
        if (!TextUtils.isEmpty(previewConfig)) {
            val previewMap =
                JSONObject.parseObject<Map<String, String>>(
                    previewConfig,
                    object : TypeReference<Map<String, String>>() {})

            if (previewMap != null && previewMap.isNotEmpty()) {
                // Preview entries override custom-file entries that have the same key.
                customConfig.putAll(previewMap)
            }
        }
        // 若customConfig解析结果为空，则使用默认值
        if (customConfig.isNotEmpty()) {
            // The decision rests on entry counts, not keys. For example, 3 custom entries against
            // 5 defaults yields all 5 defaults with the 3 custom values written over them. 5
            // custom against 5 defaults returns only the custom map, even if its keys differ.
            if (customConfig.size < defaultConfig.size) {
                // 此处将ngConfig的内容覆盖到defaultConfig里。
                for ((key1, value) in customConfig) {
                    defaultConfig[key1] = value
                }
                componentsStyle = defaultConfig
                return componentsStyle!!
            }
            componentsStyle = customConfig
        } else {
            // With no custom or preview entries, the defaults are used alone.
            componentsStyle = defaultConfig
        }
        return componentsStyle!!
    }

    private fun getConfigFromAssetsFile(
        context: Context,
        filePath: String
    ): Map<String, String> {
        // Returned only when opening or reading the asset throws IOException. Other exceptions
        // propagate after the finally block runs.
        val config: MutableMap<String, String> =
            HashMap()
        var jsonReader: JSONReader? = null
        return try {
            val inputStream = context.assets.open(filePath)
            jsonReader = JSONReader(
                InputStreamReader(
                    inputStream,
                    StandardCharsets.UTF_8
                )
            )
            // Values are read as nullable strings, and the unchecked cast does not filter them, so
            // null values can reach the map.
            jsonReader.readObject(
                object : TypeReference<Map<String, String?>>() {}
            ) as Map<String, String>
        } catch (e: IOException) {
            e.printStackTrace()
            config
        } finally {
            try {
                // jsonReader stays null if the asset fails to open, so only a reader that was
                // created gets closed. Errors while closing are ignored.
                jsonReader?.close()
            } catch (ignored: Exception) {
            }
        }
    }
}
