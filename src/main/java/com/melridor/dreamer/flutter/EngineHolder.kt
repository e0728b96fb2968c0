package com.melridor.dreamer.flutter

import android.content.Context
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor

/**
 * Keeps one FlutterEngine per id in FlutterEngineCache, so a FlutterFragment built with
 * withCachedEngine(id) finds it; the engine is created and started on the first request.
 */
object EngineHolder {

    fun getEngine(context: Context, engineId: String, entrypoint: String): FlutterEngine {
        // A cached engine is returned as it is; entrypoint is used only the first time an id is
        // asked for.
        FlutterEngineCache.getInstance().get(engineId)?.let { return it }
        val engine = FlutterEngine(context)
        // Started before it is cached, so a fragment attaching by id gets an engine already
        // running this entrypoint.
        engine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint("flutter_assets", entrypoint))
        FlutterEngineCache.getInstance().put(engineId, engine)
        return engine
    }
}
