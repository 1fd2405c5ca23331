/*
 * Crops the top-left area of a YUV frame to at most 320x240 and passes the cropped planes to a
 * ThingMonitorRenderer. The crop size goes to YuvCroper as fractions of the frame, and YuvCroper's
 * three output planes and crop size go to the renderer.
 */
package com.calverex.smart.ipc.yuv.monitor.test

import android.graphics.RectF
import com.calverex.smart.ipc.yuv.monitor.opengl.ThingMonitorRenderer
import java.nio.ByteBuffer

object YUVAdapter {

    /**
     * 更新YUV 数据，进行 crop 处理
     */
    fun updateFrameYUVData(
        renderer: ThingMonitorRenderer,
        y: ByteBuffer?,
        u: ByteBuffer?,
        v: ByteBuffer?,
        width: Int,
        height: Int
    ) {
        // If any plane is missing, the frame is dropped and the renderer is never called.
        y ?: return
        u ?: return
        v ?: return
        val dw = width.toFloat()
        val dh = height.toFloat()
        var cropW = 320f
        var cropH = 240f
        // For example, a 300x200 source gives cropH=200; 300/200=1.5 is wider than 4:3, so
        // cropW≈266.7. A 200x300 source gives cropW=200 and cropH=150.
        if (cropW > dw || cropH > dh) {
            // 源画面小于默认裁剪尺寸时，按 4:3 比例在源画面内裁剪
            cropH = dh
            val sclale = 4f / 3
            if (dw / cropH > sclale) {
                cropW = cropH * sclale
            } else {
                cropH = dw / sclale
                cropW = dw
            }
        }
        val relativeRect = RectF(
            0f,
            0f,
            cropW / dw,
            cropH / dh
        )
        val yuvCroper = YuvCroper(1, width, height, relativeRect)
        val croperResult = yuvCroper.crop(y, u, v)
        renderer.updateFrameYUVData(
            croperResult[0],
            croperResult[1],
            croperResult[2],
            yuvCroper.mCropWidth,
            yuvCroper.mCropHeight
        )
    }
}
