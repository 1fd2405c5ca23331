/*
 * Top-level helpers for the device list. Service lookup and resource access go through the
 * application held by MicroContext. The other functions are small utilities for parsing, home ids,
 * finding an Activity, bounds-checked list access and main-thread execution.
 */
package com.calverex.smart.device.list.api.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import java.util.LinkedHashMap
import kotlin.reflect.KClass

/**
 * 获取服务
 */
fun <T : Any> getService(clz: KClass<T>): T? {
    return MicroContext.findServiceByInterface(clz.qualifiedName)
}

fun getStringGlobal(res: Int): String {
    return MicroContext.getApplication().getString(res)
}

fun getDimGlobal(res: Int): Int {
    return MicroContext.getApplication().resources.getDimensionPixelSize(res)
}

fun getColorGlobal(@ColorRes color: Int): Int {
    return ContextCompat.getColor(MicroContext.getApplication(), color)
}

fun logDevList(msg: String) {
    L.i("new_device_list", msg)
}

fun String.parseDpsMap(): Map<String, Any> {
    return JSONObject.parseObject(this, object : TypeReference<LinkedHashMap<String, Any>>() {})
}

/**
 * 去除home前缀
 */
fun String.removeHomePrefix(): String {
    return when {
        // For example, "dev-123" becomes "123" and "group-7" becomes "7"; any other string is
        // returned unchanged.
        startsWith("dev-") -> this.substring(4)
        startsWith("group-") -> this.substring(6)
        else -> this
    }
}

fun Context.getActivity(): Activity? {
    if (this is Activity) {
        return this
    }
    if (this is ContextWrapper) {
        // Recurses through nested wrappers until an Activity is found, and returns null when the
        // chain ends in a context that is not a wrapper.
        return this.baseContext.getActivity()
    }
    return null
}

fun <T> List<T>.safeGetFromList(position: Int): T? {
    // Out-of-range positions, including negatives and any index on an empty list, give null
    // instead of throwing.
    return if (position in 0 until size) {
        get(position)
    } else {
        null
    }
}

private val handler: Handler by lazy {
    Handler(Looper.getMainLooper())
}


/**
 * 保证运行在UI线程
 */
fun runOnUiThread(runner: Runnable) {
    // On the main thread the runner executes synchronously; from any other thread it is queued on
    // the lazily created main-looper handler and runs later.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        runner.run()
    } else {
        handler.post(runner)
    }
}
