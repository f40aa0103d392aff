/*
 * Drives the app's screens under Robolectric: process start, the splash and agreement flow, the
 * web page, history and the drama detail page. Analytics calls are checked through trackedProps,
 * which reads log lines of the form "track name {json}" and parses what follows the first 7 +
 * name.length characters; for "track a {}" that skips 8 and leaves "{}". Tests reset process-wide
 * statics with openField. ShadowDetailConfig keeps the ad listener the detail page passes, so the
 * test can fire it.
 */
package com.bravilor.jll

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.text.Spanned
import android.text.style.*
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.webkit.*
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bravilor.jll.ui.*
import com.bytedance.sdk.dp.*
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.ShadowLog

/** The properties of the last event of that name that reached analytics; null if none. */
private fun trackedProps(name: String): Map<String, Any>? = ShadowLog.getLogsForTag("TDAnalytics").map { it.msg }
    .lastOrNull { it.startsWith("track $name {") }?.let { JSONObject(it.substring(7 + name.length)) }
    ?.let { o -> o.keys().asSequence().associateWith { o.get(it) } }

/** A private field, opened to reset process-wide state. */
private fun Class<*>.openField(name: String) = getDeclaredField(name).apply { isAccessible = true }

/** Keeps the ad listener the app gives the drama SDK (the stand-in drops it). */
@Implements(DPDramaDetailConfig::class)
class ShadowDetailConfig {
    @RealObject lateinit var real: DPDramaDetailConfig
    /**
     * Stores the listener, then returns the real config so chained builder calls keep working.
     */
    @Implementation fun adListener(l: IDPAdListener) = real.also { ad = l }
    /**
     * Static, so the test can reach the listener after the activity has passed it.
     */
    companion object { var ad: IDPAdListener? = null }
}

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun appStart() {
        assertSame(app, MainApplication.getInstance())
        // Clears the instance and the SDK's started flag, reports process as the only running one
        // and reruns onCreate. It returns whether the instance was set and whether the SDK
        // started.
        fun restartIn(process: String): Any {
            MainApplication::class.java.openField("instance").set(null, null)
            DPSdk::class.java.openField("started").set(null, false)
            shadowOf(app.getSystemService(ActivityManager::class.java))
                .setProcesses(listOf(RunningAppProcessInfo(process, Process.myPid(), null)))
            app.onCreate()
            return (MainApplication.getInstance() === app) to DPSdk.isStartSuccess()
        }
        // Only the process named after the package sets the instance and starts the SDK; a :push
        // process does neither.
        assertEquals(true to true, restartIn(app.packageName))
        assertEquals(false to false, restartIn(app.packageName + ":push"))
    }

    @Test
    fun splash() {
        // Drains the started-for-result queue, newest first, keeping each class's simple name.
        fun started(a: Activity) = generateSequence { shadowOf(a).nextStartedActivityForResult } // newest first
            .map { it.intent.component!!.className.substringAfterLast('.') }.toList()
        // Opens the splash, waits until it starts an activity for a result, answers with the agree
        // flag and checks that the splash finishes before destroying it.
        fun answer(agree: Boolean) = buildActivity(SplashActivity::class.java).setup().run {
            val s = shadowOf(get())
            waitUntil { s.peekNextStartedActivityForResult() != null }
            s.receiveResult(s.peekNextStartedActivityForResult().intent, Activity.RESULT_OK, Intent().putExtra("agree", agree))
            assertTrue(get().isFinishing)
            destroy().get() // as Android does with a finished activity
        }
        // Agreeing leads to MainActivity after AgreementActivity; refusing stops at
        // AgreementActivity.
        assertEquals(listOf("MainActivity", "AgreementActivity"), started(answer(true)))
        assertEquals(listOf("AgreementActivity"), started(answer(false)))

        // Once agreement is stored, the splash goes straight to MainActivity and finishes without
        // asking again.
        runBlocking { app.agreeProtocol() }
        val s = buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { s.isFinishing }
        assertEquals(listOf("MainActivity"), started(s))
    }

    @Test
    fun agreement() {
        val first = buildActivity(AgreementActivity::class.java).setup().get()
        val view = latestDialog()!!.findViewById<TextView>(R.id.tv_agreement_content)
        val text = view.text as Spanned
        assertEquals(app.getString(R.string.agreement_content), text.toString())
        // Keys each span by the text it covers, so a span on the wrong range shows up as a wrong
        // key.
        fun <T> spans(type: Class<T>) = text.getSpans(0, text.length, type).associateBy { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
        // Maps each label to the page its link must open and the event its click must track.
        val pages = mapOf(app.getString(R.string.label_privacy) to (MainApplication.getPrivacyPolicyUrl() to "protocol_privacy_click"),
            app.getString(R.string.label_protocol) to (MainApplication.getUserAgreementUrl() to "protocol_user_click"))
        val (colours, links) = spans(ForegroundColorSpan::class.java) to spans(ClickableSpan::class.java)
        // Colour spans and click spans must each cover exactly the two labels, and all colour
        // spans use tab_normal.
        assertEquals(pages.keys to pages.keys, colours.keys to links.keys)
        assertEquals(setOf(app.getColor(R.color.tab_normal)), colours.values.map { it.foregroundColor }.toSet())
        assertNotNull(trackedProps("protocol_show"))
        // Each link starts WebActivity with the label's URL in LOAD_URL and tracks its own click
        // event.
        for ((title, link) in links) {
            link.onClick(view)
            val web = shadowOf(first).nextStartedActivity
            assertEquals(WebActivity::class.java.name to pages[title]!!.first, web.component!!.className to web.getStringExtra("LOAD_URL"))
            assertNotNull(trackedProps(pages[title]!!.second))
        }

        // Clicks a dialog button and returns the result code, the agree extra, the stored
        // agreement and whether the agree click was tracked.
        fun choose(button: Int, a: Activity): List<Any?> {
            latestDialog()!!.findViewById<View>(button).performClick()
            waitUntil { a.isFinishing }
            return listOf(shadowOf(a).resultCode, shadowOf(a).resultIntent.extras!!.get("agree"),
                runBlocking { app.isAgreeProtocol().first() }, trackedProps("protocol_agree_click") != null)
        }
        // Rejecting still returns RESULT_OK, but with agree false, nothing stored and no agree
        // click tracked. It runs first, so trackedProps cannot see an accept from later.
        assertEquals(listOf(Activity.RESULT_OK, false, false, false), choose(R.id.btn_agreement_reject, first))
        val second = buildActivity(AgreementActivity::class.java).setup().get()
        assertEquals(listOf(Activity.RESULT_OK, true, true, true), choose(R.id.btn_agreement_ok, second))
    }

    private fun Activity.fragmentIn(id: Int) = (this as FragmentActivity).supportFragmentManager.findFragmentById(id)

    @Test
    fun webPage() {
        val host = buildActivity(Activity::class.java).setup().get()
        val page = "https://app.example/page"
        WebActivity.start(host, page)
        val web = startNext(host)
        val view = web.findViewById<WebView>(R.id.webView)
        assertEquals(page, shadowOf(view).lastLoadedUrl)
        // Reports a host lookup error for the page to the WebView's client, for the main frame or
        // a sub-frame, then runs what the client posted.
        fun fail(main: Boolean) {
            shadowOf(view).webViewClient.onReceivedError(view, object : WebResourceRequest {
                override fun getUrl() = Uri.parse(page); override fun isForMainFrame() = main
                override fun isRedirect() = false; override fun hasGesture() = false
                override fun getMethod() = "GET"; override fun getRequestHeaders() = mutableMapOf<String, String>()
            }, object : WebResourceError() {
                override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP; override fun getDescription() = "no host"
            })
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A sub-frame error changes nothing: there is no error fragment and the WebView stays
        // visible.
        fail(false)
        assertEquals(null to View.VISIBLE, web.fragmentIn(R.id.frl_container) to view.visibility)
        // A main-frame error shows ErrorFragment with label_error in the container and hides the
        // WebView.
        fail(true)
        val error = (web.fragmentIn(R.id.frl_container) as ErrorFragment).requireView()
        assertEquals(listOf(web.getString(R.string.label_error)) to View.GONE, texts(error) to view.visibility)
        // Clicking the toolbar's only touchable view finishes the page.
        web.findViewById<Toolbar>(R.id.toolbar).touchables.single().performClick()
        assertTrue(web.isFinishing)
    }

    @Test
    fun history() {
        // Empties the history list held by DPSdk's FACTORY, so the first HistoryActivity has
        // nothing to list and shows ErrorFragment.
        val factory = DPSdk::class.java.openField("FACTORY").get(null)
        (factory.javaClass.openField("history").get(factory) as MutableList<*>).clear()
        assertTrue(buildActivity(HistoryActivity::class.java).setup().get().fragmentIn(R.id.container) is ErrorFragment)

        val main = buildActivity(MainActivity::class.java).setup().get()
        // Shows the drama home view at id 0; its fragment is added later, hence the wait.
        main.showPlatformView("plugins.flutter.io/pan_gro_view", 0)
        waitUntil { main.fragmentIn(R.id.frl_pan_gro) != null }
        for (n in 1..2) {
            (main.fragmentIn(R.id.frl_pan_gro) as DramaHomeFragment).enterDrama(DPDrama().apply {
                id = n.toLong(); index = 3 * n; title = "D$n"; status = n - 1; total = 10 * n
            })
            startNext(main)
        }
        val history = buildActivity(HistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.childCount == 2 }
        fun s(res: Int, n: Int) = history.getString(res, n)
        // Rows are newest first. Status 1 shows update_done with the total, status 0 shows
        // update_to with it, and each row shows the current index.
        assertEquals(listOf("D2", s(R.string.label_drama_current_index, 6), s(R.string.label_drama_update_done, 20),
            "D1", s(R.string.label_drama_current_index, 3), s(R.string.label_drama_update_to, 10)), texts(list))
        // The second row is D1, so its detail opens on D1 with index 3.
        list.getChildAt(1).performClick()
        assertEquals(listOf("D1 #3"), texts(startNext(history).findViewById(R.id.fl_container)))
    }

    /**
     * Shadowing DPDramaDetailConfig keeps the ad listener; its package must be instrumented, as
     * Robolectric applies shadows only to instrumented classes.
     */
    @Test
    @Config(shadows = [ShadowDetailConfig::class], instrumentedPackages = ["com.bytedance.sdk.dp"])
    fun dramaDetail() {
        // Set before building, so the activity finds the drama when it is created.
        DetailActivity.setPendingDrama(DPDrama().apply { id = 7071; index = 4 })
        val controller = buildActivity(DetailActivity::class.java).setup()
        val detail = controller.get()
        assertEquals(listOf("7071 #4"), texts(detail.findViewById(R.id.fl_container)))
        // Playing tracks drama_video_play with the id and index as strings.
        assertEquals(mapOf("drama_id" to "7071", "index" to "4"), trackedProps("drama_video_play"))

        val m = hashMapOf<String, Any>("k" to 1)
        val widget = detail.fragmentIn(R.id.fl_container)!!
        (widget.javaClass.openField("listener").get(widget) as IDPDramaListener).run {
            onUnlockDialogAction("unlock_ok", m); onUnlockDialogAction(null, null)
        }
        // An action is tracked under its own name, with map values as strings; a null action falls
        // back to drama_reward_dialog_action with no properties.
        assertEquals(mapOf("k" to "1") to mapOf<String, Any>(), trackedProps("unlock_ok") to trackedProps("drama_reward_dialog_action"))
        // A failed ad request tracks the map plus code and msg, all as strings.
        ShadowDetailConfig.ad!!.onDPAdRequestFail(5, "no fill", m)
        assertEquals(mapOf("k" to "1", "code" to "5", "msg" to "no fill"), trackedProps("drama_ad_request_fail"))

        // Keep-screen-on is set while the page is resumed, cleared on pause and set again on
        // resume.
        val on = { detail.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0 }
        assertEquals(listOf(true, false, true), listOf(on(), controller.pause().run { on() }, controller.resume().run { on() }))
    }
}
