// Stand-in for Umeng common (served, but it reports to its maker's servers and Umeng push ships Android .so files,
// so they can't run under Robolectric): holds the app key, channel and push secret the app initialises it with.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean logEnabled = false;
    private static volatile String appkey;
    private static volatile String channel;
    private static volatile String pushSecret;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appkey = appkey;
        UMConfigure.channel = channel;
        UMConfigure.pushSecret = pushSecret;
        if (logEnabled) Log.d("UMConfigure", "initialized: appkey " + appkey + ", channel " + channel);
    }

    /** Whether init has run with an app key. */
    public static boolean getInitStatus() {
        return appkey != null && !appkey.isEmpty();
    }

    public static String getChannel() {
        return channel;
    }
}
