package com.melridor.dreamer

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.GsonProvider
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.SpUtil
import com.melridor.dreamer.utils.AESUtils
import com.melridor.dreamer.utils.putSpValue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The backend stand-in, started once per test JVM on a free loopback port, and the steps the app's host takes:
 * point the app's base_url setting at it, launch an activity, let the main looper and the network threads run.
 */
object TestBackend {
    /**
     * start(0) lets the system pick a free port. Being lazy, one server serves every test in the
     * JVM.
     */
    val server: BackendServer by lazy { BackendServer().apply { start(0) } }

    fun pointAppAtServer() {
        // The trailing slash is needed because Retrofit requires base URLs to end in "/".
        BaseApplication.instance.putSpValue("base_url", "http://localhost:${server.port}/")
    }

    /**
     * A registered user with a stored session, as RegisterViewModel and LoginActivity leave it (the code read
     * from the stand-in, the password as AESUtils sends it, the token and user under the app's keys).
     * Room's database outlives each test's application, so unless [keepLocalData] it is emptied as on a fresh
     * install and the splash seeds it again.
     */
    fun signIn(phone: String = "13800138000", password: String = "secret123", keepLocalData: Boolean = false) {
        // Earlier screens are destroyed first, so their EventBus subscribers do not react to this
        // test.
        closeStarted()
        if (!keepLocalData) runBlocking(Dispatchers.IO) { BaseApplication.database.clearAllTables() }
        pointAppAtServer()
        val api = RetrofitClient.apiService
        val encrypted = AESUtils.encrypt(password)
        // Registers only when the server has sent no code to this phone or login fails. A known
        // phone reuses its account.
        if (server.lastCode(phone) == null || api.login(phone, encrypted).blockingFirst().code != 200) {
            api.getCheckCode(phone).blockingFirst()
            // The code is read from the server, as a text message would deliver it.
            api.register(phone, encrypted, server.lastCode(phone)!!).blockingFirst()
        }
        val login = api.login(phone, encrypted).blockingFirst().data
        // The session is kept both in memory and under SpUtil's keys, so open screens and later
        // launches both see it.
        BaseApplication.sessionKey = login.token!!
        BaseApplication.userId = login.user!!.id!!
        BaseApplication.user = login.user
        SpUtil.prefs.putValue(SpUtil.prefs.tokenKey(), login.token!!)
        SpUtil.prefs.putValue(SpUtil.prefs.userKey(), GsonProvider.getGson().toJson(login.user))
    }

    /** Runs the main looper for [millis] of clock time while the app's background work goes on. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // Idles in 50 ms steps and sleeps between them, so network threads can post their
            // replies to the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private val started = ArrayList<ActivityController<Activity>>()

    /** Launches the activity the given one started last, as the system would. */
    fun followStart(from: Activity): Activity? {
        // nextStartedActivity removes the intent it returns, so each start is followed once.
        val intent = shadowOf(from).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // Kept so closeStarted can destroy it before the next sign-in.
        return Robolectric.buildActivity(cls, intent).also { started.add(it) }.setup().get()
    }

    /** Destroys the screens an earlier test opened, as the system does once they finish, so their EventBus subscriptions end. */
    private fun closeStarted() {
        // runCatching keeps one failing destroy from stopping the rest.
        started.forEach { runCatching { it.destroy() } }
        started.clear()
    }

    /** The texts a person sees on the activity's screen, top to bottom. */
    fun screenText(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // A hidden view is skipped together with its children.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }
}
