// Stand-in for Umeng push (served, but it ships Android .so files and registers with its maker's servers, so it
// can't run under Robolectric): the activity a tapped push notification opens; the message it was started with
// (extra "body") is handed to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("body")) onMessage(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("body")) onMessage(intent);
    }

    /** The push message, in the intent's "body" extra. */
    public void onMessage(Intent intent) {
    }
}
