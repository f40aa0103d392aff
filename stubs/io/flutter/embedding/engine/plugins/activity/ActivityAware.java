/*
 * Plain stand-in for part of Flutter's Android embedding (a host engine that no registry here
 * serves): only the members this app calls, plus what lets a run or test play the Dart side.
 */
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
