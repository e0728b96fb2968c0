// Stand-in for Umeng's vendor push channel (not served here): receives the Meizu push service's broadcasts, which
// only a Meizu phone sends; the message is written to the log.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MeizuPushReceiver", "Meizu push broadcast " + intent.getAction());
    }
}
