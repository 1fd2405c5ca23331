/*
 * Ends a recording at the window's next pre-draw. It unregisters itself, then posts to the main
 * looper so the Recorder is closed and removed from FrameRecorder.
 */
package com.calverex.smart.device.list.api.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver

internal class DrawObserver(
    private val activity: Activity,
    private val recorder: Recorder
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        activity.window.decorView.viewTreeObserver.removeOnPreDrawListener(this) //注销监听器，防止重复调用
        Handler(Looper.getMainLooper()).post {//等待页面绘制全部完成
            recorder.endProcess()
            FrameRecorder.recordeEnded(recorder)
        }
        // Returning true lets the pending draw go ahead.
        return true
    }

}
