/*
 * Registers two Flutter platform view factories, for the mine view and the drama home view, once
 * both the engine binding and an activity binding are held. Each factory gets a lambda that reads
 * activityBinding when a view is created. Views are therefore built for whichever activity is
 * attached at that moment. The detach callbacks only log and clear nothing.
 */
package jdd.plugin

import android.util.Log
import androidx.fragment.app.FragmentActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class JddPlugin : FlutterPlugin, ActivityAware {
    private var flutterBinding: FlutterPlugin.FlutterPluginBinding? = null
    private var activityBinding: ActivityPluginBinding? = null

    // Both bindings are needed; whichever arrives last triggers the registration.
    private fun registerViews() {
        registerPanGroView();
        registerMineView();
    }

    private fun registerMineView() {
        // Registration is skipped until activityBinding is set. It is never cleared afterwards, so
        // the !! in the factory lambda cannot fail once a factory is registered.
        activityBinding ?: return
        val fb = flutterBinding ?: return
        // The lambda casts to FragmentActivity at view creation, so the host activity must be one,
        // or creating the view throws ClassCastException.
        fb.platformViewRegistry.registerViewFactory(
            "plugins.flutter.io/mine_view",
            MineView.createFactory { activityBinding!!.activity as FragmentActivity }
        )
    }

    private fun registerPanGroView() {
        activityBinding ?: return
        val fb = flutterBinding ?: return
        fb.platformViewRegistry.registerViewFactory(
            "plugins.flutter.io/pan_gro_view",
            PanGroView.createFactory { activityBinding!!.activity as FragmentActivity }
        )
    }

    /**
     * Only logs; the old activityBinding stays in place until
     * onReattachedToActivityForConfigChanges replaces it.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        Log.d("JddPlugin", "onDetachedFromActivityForConfigChanges")
    }

    override fun onDetachedFromActivity() {
        Log.d("JddPlugin", "onDetachedFromActivity")
    }

    /**
     * The new binding replaces the old one, so the factories make later views for the new activity
     * and no longer hold the old one.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        Log.d("JddPlugin", "onReattachedToActivityForConfigChanges")
        activityBinding = binding
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Log.d("JddPlugin", "onAttachedToEngine")
        flutterBinding = binding
        registerViews()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Log.d("JddPlugin", "onAttachedToActivity")
        activityBinding = binding
        registerViews()
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Log.d("JddPlugin", "onDetachedFromEngine")
    }
}
