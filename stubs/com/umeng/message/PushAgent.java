// Stand-in for Umeng push (served, but it ships Android .so files and registers with its maker's servers, so it
// can't run under Robolectric). register issues this device's token itself (kept in the app's preferences, so it
// stays the same) and reports it through the callback on the main thread; it fails while UMConfigure.init has not
// run. No push message is delivered.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private int displayNotificationNumber = 0;
    private boolean pushCheck = true;
    private boolean appStarted = false;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    public void setPushCheck(boolean pushCheck) {
        this.pushCheck = pushCheck;
    }

    /** Counts the app's start, as each activity's onCreate reports it. */
    public void onAppStart() {
        appStarted = true;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!UMConfigure.getInitStatus()) {
                callback.onFailure("-9", "UMConfigure.init has not been called");
                return;
            }
            callback.onSuccess(getRegistrationId());
        });
    }

    /** This device's token, issued on first use. */
    public String getRegistrationId() {
        SharedPreferences sp = context.getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            // This stub makes the token locally: 32 hex digits of one random UUID plus 12 of
            // another, 44 in all. Umeng push has its servers issue it.
            token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            sp.edit().putString("device_token", token).apply();
        }
        return token;
    }
}
