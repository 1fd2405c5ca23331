/*
 * Per-entity contract for dp translation: choosing a rule from a set, processing a dp, deciding
 * whether a dps change needs a cache update, and returning getDst's optional string.
 */
package com.calverex.smart.device.list.api.data

import com.calverex.smart.commonbiz.bean.IDpParseBean
import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule

interface IDpTranslator {
    fun accept(
        entityId: String,
        original: IDpParseBean,
        list: Set<IDpTranslateRule>
    ): IDpTranslateRule?

    fun proceed(
        entityId: String,
        dp: IDpParseBean,
    ): Boolean

    fun shouldUpdateCacheForDpsChange(entityId: String, dps: Map<String, Any?>): Boolean

    fun getDst(entityId: String): String?
}
