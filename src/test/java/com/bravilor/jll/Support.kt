/*
 * Lets a Robolectric test step through the app's screens: the looper is driven until a check
 * passes, a started intent becomes a live activity, and the visible text of a view tree is
 * gathered depth first.
 */
package com.bravilor.jll

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Runs the main looper, with real time passing for coroutine delays, until the check holds. */
fun waitUntil(seconds: Int = 10, check: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (check()) return
        // With the default 10, the deadline is 10 000 ms ahead; at 20 ms of sleep a round, that is
        // at most about 500 rounds before the AssertionError.
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in ${seconds}s")
        Thread.sleep(20)
    }
}

/** Starts the activity that the given one started last, as Android would. */
fun startNext(from: Activity): Activity {
    val intent: Intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** The visible texts under a view, in layout order. */
fun texts(view: View): List<String> {
    // A view that is invisible or gone hides its whole subtree, since its children are then not
    // visited.
    if (view.visibility != View.VISIBLE) return emptyList()
    val own = if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
    val children = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    return own + children
}

fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()
