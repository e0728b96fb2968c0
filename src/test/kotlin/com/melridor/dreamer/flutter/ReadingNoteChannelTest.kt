/*
 * Covers reading notes passing through Flutter method channels to the app's handler and back.
 * foundNew hosts a new FoundNewFragment in a bare FragmentActivity, and a click on its empty-note
 * view starts MainFlutterActivity with the add route. The test plays the Dart side. It registers a
 * handler on the response channel that records each reply by method name, then invokes methods on
 * the request channel of that activity's engine. A second host built afterwards confirms that the
 * Found card reads the saved note.
 */
package com.melridor.dreamer.flutter

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.melridor.dreamer.R
import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.fragment.FoundNewFragment
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Reading notes: FoundNewFragment opens MainFlutterActivity; a call arriving on its request channel (as the Dart
 * side sends it) runs the app's handler (FlutterNetModel) against the backend stand-in, and the answer comes back
 * on the response channel.
 */
@RunWith(RobolectricTestRunner::class)
class ReadingNoteChannelTest {

    private fun foundNew(): Pair<FragmentActivity, FoundNewFragment> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Sets a FrameLayout with R.id.container as content so the add transaction has a
        // container. commitNow makes the fragment's view exist before this returns.
        host.setContentView(FrameLayout(host).apply { id = R.id.container })
        val fragment = FoundNewFragment()
        host.supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()
        TestBackend.settle()
        return host to fragment
    }

    @Test
    fun noteSavedThroughTheChannelIsReadBack() {
        TestBackend.signIn("13911600021")
        val (host, fragment) = foundNew()
        fragment.requireView().findViewById<LinearLayout>(R.id.llEmptyReadingNote).performClick()
        val flutter = TestBackend.followStart(host) as MainFlutterActivity
        assertEquals("reading_note_add_page", flutter.intent.getStringExtra("route"))

        val messenger = flutter.flutterEngine.dartExecutor
        // Replies are keyed by method name, so a later reply to the same method overwrites the
        // earlier one.
        val replies = LinkedHashMap<String, String>()
        MethodChannel(messenger, "com.example.dreamer/flutter/net/response")
            .setMethodCallHandler { call, _ -> replies[call.method] = call.arguments as String }
        val request = MethodChannel(messenger, "com.example.dreamer/flutter/net/request")

        // The note goes over as a raw JSON string under "data".
        val note = """{"bookName":"Walden","chapter":"Economy","note":"Simplify, simplify.","time":"2024-05-01 08:00"}"""
        request.invokeMethod("addReadingNote", mapOf("data" to note))
        TestBackend.settle()
        // The reply is a JSON string, checked only for a 200 code.
        assertTrue(replies["addReadingNoteResponse"]!!.contains("\"code\":200"))

        request.invokeMethod("getReadingNotes", mapOf("bookName" to "Walden", "sort" to "desc", "page" to 0, "limit" to 10))
        TestBackend.settle()
        assertTrue(replies["getReadingNotesResponse"]!!.contains("Simplify, simplify."))

        // The Found card shows the latest note once the screen is back.
        val (again, _) = foundNew()
        // The card shows the book, chapter, note text and the date part of the time.
        assertTrue(TestBackend.screenText(again).containsAll(listOf("Walden", "Economy", "Simplify, simplify.", "2024-05-01")))
    }
}
