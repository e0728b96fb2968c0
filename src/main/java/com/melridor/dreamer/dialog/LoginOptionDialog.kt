/*
 * Offers register and password-reset options. Each option starts its activity from the hosting
 * Activity and then closes the dialog, while cancel only closes it.
 */
package com.melridor.dreamer.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import app.dialog.SizedDialog
import com.melridor.dreamer.R
import com.melridor.dreamer.auth.ForgetPasswordActivity
import com.melridor.dreamer.auth.RegisterActivity

class LoginOptionDialog(private val context: Activity) : SizedDialog(context, Gravity.BOTTOM, 2131886314, 1.0, 0) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131493007)

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvRegister).setOnClickListener {
            context.startActivity(Intent(context, RegisterActivity::class.java))
            dismiss()
        }
        // 忘记密码
        findViewById<TextView>(R.id.tvResetPassword).setOnClickListener {
            context.startActivity(Intent(context, ForgetPasswordActivity::class.java))
            dismiss()
        }


        // With cancelable set to true, the dialog can be left without choosing any option.
        setCancelable(true)
    }
}
