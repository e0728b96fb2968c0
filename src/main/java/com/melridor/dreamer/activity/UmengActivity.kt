/*
 * Handles a tapped push notification: onMessage parses the JSON "body" extra into a PushMsg and
 * stores its extra. About one second later, the handler routes to that push's target through
 * PushNavigator and closes this activity. The stored extra is read back through the extra getter,
 * and an empty Extra is used when none was stored.
 */
package com.melridor.dreamer.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import com.umeng.message.UmengNotifyClickActivity
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Extra
import com.melridor.dreamer.bean.PushMsg
import com.melridor.dreamer.util.GsonProvider

/**
 * 友盟activity
 */
class UmengActivity : UmengNotifyClickActivity() {

    private var pushExtra: Extra? = null

    /**
     * A Handler built without a Looper uses the looper of the thread that constructs the activity,
     * so routing and finish() run there.
     */
    private val messageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Message 1 is the delayed routing signal posted from onMessage.
                1 -> {
                    PushNavigator.openPushTarget(this@UmengActivity, extra
                            ?: Extra(), false)
                    this@UmengActivity.finish()
                }

            }
        }
    }

    val extra: Extra?
        get() = pushExtra

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        val body = intent.getStringExtra("body")
        val pushMsg = GsonProvider.getGson().fromJson(body, PushMsg::class.java)
        Log.e("push", "onMessage:$body")
        // If body is null, Gson returns null and reading extra throws. The catch then logs it and
        // no routing is posted.
        try {
            pushExtra = pushMsg.extra
            //路由
            messageHandler.sendEmptyMessageDelayed(1, 1000)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
