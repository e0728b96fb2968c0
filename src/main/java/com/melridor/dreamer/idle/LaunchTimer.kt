/*
 * Records two wall-clock times in shared companion fields and logs the gap between them as the
 * launch time.
 */
package com.melridor.dreamer.idle

import android.util.Log

/**
 * 描述：测试启动时间
 */
class LaunchTimer {

    companion object {
        private var appStartTime: Long = 0
        private var appSuccessTime: Long = 0
        private var launchTime: Long = 0
        private const val TAG = "LaunchTimeTester"

        fun recordAppStart() {
            appStartTime = System.currentTimeMillis()
            Log.d(TAG, "application start:" + appStartTime)
        }

        fun recordAppSuccess() {
            appSuccessTime = System.currentTimeMillis()
            Log.d(TAG, "application success:" + appSuccessTime)
        }

        /**
         * Returns success minus start in milliseconds; for example, start 5000 and success 5800
         * give 800. If only recordAppStart was called, the result is negative.
         */
        fun computeLaunchTime(): Long {
            launchTime = appSuccessTime - appStartTime
            Log.d(TAG, "launcher Time:" + launchTime)
            return launchTime
        }
    }
}
