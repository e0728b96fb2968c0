// Stand-in for Umeng's vendor push channel (not served here): the Huawei channel only opens on a Huawei or Honor
// phone; elsewhere register does nothing, as on any other phone. The vendor's own push service is not reachable
// here, so an open channel is only noted.
package org.android.agoo.huawei;

import android.app.Application;
import android.os.Build;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Application application) {
        if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && !"HONOR".equalsIgnoreCase(Build.MANUFACTURER)) return;
        Log.i("HuaWeiRegister", "Huawei push channel requested for " + application.getPackageName());
    }
}
