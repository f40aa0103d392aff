/*
 * Walks the app's start in Robolectric as a user would: the launcher activity, the activity it
 * starts for a result, a tap on its OK button, that result handed back, then the Flutter activity
 * that follows, where the test plays the Dart side. Each wait drives the main looper, and each
 * screen's visible texts are printed.
 */
package com.bravilor.jll

import android.app.Activity
import android.content.Intent
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start: Robolectric plays Android and launches the app at its launcher activity, through the
 * manifest, MainApplication and Hilt, and prints each screen. Not part of the test run (README).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("   $it") }
        // Only the most recent dialog is read, and only while it still shows, so a dismissed one
        // is not printed.
        latestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("   [dialog]")
            texts(dialog.window!!.decorView).forEach { println("   $it") }
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(cls, launch).setup().get()
        show(splash)

        waitUntil { shadowOf(splash).peekNextStartedActivityForResult() != null }
        val forResult = shadowOf(splash).nextStartedActivityForResult
        val agreement = Robolectric.buildActivity(
            Class.forName(forResult.intent.component!!.className) as Class<Activity>, forResult.intent
        ).setup().get()
        show(agreement)

        // The user agrees.
        latestDialog()!!.findViewById<android.view.View>(R.id.btn_agreement_ok).performClick()
        waitUntil { agreement.isFinishing }
        // The built activities are not linked, so the agreement's result code and intent reach the
        // splash only by this call.
        shadowOf(splash).receiveResult(forResult.intent, shadowOf(agreement).resultCode, shadowOf(agreement).resultIntent)
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val main = startNext(splash) as FlutterFragmentActivity

        // The Dart side's part: a jdd_channel handler and the two native views.
        MainApplication.getFlutterEngine()!!.dartExecutor.binaryMessenger.setMessageHandler("jdd_channel",
            BinaryMessenger.BinaryMessageHandler { _, reply -> reply.reply(ByteBuffer.wrap("[false]".toByteArray())) })
        main.showPlatformView("plugins.flutter.io/pan_gro_view", 0)
        main.showPlatformView("plugins.flutter.io/mine_view", 1)
        // The fragment may not be in place when showPlatformView returns, so the test waits for it
        // before printing.
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.frl_pan_gro) != null }
        show(main)
    }
}
