/*
 * Checks the message centre opened from Main's notification icon, and the push entry activity that
 * handles a tapped notification's payload. rows lays out the message list and pairs each row's
 * title with whether its unread mark is visible. The first test seeds two server messages, opens
 * one, and checks that a new centre lists it as read. The second test feeds UmengActivity a
 * payload whose extra action is new_msg, first with no session and then signed in.
 */
package com.melridor.dreamer.push

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.activity.MainActivity
import com.melridor.dreamer.activity.PushDetailActivity
import com.melridor.dreamer.activity.PushMsgActivity
import com.melridor.dreamer.activity.UmengActivity
import com.melridor.dreamer.auth.LoginActivity
import com.melridor.dreamer.utils.putSpValue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The message centre (from More) and the push entry (a tapped notification's payload). */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    /** Each listed message: its title and whether its unread mark shows. */
    private fun rows(centre: Activity): List<Pair<String, Boolean>> {
        // Lays the list out so its rows are bound before they are read.
        val list = centre.findViewById<RecyclerView>(R.id.rvMsg).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        // Keeps only children that have a title view.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tvTitle) != null }
            .map { it.findViewById<TextView>(R.id.tvTitle).text.toString() to (it.findViewById<View>(R.id.readMsg).visibility == View.VISIBLE) }
    }

    @Test
    fun centreListsTheMessagesAndOpeningOneMarksItRead() {
        TestBackend.signIn("13800014001")
        val uid = TestBackend.server.userId("13800014001")!!
        TestBackend.server.addMessage(uid, "账单提醒", "今天还没有记账哦")
        TestBackend.server.addMessage(uid, "新功能", "攒钱计划上线了")
        val main = Robolectric.buildActivity(MainActivity::class.java).also { it.get().putSpValue("agree_protocol", false) }.setup().get()
        TestBackend.settle()
        main.findViewById<View>(R.id.ivNotification).performClick()
        val centre = TestBackend.followStart(main)!!.also { TestBackend.settle() }
        assertEquals(PushMsgActivity::class.java, centre.javaClass)
        // The message added last is listed first, and both start unread.
        assertEquals(listOf("新功能" to true, "账单提醒" to true), rows(centre))

        centre.findViewById<RecyclerView>(R.id.rvMsg).getChildAt(0).performClick()
        val detail = TestBackend.followStart(centre)!!.also { TestBackend.settle() }
        assertEquals(PushDetailActivity::class.java, detail.javaClass)
        assertEquals("新功能", detail.findViewById<TextView>(R.id.tvContentTitle).text.toString())
        // The read mark is kept at the stand-in: a centre opened again lists it read.
        val again = Robolectric.buildActivity(PushMsgActivity::class.java).setup().get().also { TestBackend.settle() }
        assertEquals(listOf("新功能" to false, "账单提醒" to true), rows(again))
    }

    @Test
    fun pushWithNewMsgOpensTheCentreOrLoginWithoutSession() {
        // The payload travels as a JSON string in the "body" extra.
        val payload = Intent().putExtra("body", """{"display_type":"notification","msg_id":"m1","body":{},"extra":{"action":"new_msg"}}""")
        // Builds UmengActivity with the payload, settles, and returns the activity it started; the
        // !! fails if none was started.
        fun tap() = Robolectric.buildActivity(UmengActivity::class.java, payload).setup().get().let {
            TestBackend.settle()
            TestBackend.followStart(it)!!
        }
        // Only points the app at the server without signing in, so there is no session and the
        // push leads to LoginActivity.
        TestBackend.pointAppAtServer()
        assertEquals(LoginActivity::class.java, tap().javaClass)
        TestBackend.signIn("13800014002")
        val centre = tap()
        assertEquals(PushMsgActivity::class.java, centre.javaClass)
        // The centre is told it was opened from a push through the "from" extra.
        assertEquals("push", centre.intent.getStringExtra("from"))
    }
}
