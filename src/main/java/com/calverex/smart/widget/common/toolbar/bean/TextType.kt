/*
 * ToolbarBean uses Normal unless another value is passed.
 */
package com.calverex.smart.widget.common.toolbar.bean

/**
 * The look of a text action: the normal colour and face, or the bold main colour.
 */
enum class TextType {
    Normal,
    Bold
}
