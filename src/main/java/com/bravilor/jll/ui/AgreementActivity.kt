/*
 * Shows a full-screen, title-less activity whose only visible content is a modal agreement dialog,
 * and returns the user's choice to the caller as the boolean extra "agree". createDialog builds
 * and shows the dialog, wires its two buttons and hands the body text to applyAgreementLinks,
 * which turns each 《...》 title into a coloured, tappable link to a web page. Agreeing calls
 * mainApplication.agreeProtocol first; rejecting skips that call. Analytics events mark the dialog
 * showing, the agree tap and each recognised link tap.
 */
package com.bravilor.jll.ui

import analytics.Analytics
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bravilor.jll.MainApplication
import com.bravilor.jll.R
import dagger.hilt.android.AndroidEntryPoint
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint(AppCompatActivity::class)
class AgreementActivity : Hilt_AgreementActivity() {

    @Inject
    lateinit var mainApplication: MainApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, so this runs before
        // super.onCreate; the activity never sets a content view of its own.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // createDialog has already called show(); making it non-cancelable here, together with the
        // empty onBackPressed, leaves the two buttons as the only way out.
        val dialog = createDialog()
        dialog.apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
        Analytics.instance.track("protocol_show")
    }

    override fun onBackPressed() {
        // 强制用户操作
    }

    private fun createDialog(): Dialog {
        val dialog = Dialog(this)
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_agreement)
            window?.apply {
                setBackgroundDrawableResource(R.drawable.bg_dialog)
            }
            val lp = window?.attributes
            // Width is 80% of the screen width, e.g. 1080 px gives 864 px; height follows the
            // content.
            lp?.width = (resources.displayMetrics.widthPixels * 0.8).toInt()
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.attributes = lp
            show()
        }
        dialog.findViewById<Button>(R.id.btn_agreement_ok).setOnClickListener {
            // Dismiss, result and finish run only after agreeProtocol returns; the result is
            // RESULT_OK with agree=true.
            lifecycleScope.launch {
                mainApplication.agreeProtocol()
                withContext(Dispatchers.Main) {
                    dialog.dismiss()
                    setResult(
                        RESULT_OK,
                        Intent().putExtra("agree", true)
                    )
                    finish()
                    Analytics.instance.track("protocol_agree_click")
                }
            }
        }
        // Rejecting also returns RESULT_OK, so the caller tells the choices apart only by the
        // "agree" extra.
        dialog.findViewById<Button>(R.id.btn_agreement_reject).setOnClickListener {
            dialog.dismiss()
            setResult(
                RESULT_OK,
                Intent().putExtra("agree", false)
            )
            finish()
        }

        val textView = dialog.findViewById<TextView>(R.id.tv_agreement_content)
        applyAgreementLinks(textView)

        return dialog
    }

    // Colours every 《...》 title in the text and makes it open the matching page
    private fun applyAgreementLinks(textView: TextView) {
        val content = textView.text.toString()
        // Non-greedy, so "《A》 and 《B》" yields two matches, A and B, rather than one spanning both.
        val pattern = Pattern.compile("《(.*?)》", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(content)
        // LinkMovementMethod is installed only when at least one title matches; without it the
        // TextView ignores taps on ClickableSpans.
        while (matcher.find()) {
            textView.movementMethod = LinkMovementMethod.getInstance()
        }

        // The first loop consumed every match, so the matcher is rewound before the spans are
        // built.
        matcher.reset()
        val spannable = SpannableString(content)
        val blueColor = resources.getColor(R.color.tab_normal)
        while (matcher.find()) {
            val part = matcher.group(1) ?: ""
            // Spans cover group 1 only, so the 《 》 brackets keep the normal colour; end equals
            // matcher.end(1).
            val start = matcher.start(1)
            val end = start + part.length

            spannable.setSpan(
                ForegroundColorSpan(blueColor),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The inner title must equal one of these string resources exactly; any other
                    // title is coloured but does nothing when tapped.
                    if (resources.getString(R.string.label_privacy) == part) {
                        WebActivity.start(
                            this@AgreementActivity,
                            MainApplication.getPrivacyPolicyUrl()
                        )
                        Analytics.instance.track("protocol_privacy_click")
                    } else if (resources.getString(R.string.label_protocol) == part) {
                        WebActivity.start(
                            this@AgreementActivity,
                            MainApplication.getUserAgreementUrl()
                        )
                        Analytics.instance.track("protocol_user_click")
                    }
                }

                // Replaces the default link look so the title keeps blueColor and has no
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = blueColor
                    ds.isUnderlineText = false
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        textView.text = spannable
        textView.highlightColor = Color.TRANSPARENT
    }
}
