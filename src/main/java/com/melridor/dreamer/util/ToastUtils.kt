/*
 * Shows centered short toasts from any Context or ViewModel. One file-level Toast and its creation
 * time are kept, so rapid messages reuse it instead of stacking. ViewModel calls go through the
 * application instance, and the ToastUtils object forwards to the top-level functions. logInfo and
 * logDebug have empty bodies.
 */
package com.melridor.dreamer.util

import android.content.Context
import android.graphics.Point
import android.view.Gravity
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.ViewModel

private var currentToast: Toast? = null
private var lastToastTime: Long = 0

fun getWindowSize(): Point {
    val point = Point()
    val wm = BaseApplication.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    wm.defaultDisplay.getSize(point)
    return point
}

fun Context.showToast(s: String?): Unit {
    if (s != null && s.isNotEmpty()) {
        // A new toast is made only when none exists or more than 4000 ms have passed since the
        // last one was created. For example, a message 3 s after creation only changes the old
        // toast's text. lastToastTime is reset only on creation, not on reuse.
        if (currentToast == null || System.currentTimeMillis() - lastToastTime > 4000) {
            lastToastTime = System.currentTimeMillis()
            currentToast = Toast.makeText(applicationContext, s, Toast.LENGTH_SHORT)
            currentToast!!.setGravity(Gravity.CENTER, 0, 0)
        } else {
            // 4 秒内复用同一个 Toast，只更新文字
            currentToast?.apply {
                setText(s)
            }
        }
        currentToast?.show()
    }
}

fun logInfo(message: String) {
}

fun logDebug(message: String) {
}

fun ViewModel.showToast(s: String?) {
    BaseApplication.instance.showToast(s)
}

/**
 * 调用处写作 ToastUtils.xxx(…) 的形式，转到上面的函数
 */
object ToastUtils {
    fun showToast(context: Context?, s: String?) {
        context?.showToast(s)
    }

    fun showToast(model: ViewModel, s: String?) {
        model.showToast(s)
    }

    fun logInfo(message: String) = com.melridor.dreamer.util.logInfo(message)

    fun logDebug(message: String) = com.melridor.dreamer.util.logDebug(message)

    fun getWindowSize(): Point = com.melridor.dreamer.util.getWindowSize()
}
