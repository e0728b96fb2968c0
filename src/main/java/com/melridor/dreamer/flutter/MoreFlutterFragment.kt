/*
 * Hosts a Flutter screen on a shared, cached engine and relays its network requests to a native
 * view model. onViewCreated gets the engine from EngineHolder under engineId. It then adds or
 * reuses a FlutterFragment bound to that same cached engine, and opens two method channels on the
 * engine's messenger. Dart calls arrive on the request channel and go to FlutterNetModel. Each
 * answer goes back as a separate "...Response" call on the response channel, not through the
 * call's result. setupChannels needs engine to be set already, and responseChannel can only be
 * used after setupChannels has run.
 */
package com.melridor.dreamer.flutter

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.melridor.dreamer.R
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MoreFlutterFragment : Fragment() {

    private val logTag = "MoreFlutterFragment"
    private val engineId = "main"
    private val flutterFragmentTag = "MoreFlutterFragment.flutter"
    /**
     * Scoped to this fragment and created on first use, which is the first Dart request handled.
     */
    private val model by lazy { ViewModelProvider(this)[FlutterNetModel::class.java] }

    private val requestChannelName = "com.zhangws.dreamer/flutter/net/request"
    private val responseChannelName = "com.zhangws.dreamer/flutter/net/response"

    /**
     * Assigned in onViewCreated; setupChannels and everything reached from it rely on that having
     * happened.
     */
    private lateinit var engine: FlutterEngine
    lateinit var fragment: FlutterFragment
    private lateinit var responseChannel: MethodChannel

    /**
     * Picks the model call by method name; a name not listed falls through the when and nothing is
     * done. Each argument is read by key from the call, so a missing key passes null on to the
     * model.
     */
    private fun handleMethodRequest(call: MethodCall, result: MethodChannel.Result) {
        Log.d(logTag, "receive flutter request:${call.method},data:${call.arguments}")
        when (call.method) {
            "getReadingNotes" -> {
                model.getReadingNotes(
                    call.argument("bookName"),
                    call.argument("sort"),
                    call.argument("page"),
                    call.argument("limit")
                ) {
                    // The reply is a new call on the response channel, so the Dart side tells
                    // replies apart by this method name.
                    responseChannel.invokeMethod("getReadingNotesResponse", it)
                }
            }
            "saveReadingNote" -> {
                model.saveReadingNote(call.argument("data")) {
                    responseChannel.invokeMethod("saveReadingNoteResponse", it)
                }
            }
        }
    }

    private fun setupChannels() {
        // Registers the handler for requestChannelName on this engine's messenger; a later
        // registration under the same name takes its place.
        MethodChannel(
            engine.dartExecutor.binaryMessenger,
            requestChannelName
        ).setMethodCallHandler { call, result -> handleMethodRequest(call, result) }


        responseChannel = MethodChannel(
            engine.dartExecutor.binaryMessenger,
            responseChannelName
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_find, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Passes the resume on to the embedded FlutterFragment, which onViewCreated has already
        // assigned by the time onResume runs.
        fragment.onPostResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()

        // Passing the same engineId to withCachedEngine below is what ties the FlutterFragment to
        // this engine.
        engine = EngineHolder.getEngine(activity, engineId, "main")

        // Added through the parent manager into R.id.container, not into this fragment's own view
        // tree. An instance already held by the parent manager is reused.
        fragment = parentFragmentManager.findFragmentByTag(flutterFragmentTag) as? FlutterFragment
            ?: FlutterFragment.withCachedEngine(engineId).build<FlutterFragment>().also {
                parentFragmentManager.beginTransaction()
                    .add(R.id.container, it, flutterFragmentTag).commit()
            }

        // Must come after engine is assigned above, because both channels are built on its
        // messenger.
        setupChannels()
    }

    fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Keyed by view id and emptied by clearViews when the view is destroyed.
     */
    val views = mutableMapOf<Int, View>()

}
