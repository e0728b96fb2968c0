// Stand-in for Umeng's vendor push channel (not served here): the Xiaomi channel only opens on a Xiaomi phone; elsewhere
// register does nothing, as on any other phone. The vendor's own push service is not reachable here, so an open
// channel is only noted.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        if (!"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) return;
        Log.i("MiPushRegistar", "Xiaomi push channel requested for app " + appId);
    }
}
