/*
 * Sets a window's status bar to a solid color and chooses dark or default icons.
 */
package com.melridor.dreamer.util

import android.view.View
import android.view.Window
import android.view.WindowManager

class StatusBarUtils {
    companion object {
        fun applyStatusBar(window: Window, color: Int, lightMode: Int) {
            // 实现设置状态栏颜色和模式的逻辑
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
            // Only lightMode 1 sets the light-status-bar flag; any other value clears every system
            // UI visibility flag, not only that one.
            if (lightMode == 1) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility = 0
            }
        }
    }
}
