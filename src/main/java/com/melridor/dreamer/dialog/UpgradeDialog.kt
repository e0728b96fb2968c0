/*
 * Presents an available update from info: title, version, time and an HTML-formatted feature list.
 * Download opens OtaActivity and closes the dialog, and cancel only closes it.
 */
package com.melridor.dreamer.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.melridor.dreamer.R
import com.melridor.dreamer.ota.OtaActivity
import com.melridor.dreamer.ota.UpgradeInfo

class UpgradeDialog(context: Activity, private val info: UpgradeInfo) :
    app.dialog.SizedDialog(context, Gravity.CENTER, R.style.SlideBottomDialogAnimation, .80, 0) {

    val activity: Activity = context

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dialog_upgrade)
        window?.setBackgroundDrawableResource(R.drawable.dialog_upgrade_bg)
        findViewById<TextView>(R.id.tvTitle).text = info.title
        findViewById<TextView>(R.id.tvSubtitle).text = "版本:" + info.version
        findViewById<TextView>(R.id.tvTime).text = info.time
        // The feature text is parsed as HTML after a line-break tag, so markup in info.feature is
        // rendered and not shown as raw text.
        findViewById<TextView>(R.id.tvFeature).text =
            Html.fromHtml("更新说明：<br>" + info.feature)
        findViewById<TextView>(R.id.tvDownload).setOnClickListener {
            activity.startActivity(Intent(activity, OtaActivity::class.java))
            dismiss()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        // Only a force value of exactly 1 hides cancel, relabels the download button and blocks
        // back and outside-touch dismissal, which leaves download as the only button. Any other
        // value keeps the optional flow.
        if (info.force == 1) {
            findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
            findViewById<TextView>(R.id.tvDownload).text = "本次需要强制升级"
            //Nothing happens when pressed Back-Button
            setCancelable(false)
        }
    }
}
