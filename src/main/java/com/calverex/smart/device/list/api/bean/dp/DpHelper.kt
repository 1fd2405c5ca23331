/*
 * Converts raw numeric dp values: both extensions first divide by ten to the power of the scale,
 * then one applies ordered arithmetic rules and the other interpolates a colour temperature
 * between configured key points.
 */
package com.calverex.smart.device.list.api.bean.dp

import com.calverex.smart.commonbiz.bean.INumDpParseBean
import com.calverex.smart.device.list.api.ext.logDevList
import kotlin.math.pow

@JvmName("calculate")
fun Double.calculate(scale: Int, formula: DpTempFormula): Double {
    var value = this
    if (scale > 0) {
        // For example 235 with scale 1 becomes 23.5.
        value /= 10.0.pow(scale.toDouble())
    }

    formula.rules?.let {
        for (item in it) {
            // Rules run in list order and unknown actions are skipped, so + 10 then * 2 turns 5
            // into 30.
            when (item.action) {
                "+" -> value += item.value
                "-" -> value -= item.value
                "*" -> value *= item.value
                "/" -> value /= item.value
            }
        }
    }

    return value
}

@JvmName("calculate")
fun Double.calculate(dpParseBean: INumDpParseBean, formula: DpColorTempInfo): Double {
    logDevList("LightDpTranslator => calculate value")
    var value = this
    var index: Int = -1
    if (dpParseBean.scale > 0.0) {
        value /= 10.0.pow(dpParseBean.scale)
    }

    // Position of the value inside min..max as 0-100, e.g. 30 in 0..60 gives 50.
    val valuePercent = (value - dpParseBean.min) * 100 / (dpParseBean.max - dpParseBean.min)
    formula.keyPoints.size.takeIf { it > 0 }?.run {
        for (i in 0 until this) {
            val point = formula.keyPoints[i]
            if (point.percentValue.toDouble() == valuePercent) {
                return point.colorTempValue.toDouble()
            }

            // Remembers the first key point above the value, the upper end of the segment used
            // below.
            if (point.percentValue > valuePercent) {
                if (index == -1) {
                    index = i
                }
            }
        }
    }

    if (index == -1) {
        throw IllegalStateException("unable to find index in config for value:$value")
    }

    //y = iY-1 + [(xA-xB) * (iY-iY-1) / (iX-iX-1)]
    val iY = formula.keyPoints[index].colorTempValue
    val iYLess = formula.keyPoints[index - 1].colorTempValue
    val iX = formula.keyPoints[index].percentValue
    val iXLess = formula.keyPoints[index - 1].percentValue
    val xA = valuePercent
    val xB = iXLess

    // With points 0→2700 and 100→6500 and a percent of 50, index is 1 and the result is 2700 + 50
    // * 3800 / 100 = 4600.
    return iYLess + ((xA - xB) * (iY - iYLess) / (iX - iXLess))
}
