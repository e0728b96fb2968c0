// Stand-in for Umeng's vendor push channel (not served here): the Meizu channel only opens on a Meizu phone; elsewhere
// register does nothing, as on any other phone. The vendor's own push service is not reachable here, so an open
// channel is only noted.
package org.android.agoo.mezu;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        if (!"Meizu".equalsIgnoreCase(Build.MANUFACTURER)) return;
        Log.i("MeizuRegister", "Meizu push channel requested for app " + appId);
    }
}
