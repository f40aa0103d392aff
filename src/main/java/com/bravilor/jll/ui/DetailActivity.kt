/*
 * Plays one drama in the DPSdk drama-detail widget, chosen through the companion's pendingDrama,
 * which the caller sets with setPendingDrama before starting this activity. onCreate reads that
 * field only when the SDK has started, builds the widget in initDramaWidget and places its
 * fragment in fl_container; if the SDK has not started, ErrorFragment is shown instead. The
 * widget's ad and drama listeners forward each overridden SDK callback to trackEvent, which sends
 * it to Analytics with string-valued parameters. The screen is kept on between onResume and
 * onPause.
 */
package com.bravilor.jll.ui

import analytics.Analytics
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.IDPWidget
import com.bravilor.jll.R
import databinding.ActivityDetailBinding
import app.init.ConfigManager
import java.util.HashMap

class DetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDetailBinding

    /**
     * Null when no drama was handed over; then initDramaWidget builds nothing.
     */
    private var drama: DPDrama? = null
    private var dramaWidget: IDPWidget? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        if (DPSdk.isStartSuccess()) {
            drama = pendingDrama
            initDramaWidget()
            val w = dramaWidget
            // A null widget means no drama was handed over; nothing is placed in fl_container, not
            // even ErrorFragment.
            if (w != null) {
                // commitAllowingStateLoss commits without throwing even if the activity state has
                // already been saved.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_container, w.fragment)
                    .commitAllowingStateLoss()
            }
        } else {
            showFallbackFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        // Cleared before super.onPause so the screen may sleep once the activity leaves the
        // foreground.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onPause()
    }

    private fun initDramaWidget() {
        // Each override runs the SDK's default handler first and then reports the event with the
        // SDK's own map.
        val adListener = object : IDPAdListener() {
            override fun onRewardVerify(data: MutableMap<String, Any>?) {
                super.onRewardVerify(data)
                trackEvent("drama_ad_reward_verify", data)
            }

            override fun onSkippedVideo(data: MutableMap<String, Any>?) {
                super.onSkippedVideo(data)
                trackEvent("drama_ad_skipped", data)
            }

            override fun onDPAdShow(adInfo: MutableMap<String, Any>?) {
                super.onDPAdShow(adInfo)
                trackEvent("drama_ad_show", adInfo)
            }

            override fun onDPAdFillFail(adInfo: MutableMap<String, Any>?) {
                super.onDPAdFillFail(adInfo)
                trackEvent("drama_ad_fill_fail", adInfo)
            }

            override fun onDPAdClicked(adInfo: MutableMap<String, Any>?) {
                super.onDPAdClicked(adInfo)
                trackEvent("drama_ad_click", adInfo)
            }

            override fun onDPAdPlayStart(adInfo: MutableMap<String, Any>?) {
                super.onDPAdPlayStart(adInfo)
                trackEvent("drama_ad_play_start", adInfo)
            }

            override fun onDPAdPlayComplete(adInfo: MutableMap<String, Any>?) {
                super.onDPAdPlayComplete(adInfo)
                trackEvent("drama_ad_play_complete", adInfo)
            }

            override fun onDPAdRequestFail(code: Int, msg: String?, adInfo: MutableMap<String, Any>?) {
                super.onDPAdRequestFail(code, msg, adInfo)
                // The code and message are added into the SDK's map; when adInfo is null they are
                // dropped and the event is sent with no parameters.
                adInfo?.put("code", code)
                adInfo?.put("msg", msg ?: "")
                trackEvent("drama_ad_request_fail", adInfo)
            }
        }

        val dramaListener = object : IDPDramaListener() {
            override fun onRewardDialogShow(data: MutableMap<String, Any>?) {
                super.onRewardDialogShow(data)
                trackEvent("drama_reward_dialog_show", data)
            }

            override fun onUnlockDialogAction(action: String?, data: MutableMap<String, Any>?) {
                super.onUnlockDialogAction(action, data)
                // The action string itself becomes the event name; only a null action falls back
                // to the generic name.
                trackEvent(action ?: "drama_reward_dialog_action", data)
            }

            override fun onDPVideoPlay(data: MutableMap<String, Any>?) {
                super.onDPVideoPlay(data)
                trackEvent("drama_video_play", data)
            }

            override fun onDPVideoCompletion(data: MutableMap<String, Any>?) {
                super.onDPVideoCompletion(data)
                trackEvent("drama_video_play_complete", data)
            }
        }

        // Nothing is built when drama is null; the widget opens at the drama's index, with lockSet
        // and freeSet taken from ConfigManager's dramaConfig.
        drama?.let {
            dramaWidget = DPSdk.factory().createDramaDetail(
                DPWidgetDramaDetailParams.obtain().id(it.id)
                    .detailConfig(
                        DPDramaDetailConfig.obtain("common")
                            .lockSet(ConfigManager.instance.dramaConfig.lockSet)
                            .freeSet(ConfigManager.instance.dramaConfig.freeSet)
                            .adListener(adListener)
                            .listener(dramaListener)
                    )
                    .index(it.index)
            )
        }
    }

    private fun showFallbackFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, ErrorFragment())
            .commitAllowingStateLoss()
    }

    /**
     * A null map sends the bare event name; otherwise the map is copied and converted, e.g.
     * {code=3, msg=""} is sent as {code="3", msg=""}.
     */
    fun trackEvent(name: String, params: MutableMap<String, Any>?) {
        if (params == null) {
            Analytics.instance.track(name)
        } else {
            // Every value is sent as its string form
            Analytics.instance.track(name, HashMap(params).map { it.key to it.value.toString() }.toMap())
        }
    }

    companion object {
        // Drama handed over by the screen that opens this activity
        private var pendingDrama: DPDrama? = null

        /**
         * Must be called before starting DetailActivity, since its onCreate reads the field once;
         * the field is static and is not cleared after being read.
         */
        fun setPendingDrama(drama: DPDrama?) {
            pendingDrama = drama
        }
    }
}
