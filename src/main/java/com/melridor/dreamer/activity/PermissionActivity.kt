/*
 * Shows the app's service protocol in a WebView and only lets the user into SplashActivity after
 * they agree to it. The agreement is kept as a boolean under "agree_protocol" through putSpValue
 * and getSpValue. Tapping agree stores true and moves on, and tapping disagree ends the process.
 * initData reads the flag, so a user who agreed before goes straight through.
 */
package com.melridor.dreamer.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.melridor.dreamer.R
import com.melridor.dreamer.auth.SplashActivity
import com.melridor.dreamer.utils.getSpValue
import com.melridor.dreamer.utils.putSpValue

import kotlinx.android.synthetic.main.activity_permission.*

import kotlin.system.exitProcess

class PermissionActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_permission
    }

    override fun initIntentData() {
    }

    override fun initView() {
        // JavaScript and DOM storage are turned on so the protocol page can run its scripts and
        // use local storage. LOAD_DEFAULT lets the cache serve the page while it is still valid.
        webView.settings.javaScriptEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.domStorageEnabled = true
        webView.loadUrl("https://www.appdocs.example/protocol.html")
        // The client that shows and hides the loading indicators is attached only on Android O and
        // newer. On older versions, progress and tvMonthHint keep whatever visibility the layout
        // gives them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.webViewClient = object : WebViewClient() {
                override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    super.onPageStarted(view, url, favicon)
                    progress.visibility = View.VISIBLE
                    tvMonthHint.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    progress.visibility = View.GONE
                    tvMonthHint.visibility = View.GONE
                }
            }
        }
        // The disagree button and its divider are made visible in code, so their visibility in the
        // layout has no effect.
        tvDisAgree.visibility = View.VISIBLE
        lineVertical.visibility = View.VISIBLE
        tv_agree.setOnClickListener {
            // initData reads this flag. Once it is true, later launches skip straight to
            // SplashActivity.
            this.putSpValue("agree_protocol", true)
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }
        tvDisAgree.setOnClickListener {
            // Disagreeing stops the whole process with status 0 and saves nothing, so the protocol
            // page appears again on the next launch.
            exitProcess(0)
        }
    }

    override fun initData() {
        // Skip the protocol page once the user has agreed to it
        val isAgreeProtocol = this.getSpValue("agree_protocol", false)
        if (isAgreeProtocol) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }
    }

    override fun initListener() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Activity.RESULT_OK) {
            finish()
        }
    }
}
