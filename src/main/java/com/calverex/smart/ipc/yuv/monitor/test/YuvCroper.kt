/*
 * Computes an even-aligned crop window once from a fractional rectangle, then copies that window
 * out of each plane into new direct buffers. The luma plane is cut with the full window, and each
 * chroma plane with every coordinate halved. The halved chroma window only lines up because the
 * origin and size are even.
 */
package com.calverex.smart.ipc.yuv.monitor.test

import android.graphics.RectF
import java.nio.ByteBuffer

/**
 * Cuts a part out of a planar YUV 4:2:0 frame (format 1: the Y plane, then the U and V planes at
 * half width and half height). The part is given as fractions of the frame (relativeRect); its
 * origin and size are rounded down to even pixels so that the chroma planes stay aligned.
 */
class YuvCroper(
    private val format: Int,
    private val width: Int,
    private val height: Int,
    relativeRect: RectF
) {
    /**
     * Clearing the lowest bit rounds down to an even pixel: left 0.25 of width 1300 gives 325,
     * kept as 324.
     */
    private val cropX = (relativeRect.left * width).toInt() and 1.inv()
    private val cropY = (relativeRect.top * height).toInt() and 1.inv()

    /**
     * The size is rounded down to even the same way, then capped at the room to the right of
     * cropX. It is public so callers can size the cropped planes.
     */
    @JvmField
    val mCropWidth = (((relativeRect.right - relativeRect.left) * width).toInt() and 1.inv())
        .coerceAtMost(width - cropX)

    @JvmField
    val mCropHeight = (((relativeRect.bottom - relativeRect.top) * height).toInt() and 1.inv())
        .coerceAtMost(height - cropY)

    /** The cropped Y, U and V planes, in that order. */
    fun crop(y: ByteBuffer, u: ByteBuffer, v: ByteBuffer): Array<ByteBuffer> {
        // Any other format fails with IllegalArgumentException before anything is copied.
        require(format == 1) { "unsupported YUV format $format" }
        return arrayOf(
            cropPlane(y, width, cropX, cropY, mCropWidth, mCropHeight),
            cropPlane(u, width / 2, cropX / 2, cropY / 2, mCropWidth / 2, mCropHeight / 2),
            cropPlane(v, width / 2, cropX / 2, cropY / 2, mCropWidth / 2, mCropHeight / 2)
        )
    }

    /**
     * Rows are read at a stride equal to the plane width, so the planes must be tightly packed.
     * Offsets count from the buffer's current position, and the absolute gets leave the source
     * position unchanged.
     */
    private fun cropPlane(src: ByteBuffer, stride: Int, x: Int, y: Int, w: Int, h: Int): ByteBuffer {
        val out = ByteBuffer.allocateDirect(w * h)
        val row = ByteArray(w)
        val base = src.position()
        for (line in 0 until h) {
            val from = base + (y + line) * stride + x
            for (i in 0 until w) {
                row[i] = src.get(from + i)
            }
            out.put(row)
        }
        // Flip sets the position to 0 and the limit to w*h, so the caller reads the cropped bytes
        // from the start. A zero-sized crop gives empty buffers.
        out.flip()
        return out
    }
}
