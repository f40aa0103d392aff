/*
 * Shows a profile menu with links to the privacy, agreement and record pages in a web screen, a
 * history screen and a teen-mode item, and logs each click to analytics. Teen mode is read and
 * toggled over a method channel on the app's shared Flutter engine. Each reply stores the flag and
 * rebuilds the views, which hides history and relabels the item.
 */
package com.bravilor.jll.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bravilor.jll.MainApplication
import com.bravilor.jll.R
import databinding.MineBinding
import analytics.Analytics
import channel.JddChannel

class MineFragment : Fragment() {
    companion object {
        private const val privacyUrl = "https://app.example/privacy.shtml"
        private const val agreementUrl = "https://app.example/agreement.shtml"
        private const val recordUrl = "https://beian.miit.gov.cn"
    }

    // A successful toggle asks for the mode again, which refreshes the views.
    inner class ToggleTeenModeCallback : JddChannel.Callback {
        override fun success(result: Any?) {
            fetchTeenMode()
        }

        override fun error(errorCode: String, message: String?, details: Any?) {
        }

        override fun notImplemented() {
        }
    }

    private lateinit var binding: MineBinding
    /**
     * Local copy of the Flutter side's flag. It stays false until the first reply, so history is
     * visible at first.
     */
    private var teenMode: Boolean = false

    /**
     * Runs once when the view is created and again after each teen-mode reply. Each run replaces
     * the click listeners and recomputes history visibility and the item label from teenMode.
     */
    private fun setupViews() {
        binding.privacyItem.setOnClickListener {
            WebActivity.start(requireContext(), privacyUrl)
            Analytics.instance.track("mine_privacy_protocol_click")
        }

        binding.agreementItem.setOnClickListener {
            WebActivity.start(requireContext(), agreementUrl)
            Analytics.instance.track("mine_user_protocol_click")
        }

        binding.historyItem.setOnClickListener {
            startActivity(Intent(requireContext(), HistoryActivity::class.java))
            Analytics.instance.track("mine_history_click")
        }
        // History is hidden while teen mode is on, so a true reply sets it to GONE.
        binding.historyItem.visibility = if (teenMode) View.GONE else View.VISIBLE

        binding.recordItem.setOnClickListener {
            WebActivity.start(requireContext(), recordUrl)
            Analytics.instance.track("mine_miit_record_click")
        }

        // The view's resources, since a reply may arrive after the fragment has left.
        binding.teenModeItem.text = if (teenMode) {
            binding.root.resources.getString(R.string.label_teen_mode_on)
        } else {
            binding.root.resources.getString(R.string.label_teen_mode_off)
        }

        binding.teenModeItem.setOnClickListener {
            toggleTeenMode()
        }
    }

    // Asks the Flutter side whether teen mode is on, then refreshes the views.
    private fun fetchTeenMode() {
        // With no engine, nothing is asked and the views keep showing the current flag.
        val engine = MainApplication.getFlutterEngine()
        if (engine != null) {
            val channel = JddChannel(engine.dartExecutor.binaryMessenger, "jdd_channel")
            channel.invokeMethod("isTeenMode", null, object : JddChannel.Callback {
                override fun success(result: Any?) {
                    // A null reply leaves both the flag and the views unchanged.
                    if (result == null) {
                        return
                    }
                    teenMode = result as Boolean
                    setupViews()
                }

                // Errors and missing handlers are ignored, so the last known mode stays on screen.
                override fun error(errorCode: String, message: String?, details: Any?) {

                }

                override fun notImplemented() {

                }
            })
        }
    }

    /**
     * Does not flip teenMode locally; the new state appears only after the callback fetches it
     * again.
     */
    private fun toggleTeenMode() {
        val engine = MainApplication.getFlutterEngine()
        if (engine != null) {
            val channel = JddChannel(engine.dartExecutor.binaryMessenger, "jdd_channel")
            channel.invokeMethod("toggleTeenMode", null, ToggleTeenModeCallback())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Views are first drawn with the default flag, then redrawn when the fetch reply arrives.
        fetchTeenMode()
    }
}
