package com.melridor.dreamer

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.utils.putSpValue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The backend stand-in, started once per test JVM on a free loopback port, and the steps the app's host takes:
 * point the app's base_url setting at it, launch an activity, let the main looper and the network threads run.
 */
object TestBackend {
    val server: BackendServer by lazy { BackendServer().apply { start(0) } }

    fun pointAppAtServer() {
        BaseApplication.instance.putSpValue("base_url", "http://localhost:${server.port}/")
    }

    /** Runs the main looper for [millis] of clock time while the app's background work goes on. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Launches the activity the given one started last, as the system would. */
    fun followStart(from: Activity): Activity? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The texts a person sees on the activity's screen, top to bottom. */
    fun screenText(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }
}
