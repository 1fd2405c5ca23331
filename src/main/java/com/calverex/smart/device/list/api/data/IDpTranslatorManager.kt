package com.calverex.smart.device.list.api.data

import com.calverex.smart.commonbiz.bean.IDpDisplayBean
import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule

/**
 * DpTranslateManager
 */
interface IDpTranslatorManager {
    /**
     * @param entityId String
     * @param dp IDpDisplayBean
     * @param origin String
     */
    fun translate(entityId: String, dp: IDpDisplayBean, origin: String): String?

    /**
     *
     * @param rules Collection<IDpTranslateRule>
     */
    fun addDpTranslateRules(rules: Collection<IDpTranslateRule>)

    /**
     * @param entityId String
     * @param map Map<String, Any?>
     */
    fun shouldUpdateCacheForDpsChange(entityId: String, map: Map<String, Any?>): Boolean

    /**
     * @param entityId String
     * @param dp IDpDisplayBean
     */
    fun getFormula(entityId: String, dp: IDpDisplayBean): IDpTranslateRule?

    /**
     * @param rule IDpTranslateRule
     */
    fun removeDpTranslateRule(rule: IDpTranslateRule): Boolean
}
