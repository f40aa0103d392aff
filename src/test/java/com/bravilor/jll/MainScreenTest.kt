/*
 * Tests MainActivity together with the Flutter engine that MainApplication keeps. It covers
 * JddPlugin's platform views for drama home and mine, the drama home fragment's wait for the SDK,
 * the mine page's items and its teen mode exchange over jdd_channel, and JddChannel's message
 * coding. dart plays the Dart side of a channel, recording each message and replying with raw JSON
 * bytes. In a reply, a one-element array is a result, a three-element array is an error, and no
 * reply means not implemented.
 */
package com.bravilor.jll

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import channel.JddChannel
import com.bravilor.jll.ui.*
import com.bytedance.sdk.dp.*
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformViewRegistry
import java.nio.ByteBuffer
import jdd.plugin.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * View type ids given to the platform view registry for the drama home and mine views.
 */
private const val PAN = "plugins.flutter.io/pan_gro_view"
private const val MINE = "plugins.flutter.io/mine_view"

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Every call builds and sets up a new MainActivity.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Decodes the buffer's remaining bytes as UTF-8 and leaves the buffer consumed.
     */
    private fun text(b: ByteBuffer) = String(ByteArray(b.remaining()).also { b.get(it) })

    /** Plays the Dart side of channel [ch]: records each call, answers [reply] (null: nothing). */
    private fun dart(reply: String?, calls: MutableList<String> = mutableListOf(), ch: String = "jdd_channel",
                     m: DartExecutor = MainApplication.getFlutterEngine()!!.dartExecutor) =
        m.setMessageHandler(ch) { msg, r -> calls += text(msg); r.reply(reply?.let { ByteBuffer.wrap(it.toByteArray()) }) }

    /** The Dart side shows the mine view; returns MineFragment's view, found in frl_mine. */
    private fun mine(a: MainActivity): View {
        a.showPlatformView(MINE, 1)
        // The fragment is added after showPlatformView returns, so the test polls for it.
        waitUntil { a.supportFragmentManager.findFragmentById(R.id.frl_mine) is MineFragment }
        return a.supportFragmentManager.findFragmentById(R.id.frl_mine)!!.requireView()
    }

    @Test
    fun mainScreenKeepsEngineAndRegistersViews() {
        val a = main()
        // The activity uses the application's engine instead of making its own.
        val f = FlutterFragmentActivity::class.java.getDeclaredField("flutterEngine").apply { isAccessible = true }
        assertSame(f.get(a), MainApplication.getFlutterEngine())
        val reg = MainApplication.getFlutterEngine()!!.platformViewRegistry
        // The activity binding before the engine binding; and the engine binding alone.
        val early = PlatformViewRegistry().also { JddPlugin().apply { onAttachedToActivity(ActivityPluginBinding(a)); onAttachedToEngine(FlutterPluginBinding(it)) } }
        // The app's registry and one filled in the other attach order must both create each view
        // type.
        for (r in listOf(reg, early)) {
            assertTrue(r.create(a, PAN, 0, null) is PanGroView)
            assertTrue(r.create(a, MINE, 0, null) is MineView)
        }
        // After a configuration change, views are made for the new activity.
        val b = main()
        val moved = PlatformViewRegistry().also { JddPlugin().apply { onAttachedToEngine(FlutterPluginBinding(it)); onAttachedToActivity(ActivityPluginBinding(a))
            onDetachedFromActivityForConfigChanges(); onReattachedToActivityForConfigChanges(ActivityPluginBinding(b)) } }
        // Views created after reattaching take the new activity b as their context, not a.
        val v = moved.create(b, MINE, 0, null).view!!
        b.addContentView(v, ViewGroup.LayoutParams(-1, -1))
        assertSame(b, v.context)
        val none = PlatformViewRegistry().also { JddPlugin().onAttachedToEngine(FlutterPluginBinding(it)) }
        // With no activity attached, creating a mine view throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { none.create(a, MINE, 0, null) }
    }

    @Test
    fun dramaHomeWaitsForSdkAndOpensDetail() {
        // Clears the SDK's started flag, so the drama home has to wait for start.
        DPSdk::class.java.getDeclaredField("started").apply { isAccessible = true }.set(null, false)
        val a = main()
        a.showPlatformView(PAN, 0)
        // Gives any background loading time and runs the main looper, so finding no fragment
        // before start is meaningful.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        val before = a.supportFragmentManager.findFragmentById(R.id.frl_pan_gro)
        DPSdk.start(a)
        assertNull(before)
        // Starting the SDK lets the fragment appear; entering a drama then opens DetailActivity
        // for Sea with index 3.
        waitUntil { a.supportFragmentManager.findFragmentById(R.id.frl_pan_gro) is DramaHomeFragment }
        (a.supportFragmentManager.findFragmentById(R.id.frl_pan_gro) as DramaHomeFragment)
            .enterDrama(DPDrama().apply { id = 41; index = 3; title = "Sea" })
        val d = startNext(a) as DetailActivity
        assertEquals(listOf("Sea #3"), texts(d.findViewById(R.id.fl_container)))
    }

    @Test
    fun disposedDramaHomeLeavesNothingBehind() {
        DPSdk::class.java.getDeclaredField("started").apply { isAccessible = true }.set(null, false)
        val a = main()
        val fm = a.supportFragmentManager
        // The Dart side shows a drama home view, disposes of it and takes its view away.
        fun showAndDispose(loaded: Boolean) {
            // Creates the view straight from the registry and puts it in the window; when loaded
            // is true, it first waits for the fragment.
            val pv = MainApplication.getFlutterEngine()!!.platformViewRegistry.create(a, PAN, 0, null)
            a.addContentView(pv.view, ViewGroup.LayoutParams(-1, -1))
            if (loaded) waitUntil { fm.findFragmentById(R.id.frl_pan_gro) is DramaHomeFragment }
            pv.dispose()
            (pv.view!!.parent as ViewGroup).removeView(pv.view)
        }
        // Disposed before the SDK starts, so starting the SDK afterwards must not add the
        // fragment.
        showAndDispose(false)
        DPSdk.start(a)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fm.findFragmentById(R.id.frl_pan_gro))
        // Disposed after loading, so the fragment is removed once the main looper runs.
        showAndDispose(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fm.findFragmentById(R.id.frl_pan_gro))
    }

    @Test
    fun mineViewKeepsOneLayout() {
        val a = main()
        mine(a)
        // A second mine view while the first is shown; its view getter returns the same instance
        // on every call.
        val pv = MainApplication.getFlutterEngine()!!.platformViewRegistry.create(a, MINE, 2, null)
        assertSame(pv.view, pv.view)
    }

    @Test
    fun mineItemsOpenPagesAndTrack() {
        val a = main()
        val v = mine(a)
        // Each item except history opens WebActivity with its page in LOAD_URL; history opens
        // HistoryActivity with none. Each click logs a mine_<event>_click track with no
        // properties.
        for ((item, url, event) in listOf(
            Triple(R.id.privacyItem, "https://app.example/privacy.shtml", "privacy_protocol"),
            Triple(R.id.agreementItem, "https://app.example/agreement.shtml", "user_protocol"),
            Triple(R.id.recordItem, "https://beian.miit.gov.cn", "miit_record"),
            Triple(R.id.historyItem, null, "history"))) {
            v.findViewById<View>(item).performClick()
            val i = shadowOf(a).nextStartedActivity
            assertEquals((if (url == null) HistoryActivity::class else WebActivity::class).java.name, i.component!!.className)
            assertEquals(url, i.getStringExtra("LOAD_URL"))
            assertEquals("track mine_${event}_click {}", ShadowLog.getLogsForTag("TDAnalytics").last().msg)
        }
    }

    @Test
    fun teenModeFollowsDartSide() {
        // on is the Dart side's teen mode, starting as on.
        var on = true
        val calls = mutableListOf<String>()
        val a = main()
        // The Dart side: isTeenMode answers the mode; toggleTeenMode flips it and answers null.
        MainApplication.getFlutterEngine()!!.dartExecutor.setMessageHandler("jdd_channel") { msg, r ->
            calls += JSONObject(text(msg)).getString("method")
            // Only toggleTeenMode flips the mode; each reply is a one-element JSON array holding
            // the answer.
            if (calls.last() == "toggleTeenMode") on = !on
            r.reply(ByteBuffer.wrap((if (calls.last() == "toggleTeenMode") "[null]" else "[$on]").toByteArray()))
        }
        val v = mine(a)
        fun shown() = v.findViewById<TextView>(R.id.teenModeItem).text.toString() to v.findViewById<View>(R.id.historyItem).visibility
        // With the mode on, the item reads label_teen_mode_on and the history item is hidden.
        assertEquals(a.getString(R.string.label_teen_mode_on) to View.GONE, shown())
        v.findViewById<View>(R.id.teenModeItem).performClick()
        // A click toggles and then asks again, giving three calls in this order; the page then
        // shows the off state.
        assertEquals(listOf("isTeenMode", "toggleTeenMode", "isTeenMode"), calls)
        assertEquals(a.getString(R.string.label_teen_mode_off) to View.VISIBLE, shown())
        // An error, a null result or no Dart handler leaves the page as it was.
        for (reply in listOf("[\"E\",\"m\",null]", "[null]", null)) {
            // Each round uses a fresh activity, and the page must show the off label with a
            // visible history item.
            val b = main()
            reply?.let { dart(it) }
            val w = mine(b)
            assertEquals(b.getString(R.string.label_teen_mode_off), w.findViewById<TextView>(R.id.teenModeItem).text)
            assertEquals(View.VISIBLE, w.findViewById<View>(R.id.historyItem).visibility)
        }
        // A reply that comes after the page has gone is taken without failing.
        val late = mutableListOf<BinaryMessenger.BinaryReply>()
        val c = main()
        // Holds replies unanswered until the mine fragment has been removed.
        MainApplication.getFlutterEngine()!!.dartExecutor.setMessageHandler("jdd_channel") { _, r -> late += r }
        mine(c)
        c.supportFragmentManager.beginTransaction().remove(c.supportFragmentManager.findFragmentById(R.id.frl_mine)!!).commitNow()
        late.single().reply(ByteBuffer.wrap("[true]".toByteArray()))
    }

    @Test
    fun jddChannelCodesCallsAndReplies() {
        // A bare DartExecutor, so JddChannel is tested apart from the app's engine.
        val m = DartExecutor()
        val sent = mutableListOf<String>()
        val got = mutableListOf<String>()
        val cb = object : JddChannel.Callback {
            override fun success(result: Any?) { got += "s $result" }
            override fun error(errorCode: String, message: String?, details: Any?) { got += "e $errorCode ${message ?: "-"} ${details ?: "-"}" }
            override fun notImplemented() { got += "n" }
        }
        // Each reply is tried in turn: [5] gives success 5, a three-element array gives error with
        // null parts printed as "-", and no reply gives notImplemented.
        val ch = JddChannel(m, "c")
        for (reply in listOf("[5]", "[\"C\",\"bad\",{\"k\":1}]", "[\"C\",null,null]", null)) {
            dart(reply, sent, "c", m)
            ch.invokeMethod("go", mapOf("a" to 1), cb)
        }
        // With the handler removed, the call also ends in notImplemented.
        m.setMessageHandler("c", null)
        ch.invokeMethod("go", null, cb)
        assertEquals(listOf("s 5", "e C bad {\"k\":1}", "e C - -", "n", "n"), got)
        // A call is sent as JSON with method and args keys.
        assertEquals("{\"method\":\"go\",\"args\":{\"a\":1}}", sent[0])
    }
}
