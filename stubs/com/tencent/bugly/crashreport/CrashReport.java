// Stand-in for Bugly (served, but its crash reports and upgrade checks go to its maker's servers and it ships
// Android .so files, so it can't run under Robolectric): the settings Bugly.init takes.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static class UserStrategy {
        private final Context context;
        private String appChannel;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public String getAppChannel() {
            return appChannel;
        }
    }
}
