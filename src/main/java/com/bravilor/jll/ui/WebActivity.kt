/*
 * Shows one web page in a WebView with JavaScript and DOM storage turned on; its address arrives
 * as an intent extra set by start. A progress bar tracks loading. A failed main-frame load swaps
 * in an ErrorFragment and hides the WebView, and SSL errors abort the load. onCreate must inflate
 * the binding before calling setupWebView and loadUrlFromIntent, since both use it.
 */
package com.bravilor.jll.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.bravilor.jll.R
import databinding.ActivityWebBinding
import app.init.ToolbarHelper

class WebActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        ToolbarHelper.bindBackButton(this)
        setupWebView()
        loadUrlFromIntent()
    }

    private fun setupWebView() {
        with(binding.webView) {
            // 设置透明背景
            setBackgroundColor(Color.TRANSPARENT)

            // 启用JavaScript
            settings.javaScriptEnabled = true

            // 添加DOM存储支持
            settings.domStorageEnabled = true

            // 设置客户端
            webViewClient = object : WebViewClient() {
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    // Failures of sub-resources are ignored; only a failing main document shows
                    // the error page.
                    super.onReceivedError(view, request, error)
                    // 错误处理
                    if (request?.isForMainFrame == true) {
                        showErrorPage()
                    }
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    // 任何SSL错误都取消加载
                    handler?.cancel()
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // The bar stays visible while progress is under 100 and is removed from the
                    // layout once progress reaches 100.
                    binding.progressBar.apply {
                        progress = newProgress
                        visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
                    }
                }
            }
        }
    }

    private fun loadUrlFromIntent() {
        // A missing extra and an empty extra both end up passed to loadUrl the same way, through
        // orEmpty.
        intent?.getStringExtra(KEY_LOAD_URL)
            ?.takeIf { it.isNotEmpty() }
            .let { url ->
                binding.webView.loadUrl(url.orEmpty())
            }

    }

    private fun showErrorPage() {
        // 显示错误页面
        val fragment = ErrorFragment().apply {
            this.arguments = Bundle().apply {
                this.putString("tips", this@WebActivity.resources.getString(R.string.label_error))
            }
        }
        // commitAllowingStateLoss lets the swap go through even if the error arrives after the
        // activity has saved its state, where a plain commit would throw; the fragment may then be
        // lost on restore.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frl_container, fragment)
            .commitAllowingStateLoss()

        // The WebView is hidden after the fragment is placed, so the failed page no longer shows.
        binding.webView.visibility = View.GONE
    }

    companion object {

        /**
         * 启动Web容器
         * @param context 上下文
         * @param url 要加载的URL
         */
        fun start(context: Context, url: String) {
            // The URL is stored under KEY_LOAD_URL, the same key that loadUrlFromIntent reads.
            val intent = Intent(context, WebActivity::class.java).apply {
                putExtra(KEY_LOAD_URL, url)
            }
            context.startActivity(intent)
        }

        private const val KEY_LOAD_URL = "LOAD_URL"
    }

}
