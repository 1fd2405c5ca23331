/*
 * drawPwd and clearPwd only store the radius and toggle hasPwd, then invalidate; onDraw does the
 * actual drawing.
 */
package com.calverex.smart.widget.common.verifycodeview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * One box of [ThingConmonVerifyCodeView]; in password mode it draws a dot over its (transparent)
 * character.
 */
class ThingCommonPwdTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var radius = 0f
    private var hasPwd = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    /** Shows a dot of this radius (px) at the centre. */
    fun drawPwd(radius: Float) {
        this.radius = radius
        hasPwd = true
        invalidate()
    }

    /** Removes the dot. */
    fun clearPwd() {
        hasPwd = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The text is drawn first, so the dot lands on top of it.
        super.onDraw(canvas)
        if (hasPwd) {
            // The dot takes the text colour made fully opaque: 0x80FF0000 becomes 0xFFFF0000, and
            // 0 becomes opaque black, so a transparent text colour still yields a visible dot.
            paint.color = currentTextColor.let { if (it == 0) 0xFF000000.toInt() else it or 0xFF000000.toInt() }
            canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        }
    }
}
