/*
 * Asks for a password under a configurable title. On confirm it passes the dialog and the entered
 * text to the callback and leaves dismissal to the caller. Back and cancel report the string "-1"
 * instead.
 */
package com.melridor.dreamer.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import com.melridor.dreamer.R

class PasswordDialog(mContext: Context,
                     private val title:String = "启动密码",
                     val callback: (Dialog,String) -> Unit) : app.dialog.SizedDialog(mContext, Gravity.CENTER, com.google.android.material.R.style.Animation_Design_BottomSheetDialog,.70, 0) {

    override fun onBackPressed() {
        // The callback gets "-1" before super.onBackPressed runs the default back handling.
        callback(this, "-1")
        super.onBackPressed()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dialog_password)
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            callback(this, findViewById<EditText>(R.id.etPassword).text.toString())
        }
        setOnCancelListener {
            callback(this, "-1")
        }
    }
}
