package jdd.plugin

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import cn.thinkingdata.analytics.TDAnalytics
import com.bravilor.jll.ui.MineFragment
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class MineView(private val activity: FragmentActivity) : PlatformView {
    private var layout: FrameLayout? = null;

    override fun getView(): View? {
        // The container and its fragment are created only on the first call; later calls return
        // the same layout.
        if (layout == null) {
            layout = FrameLayout(activity)
            layout!!.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // The container gets a fixed id so the fragment can be placed into it.
            layout!!.id = com.bravilor.jll.R.id.frl_mine;
            val fragment = MineFragment()
            activity
                .supportFragmentManager
                .beginTransaction()
                .replace(com.bravilor.jll.R.id.frl_mine, fragment)
                .commitAllowingStateLoss()
            TDAnalytics.trackViewScreen(fragment)
        }
        return layout
    }

    override fun dispose() {}

    companion object {
        fun createFactory(activity: () -> FragmentActivity): PlatformViewFactory {
            return object : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
                /**
                 * Every call builds a new MineView for the activity the plugin is attached to now;
                 * viewId and args are ignored.
                 */
                override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
                    return MineView(activity())
                }
            }
        }
    }
}
