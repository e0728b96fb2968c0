/*
 * Shows the privacy agreement page in a WebView with a loading indicator and saves the answer in
 * preferences under "agree_protocol". Agree saves true, dismisses and calls back with true. The
 * disagree button is made visible only in mode 1; it dismisses, saves false and calls back with
 * false. The callback is optional and may be null.
 */
package com.melridor.dreamer.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import com.melridor.dreamer.R
import com.melridor.dreamer.utils.putSpValue

class PrivacyDialog(private val mContext: Context, private var mode: Int = 0, var callback: ((Boolean)->Unit)? = null) :
    app.dialog.SizedDialog(mContext, Gravity.CENTER, R.style.SlideBottomDialogAnimation, .75, 0) {

    @SuppressLint("InflateParams")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The layout is inflated with no parent, which the lint suppression above covers.
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_privacy, null))
        // These settings are applied before loadUrl, so the first load already uses them.
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.cacheMode = WebSettings.LOAD_DEFAULT
        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).loadUrl("https://www.ledger-app.example/protocol.html")

        // The client that shows and hides the progress bar and hint is set only on API 26 and up.
        // On older versions both keep the layout's visibility while the page loads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    findViewById<TextView>(R.id.tvMonthHint).visibility = View.GONE

                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvMonthHint).visibility = View.VISIBLE
                }
            }
        }

        // Outside mode 1, the disagree button and its divider keep the layout's visibility.
        if(mode == 1){
            findViewById<TextView>(R.id.tvDisAgree).visibility = View.VISIBLE
            findViewById<View>(R.id.lineVertical).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            //标志为已阅读隐私政策
            context.putSpValue( "agree_protocol", true)
            this.dismiss()
            callback?.invoke(true)
        }
        findViewById<TextView>(R.id.tvDisAgree).setOnClickListener {
            //拒绝隐私政策
            this.dismiss()
            context.putSpValue( "agree_protocol", false)
            callback?.invoke(false)
        }

    }
}
