/*
 * Numeric dp parser that turns an index into text by passing its id, its data cast to
 * INumDpParseBean and the index to the injected rule, then logs each result.
 */
package com.calverex.smart.device.list.api.dp.parser

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.commonbiz.bean.INumDpParseBean

class TranslatableNumParser(
    private val rule: IDpTranslateRule,
    uiId: String,
    data: INumDpParseBean
) : NumParser(uiId, data), MessageTranslator {

    override fun translate(index: Int): String {
        return rule.translate(id, mData as INumDpParseBean, index).apply {
            log("translate: index:$index -> formatted:${this}")
        }
    }

    private fun log(msg: String) {
        L.i("DpTranslator", msg)
    }

}
