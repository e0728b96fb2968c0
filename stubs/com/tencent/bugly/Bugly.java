// Stand-in for Bugly (served, but its crash reports and upgrade checks go to its maker's servers and it ships
// Android .so files, so it can't run under Robolectric): init installs a crash handler that reports an uncaught
// exception to the log, with the app id and channel, then hands it on to the handler that was there before.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {
    private static final String TAG = "CrashReport";
    private static volatile boolean initialized = false;

    public static synchronized void init(Context context, String appId, boolean isDebug, CrashReport.UserStrategy strategy) {
        if (initialized) return;
        initialized = true;
        final String channel = strategy == null ? null : strategy.getAppChannel();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Log.e(TAG, "crash in app " + appId + " (channel " + channel + "), thread " + thread.getName(), throwable);
            if (previous != null) previous.uncaughtException(thread, throwable);
        });
        if (isDebug) Log.d(TAG, "Bugly initialized for app " + appId + ", channel " + channel);
    }
}
