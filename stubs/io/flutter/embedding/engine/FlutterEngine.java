// Stand-in for the Flutter embedding (not served here; an engine, kept plain): an engine; it holds the messenger (DartExecutor) its
// channels talk over. No Dart code runs.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /**
     * Does nothing here; the real engine frees its resources.
     */
    public void destroy() {
    }
}
