/*
 * Hosts a Flutter UI and carries its network requests to native code. configureFlutterEngine
 * registers the plugins and opens two method channels: one receives calls from Flutter and the
 * other sends results back. handleMethodRequest maps each method name to a FlutterNetModel call.
 * When the JSON comes back, it invokes a matching method whose name ends in Response on the
 * response channel; the MethodChannel.Result is not used for this. Method names with no match are
 * only logged.
 */
package com.melridor.dreamer.flutter

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainFlutterActivity : FlutterFragmentActivity() {

    companion object {
        private const val logTag = "MoreFlutterFragment"

        private const val requestChannelName = "com.example.dreamer/flutter/net/request"

        private const val responseChannelName = "com.example.dreamer/flutter/net/response"
    }

    /**
     * Assigned in setupMethodChannels during engine setup on the main thread; responses are sent
     * later from the model's callbacks, after it is set.
     */
    private lateinit var responseChannel: MethodChannel

    /**
     * Created through ViewModelProvider on first use, so the same FlutterNetModel and its running
     * requests outlive configuration changes.
     */
    private val netModel: FlutterNetModel by lazy {
        ViewModelProvider(this)[FlutterNetModel::class.java]
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        setupMethodChannels(flutterEngine)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun setupMethodChannels(flutterEngine: FlutterEngine) {
        // 1.初始化
        MethodChannel(
            flutterEngine.dartExecutor,
            requestChannelName
        ).setMethodCallHandler { methodCall, result ->
            handleMethodRequest(methodCall, result)
        }
        responseChannel = MethodChannel(
            flutterEngine.dartExecutor,
            responseChannelName
        )
    }

    /**
     * Each branch starts an asynchronous request and returns at once; the data reaches Flutter
     * later as a separate invokeMethod call on the response channel.
     */
    private fun handleMethodRequest(methodCall: MethodCall, result: MethodChannel.Result) {
        Log.d(logTag, "receive flutter request:${methodCall.method},data:${methodCall.arguments}")
        when(methodCall.method) {
            "addReadingNote" -> {
                netModel.saveReadingNote(
                    methodCall.argument("data")
                ) { data ->
                    Log.d(logTag, "add reading note response:$data")
                    responseChannel.invokeMethod("addReadingNoteResponse", data)
                }
                // Returning here skips the error logging at the end, which runs only when no
                // branch matched.
                return
            }
            "getReadingNotes" -> {
                // A missing key makes argument return null, which makes the model drop the
                // request, so no response method is ever invoked.
                netModel.getReadingNotes(
                    methodCall.argument("bookName"),
                    methodCall.argument("sort"),
                    methodCall.argument("page"),
                    methodCall.argument("limit")
                ) { data ->
                    responseChannel.invokeMethod("getReadingNotesResponse", data)
                }
                return
            }
            "deleteReadingNote" -> {
                netModel.deleteReadingNote(
                    methodCall.argument("data")
                ) { data ->
                    responseChannel.invokeMethod("deleteReadingNoteResponse", data)
                }
                return
            }
            "updateReadingNote" -> {
                netModel.updateReadingNote(
                    methodCall.argument("data")
                ) { data ->
                    responseChannel.invokeMethod("updateReadingNoteResponse", data)
                }
                return
            }
        }

        // Reached only for method names not listed above; nothing is sent back to Flutter for
        // them.
        Log.e(logTag, "==============================================")
        Log.e(logTag, "Not Found Handle Flutter Method:${methodCall.method}")
        Log.e(logTag, "==============================================")
    }
}
