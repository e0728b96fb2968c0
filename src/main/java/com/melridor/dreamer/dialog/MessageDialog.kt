/*
 * Shows a centered message that back or a touch outside can close. When text is null, tvText keeps
 * the text the layout gives it.
 */
package com.melridor.dreamer.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.melridor.dreamer.R

class MessageDialog(context: Activity, private val text: String?, width: Double) :
    app.dialog.SizedDialog(context, Gravity.CENTER, null, width, 0) {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dialog_message)
        if (text != null) {
            findViewById<TextView>(R.id.tvText).text = text
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }
}
