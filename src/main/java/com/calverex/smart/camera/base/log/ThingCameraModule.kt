/*
 * Names of camera SDK modules as string constants for tagging log entries, the same way
 * ThingCameraAction names actions and ThingCameraCode names result codes.
 */
package com.calverex.smart.camera.base.log

object ThingCameraModule {
    const val p2p = "P2P"

    const val preview = "PreView" // 预览

    const val setting = "Setting" // 设备设置

    const val playback = "PlayBack" // playback

    const val callKit = "CallKit"

    const val doorbell = "DoorBell"

    const val cloud = "Cloud" // 云存储

    const val audio = "Audio" // 音频

    const val message = "Message"

    const val storage = "Storage" // 文件存储

    const val avFeature = "AvFeature"


    const val multiPreview = "MUltiPreView" // 多窗预览
}
