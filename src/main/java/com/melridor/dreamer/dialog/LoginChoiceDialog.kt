/*
 * Shows a bottom sheet of login choices and hides the fingerprint and password options unless
 * their saved flags are on. Each choice passes the dialog and a fixed code to the callback (0
 * fingerprint, 1 password, 2 login) and leaves the caller to dismiss it. Cancel only dismisses.
 */
package com.melridor.dreamer.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.melridor.dreamer.R
import com.melridor.dreamer.utils.getSpValue

class LoginChoiceDialog(private val mContext: Context, val callback: (Dialog,Int) -> Unit) :
    app.dialog.SizedDialog(mContext, Gravity.BOTTOM, com.google.android.material.R.style.Animation_Design_BottomSheetDialog, 1.0, 0) {
    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dialog_choice_login)
        // Both flags default to false, so the option is hidden when no value is saved. The click
        // listeners below are still attached to hidden views.
        if (!(mContext.getSpValue("finger_print", false) as Boolean)) {
            findViewById<TextView>(R.id.tvFingerPrint).visibility = View.GONE
        }
        if(!(mContext.getSpValue("password_protect", false) as Boolean)){
            findViewById<TextView>(R.id.tvPassword).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvFingerPrint).setOnClickListener {
            callback(this,0)
        }
        findViewById<TextView>(R.id.tvPassword).setOnClickListener {
            callback(this,1)
        }
        findViewById<TextView>(R.id.tvLogin).setOnClickListener {
            callback(this,2)
        }


        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }
}
