/*
 * Displays a web page in a WebView, choosing the title and URL from the "type" intent extra. The
 * about and protocol types load fixed site addresses. Every other type loads the "url" extra, but
 * only when its scheme is http or https. Links clicked inside the page open in the same WebView. A
 * failed main-frame load opens AboutMeActivity and closes this screen.
 */
package com.melridor.dreamer.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.melridor.dreamer.R
import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : BaseActivity() {

    // Callers reach only the protocol and quick codes through the getters and pass them as the
    // "type" extra; the official code is private.
    companion object {
        private val TYPE_ABOUT = 0
        private val TYPE_PROTOCOL = 1
        private val TYPE_QUICK = 2
        private val TYPE_OFFICIAL = 3

        val protocolType: Int
            get() = TYPE_PROTOCOL

        val quickType: Int
            get() = TYPE_QUICK
    }

    private var type: Int = TYPE_ABOUT

    override fun getLayoutId(): Int {
        return R.layout.activity_web_view
    }


    override fun initIntentData() {
        // A missing extra falls back to the about page.
        type = intent.getIntExtra("type", TYPE_ABOUT)
    }

    override fun initView() {
        when (type) {
            TYPE_ABOUT -> tvTitle.text = "关于我们"
            TYPE_OFFICIAL -> tvTitle.text = "官网"
            TYPE_PROTOCOL -> tvTitle.text = "用户使用协议"
            else -> tvTitle.text = "快速记账"
        }
    }

    override fun initData() {
        if (type == TYPE_ABOUT)
            webView.loadUrl("https://www.bookkeeping.example")
        else if (type == TYPE_PROTOCOL)
            webView.loadUrl("https://www.bookkeeping.example/protocol.html")
        else {
            // A missing url or a rejected scheme loads nothing, so the page stays blank under the
            // chosen title.
            val url = intent.getStringExtra("url")
            if (url != null && isWebUrl(url))
                webView.loadUrl(url)
        }
    }

    private fun isWebUrl(url: String): Boolean {
        // A string with no scheme, such as "example.com/a", parses to a null scheme and is
        // rejected; "HTTPS" also passes because case is ignored.
        val scheme = Uri.parse(url).scheme ?: return false
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }

    override fun initListener() {
        webView.webViewClient = object : WebViewClient() {
            // Loading the link here and returning true keeps navigation inside this WebView
            // instead of handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            @RequiresApi(api = 21)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                view.loadUrl(request.url.toString())
                return true
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Failures of images, scripts or frames are ignored, and only a failed top-level
                // page leaves the screen.
                if (request?.isForMainFrame != true) return
                startActivity(Intent(this@WebViewActivity, AboutMeActivity::class.java))
                finish()
            }
        }
        webView.settings.javaScriptEnabled = true
        // The mixed-content setting exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上禁止混合内容加载
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

    }
}
