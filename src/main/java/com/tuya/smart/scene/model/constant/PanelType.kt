/*
 * Declares two constants; reordering them changes their ordinal values.
 */
package com.tuya.smart.scene.model.constant

/**
 * The panel that opens a local scene: a wireless switch panel or a Wi-Fi scene panel (enums are
 * Serializable).
 */
enum class PanelType {
    PANEL_TYPE_SWITCH,
    PANEL_TYPE_WIFI
}
