/*
 * Turns a numeric dp value into display text, using the translator supplied through setTranslator.
 */
package com.calverex.smart.device.list.api.dp.parser

import com.calverex.smart.commonbiz.bean.INumDpParseBean
import com.calverex.smart.device.list.api.data.IDpTranslator

interface IDpTranslateRule {
    fun setTranslator(dpTranslator: IDpTranslator)
    fun translate(dpId: String, parseDp: INumDpParseBean, numValue: Int): String
}
