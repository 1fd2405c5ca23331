/*
 * Shows a floating, draggable picture-in-picture view that stacks a YUV video texture under a
 * rectangle overlay. Frames arrive through CameraIotcListener and go straight to the texture.
 * Touches move the view inside safe margins of its parent, and on release the view animates to the
 * nearer side edge. setActive fades the view in or out and turns dragging on or off. onLayout
 * caches the parent size that setActive and clampTopMargin use. The code casts its layout params
 * to RelativeLayout.LayoutParams, so the view must sit in a RelativeLayout.
 */
package com.calverex.smart.camera.middleware

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.RectF
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.calverex.smart.camera.camerasdk.bean.ThingAudioFrameInfo
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo
import com.calverex.smart.camera.utils.chaos.DensityUtil
import com.calverex.smart.camera.utils.chaos.L
import com.calverex.smart.ipc.yuv.monitor.YUVMonitorTextureView
import java.nio.ByteBuffer
import kotlin.math.max
import kotlin.math.min

internal class PositioningFrameView(context: Context) : FrameLayout(context), CameraIotcListener {
    private val videoView: YUVMonitorTextureView
    private val frameView: FrameOverlayView

    /**
     * These stay 0 until the first onLayout. After that they hold the parent size used to place
     * the view when it is activated.
     */
    private var parentWidth = 0
    private var parentHeight = 0

    /**
     * These are the minimum gaps, in pixels, kept between the view and the parent's edges.
     */
    val mSafeDisX = DensityUtil.dip2px(10f).toFloat()
    val mSafeDisY = DensityUtil.dip2px(40f).toFloat()

    /**
     * This is the raw touch position from the previous event. It is updated after every event, so
     * each MOVE applies only the movement since the last one.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    private var enabled = false

    init {
        videoView = YUVMonitorTextureView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(videoView)

        frameView = FrameOverlayView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(frameView)

        // The view starts invisible until setActive(true) fades it in.
        alpha = 0f
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false while inactive lets touches reach the views beneath.
        if (!enabled) return false
        L.d("PositioningFrameView", "onTouchEvent: ${event?.action}")

        event ?: return super.onTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY

                val parentWidth = (parent as ViewGroup).width
                val parentHeight = (parent as ViewGroup).height
                val lp = layoutParams as RelativeLayout.LayoutParams

                // Example: parent 1080 px wide, view 300 px, mSafeDisX 30 px gives a left range of
                // 30..750. x=700 with dx=80 clamps to 750. The min runs last, so it wins if the
                // view is too large for the range.
                var newLeft = x + dx
                var newTop = y + dy

                newLeft = max(mSafeDisX, newLeft)
                newLeft = min(parentWidth - mSafeDisX - width, newLeft)

                newTop = max(mSafeDisY, newTop)
                newTop = min(parentHeight - mSafeDisY - height, newTop)

                lp.leftMargin = newLeft.toInt()
                lp.topMargin = newTop.toInt()
                layoutParams = lp
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                snapToEdge()
            }
        }

        downRawX = event.rawX
        downRawY = event.rawY
        return true
    }

    private fun snapToEdge() {
        val parentWidth = (parent as ViewGroup).width
        val lp = layoutParams as RelativeLayout.LayoutParams
        val startLeftMargin = lp.leftMargin

        // Compares the view's center with the parent's center using integer halves. Left 200 +
        // 300/2 = 350 < 540 snaps left to mSafeDisX; otherwise it snaps to the right margin.
        val targetLeftMargin = if (startLeftMargin + width / 2 < parentWidth / 2) {
            mSafeDisX
        } else {
            parentWidth - mSafeDisX - width
        }

        // Over 200 ms only leftMargin is interpolated, on the same params object. The top stays
        // where the drag left it.
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animator ->
                val fraction = animator.animatedValue as Float
                lp.leftMargin = (startLeftMargin + (targetLeftMargin - startLeftMargin) * fraction).toInt()
                layoutParams = lp
            }
            duration = 200
        }.start()
    }

    /**
     * rectF holds fractions of the view size. post makes it use the current width and height.
     */
    fun updateFrameRect(rectF: RectF) {
        post {
            val fLeft = (rectF.left * width).toInt()
            val fTop = (rectF.top * height).toInt()
            val fRight = (rectF.right * width).toInt()
            val fBottom = (rectF.bottom * height).toInt()

            val fWidth = fRight - fLeft
            val fHeight = fBottom - fTop

            // The inset is half the stroke, so a 5 px stroke gives 2.5. This keeps the outline
            // from being clipped at the overlay edges.
            val strokeOffset = frameView.mPaint.strokeWidth.toInt() / 2f

            // The rectangle keeps its size and is only shifted to stay inside the overlay.
            var newLeft = max(fLeft.toFloat(), strokeOffset)
            newLeft = min(frameView.width - fWidth - strokeOffset, newLeft)

            var newTop = max(fTop.toFloat(), strokeOffset)
            newTop = min(frameView.height - fHeight - strokeOffset, newTop)

            frameView.mRect.set(newLeft, newTop, newLeft + fWidth, newTop + fHeight)
            frameView.invalidate()
        }
    }

    fun setActive(active: Boolean) {
        post {
            // Posted to the UI thread. Asking for the current state again does nothing.
            if (enabled == active) return@post

            enabled = active
            val targetAlpha = if (active) 1f else 0f

            if (active) {
                // Activation always places the view at the bottom-right corner inside the safe
                // margins.
                val targetLeftMargin = parentWidth - mSafeDisX - width
                val targetTopMargin = parentHeight - mSafeDisY - height
                val lp = layoutParams as RelativeLayout.LayoutParams
                lp.leftMargin = targetLeftMargin.toInt()
                lp.topMargin = targetTopMargin.toInt()
                layoutParams = lp
            }

            // Deactivating only fades the view out; its margins are left unchanged.
            clearAnimation()
            animate()
                .alpha(targetAlpha)
                .setDuration(100)
                .start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        videoView.onResume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        videoView.onPause()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val prevW = parentWidth
        val prevH = parentHeight
        parentWidth = (parent as ViewGroup).width
        parentHeight = (parent as ViewGroup).height

        // Only a real parent resize after the first layout triggers a clamp. The first layout and
        // same-size passes return early.
        if (prevW == 0 || prevH == 0 || (prevW == parentWidth && prevH == parentHeight)) {
            return
        }

        L.d("PositioningFrameView", "parentWidth:$parentWidth, parentHeight:$parentHeight")

        clampTopMargin()
    }

    override fun onSessionStatusChanged(sender: Any?, sessionStatus: Int, errCode: Int) {
    }

    private fun clampTopMargin() {
        // Only the vertical position is corrected, since a resize can push the view past the
        // bottom margin.
        if (!enabled) return

        val lp = layoutParams as RelativeLayout.LayoutParams
        var newTop = max(lp.topMargin.toFloat(), mSafeDisY)
        newTop = min(parentHeight - mSafeDisY - height, newTop)
        lp.topMargin = newTop.toInt()
        // The new params are applied in a later post, outside the current layout pass.
        post {
            layoutParams = lp
        }
    }

    override fun receiveFrameYUVData(
        sessionId: Int,
        yBuffer: ByteBuffer?,
        uBuffer: ByteBuffer?,
        vBuffer: ByteBuffer?,
        videoFrameInfo: ThingVideoFrameInfo?,
        obj: Any?
    ) {
        // Frames without info are dropped. The buffers are rewound so the texture reads each plane
        // from its start.
        if (videoFrameInfo == null) {
            return
        }
        yBuffer?.position(0)
        uBuffer?.position(0)
        vBuffer?.position(0)
        videoView.updateFrameYUVData(yBuffer, uBuffer, vBuffer, videoFrameInfo.width, videoFrameInfo.height)
    }

    override fun receivePCMData(sessionId: Int, pcmBuffer: ByteBuffer?, audioFrameInfo: ThingAudioFrameInfo?, obj: Any?) {
    }

}
