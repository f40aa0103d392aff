/*
 * Shows the DP SDK drama home inside a Flutter platform view. getView builds a full-size container
 * with id frl_pan_gro, then initWidget waits for DPSdk.isStartSuccess. loadDramaHome then puts the
 * widget's fragment, or ErrorFragment, into that container through the activity's fragment
 * manager. Tapping a drama goes through openDramaDetail to DetailActivity. dispose cancels a
 * pending wait and removes and destroys the widget if one was created.
 */
package jdd.plugin

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import cn.thinkingdata.analytics.TDAnalytics
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaHomeParams
import com.bytedance.sdk.dp.IDPWidget
import com.bravilor.jll.ui.DetailActivity
import com.bravilor.jll.ui.ErrorFragment
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PanGroView(private val activity: FragmentActivity) : PlatformView {
    private var widget: IDPWidget? = null
    private var layout: FrameLayout? = null
    /**
     * Kept so dispose can cancel the wait before loadDramaHome runs.
     */
    private var job: Job? = null

    private fun initWidget() {
        // Runs in the activity's lifecycle scope, so the polling stops if the activity is
        // destroyed or the view is disposed.
        job = activity.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Poll until the DP SDK has finished starting.
                val dpStartCheck = async {
                    // The loop has no upper bound. Checks are 50 ms apart, so a start taking 1 s
                    // needs about 20 checks. If the SDK never reports success, neither the widget
                    // nor the fallback is shown.
                    while (!DPSdk.isStartSuccess()) {
                        delay(50)
                    }
                }
                dpStartCheck.await()
                // The fragment transactions in loadDramaHome are committed on the main thread, so
                // control switches back from IO here.
                withContext(Dispatchers.Main) { loadDramaHome() }
            }
        }
    }

    private fun loadDramaHome() {
        if (DPSdk.isStartSuccess()) {
            // The enter delegate passes the tapped drama to openDramaDetail together with this
            // view, whose activity starts the detail screen.
            val specificConfig = DPDramaDetailConfig.obtain("specific")
                .setEnterDelegate { context, drama, bookId -> openDramaDetail(this, context, drama, bookId) }
            widget = DPSdk.factory().createDramaHome(
                DPWidgetDramaHomeParams.obtain()
                    .showPageTitle(false)
                    .showBackBtn(false)
                    .detailConfig(specificConfig)
            )
            // commitAllowingStateLoss lets the replace go through even after the activity has
            // saved its state, and the change is not kept if that state is restored.
            widget?.let {
                activity.supportFragmentManager.beginTransaction()
                    .replace(com.bravilor.jll.R.id.frl_pan_gro, it.fragment)
                    .commitAllowingStateLoss()
                TDAnalytics.trackViewScreen(it.fragment)
            }
        } else {
            showFallbackPage()
        }
    }

    private fun showFallbackPage() {
        activity.supportFragmentManager.beginTransaction()
            .replace(com.bravilor.jll.R.id.frl_pan_gro, ErrorFragment())
            .commitAllowingStateLoss()
    }
    override fun getView(): View? {
        if (layout == null) {
            // Stays 0 below Android P or when there is no cutout. A cutout with safeInsetTop 80
            // gives 80 px of top padding.
            var statusBarHeight = 0
            // Keep the content below the display cutout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                activity.window.decorView.rootWindowInsets.displayCutout?.let {
                    statusBarHeight = it.safeInsetTop
                }
            }
            layout = FrameLayout(activity)
            layout!!.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            layout!!.setPadding(0, statusBarHeight, 0, 0);
            // The id must be set before initWidget, because both the widget fragment and
            // ErrorFragment are placed by this container id.
            layout!!.id = com.bravilor.jll.R.id.frl_pan_gro;
            initWidget()
        }
        return layout
    }

    override fun dispose() {
        // Cancelling first keeps a pending wait from adding the widget fragment after the view is
        // gone. If widget is still null, nothing else is torn down.
        job?.cancel()
        widget?.let {
            activity.supportFragmentManager.beginTransaction().remove(it.fragment).commitAllowingStateLoss()
            it.destroy()
        }
    }

    companion object {
        fun createFactory(activity: () -> FragmentActivity): PlatformViewFactory {
            return object : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
                override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
                    return PanGroView(activity())
                }
            }
        }

        private fun openDramaDetail(
            panGroView: PanGroView,
            context: Context,
            drama: DPDrama,
            bookId: Int
        ) {
            DetailActivity.setPendingDrama(drama)
            val intent = Intent(
                context,
                DetailActivity::class.java
            )
            panGroView.activity.startActivity(intent)
        }
    }
}
