/*
 * Internal enum of three text dimension kinds, with no values.
 */
package com.calverex.smart.theme.config.type

/**
 * 文本尺寸类型
 */
internal enum class TextDimenType {
    F,
    P,
    H
}
