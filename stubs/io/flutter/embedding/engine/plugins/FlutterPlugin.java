/*
 * Plain stand-in for part of Flutter's Android embedding (a host engine that no registry here
 * serves): only the members this app calls, plus what lets a run or test play the Dart side.
 */
package io.flutter.embedding.engine.plugins;

import io.flutter.plugin.platform.PlatformViewRegistry;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /**
     * Only the platform view registry is held here; Flutter's binding also gives the application
     * context and binary messenger.
     */
    class FlutterPluginBinding {
        private final PlatformViewRegistry platformViewRegistry;

        public FlutterPluginBinding(PlatformViewRegistry platformViewRegistry) {
            this.platformViewRegistry = platformViewRegistry;
        }

        public PlatformViewRegistry getPlatformViewRegistry() {
            return platformViewRegistry;
        }
    }
}
