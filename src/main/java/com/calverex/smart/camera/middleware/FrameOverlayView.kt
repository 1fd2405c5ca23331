/*
 * Draws mRect as a 1dp white outline whenever the view is drawn.
 */
package com.calverex.smart.camera.middleware

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.calverex.smart.camera.utils.chaos.DensityUtil

class FrameOverlayView(context: Context) : View(context) {
    /**
     * 用于绘制的画笔对象
     */
    @JvmField
    val mPaint: Paint = Paint()

    /**
     * 绘制矩形
     */
    @JvmField
    val mRect: RectF = RectF()

    init {
        mPaint.color = Color.WHITE
        // dip2px turns 1dp into pixels, so the border width stays the same on screens of any
        // density.
        mPaint.strokeWidth = DensityUtil.dip2px(1f).toFloat()
        mPaint.style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // mRect is a public field that callers must set. A rectangle left at its default is empty.
        canvas?.drawRect(mRect, mPaint)
    }
}
