// Stand-in for the Flutter embedding (not served here; an engine, kept plain): registers the Flutter plugins the Dart code uses; this
// build has none.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
