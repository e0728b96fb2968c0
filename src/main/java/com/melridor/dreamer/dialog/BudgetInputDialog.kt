/*
 * Asks for a budget amount and reports it through callback with code 1 for confirm or 0 for
 * cancel. It passes the dialog itself, so the caller decides when to close it. Title, subtitle and
 * cancel labels replace the layout's text only when they are non-empty.
 */
package com.melridor.dreamer.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import app.dialog.SizedDialog
import com.melridor.dreamer.R
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.util.ToastUtils

class BudgetInputDialog(private val context: Activity, private val cancelable: Boolean, private val cancelText: String = "", private val hintText: String = "", private val titleText: String = "", val callback: ((dlg: Dialog, code: Int, msg: String) -> Unit)?) : SizedDialog(context, Gravity.CENTER, null, 0.7, 0) {

    /**
     * Back closes the dialog only when cancelable is true. Otherwise it is swallowed and no
     * callback runs.
     */
    override fun onBackPressed() {
        if (cancelable)
            dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131493002)

        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        if (titleText.length > 0) {
            findViewById<TextView>(R.id.tvTitle).text = titleText
        }
        if (cancelText.length > 0) {
            findViewById<TextView>(R.id.tvCancel).text = cancelText
        }
        if (hintText.length > 0) {
            findViewById<TextView>(R.id.tvSubtitle).text = hintText
        }

        // Posting defers the focus request and keyboard until the input view is attached and laid
        // out.
        findViewById<EditText>(R.id.etBudget).post(
                object : Runnable {
                    override fun run() {
                        findViewById<EditText>(R.id.etBudget).requestFocus()
                        KeyboardUtils.showKeyboard(context, findViewById<EditText>(R.id.etBudget))
                    }

                }
        )

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // An empty field shows a toast and sends nothing. Any non-empty text is passed as
            // typed, including text that is not a number.
            if (findViewById<EditText>(R.id.etBudget).text.isNullOrEmpty()) {
                ToastUtils.showToast(context, "请输入预算")
            } else
                callback?.invoke(this, 1, findViewById<EditText>(R.id.etBudget).text.toString())
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            // Cancel does not dismiss on its own. Without a callback, this button does nothing.
            callback?.invoke(this, 0, findViewById<EditText>(R.id.etBudget).text.toString())
        }

    }
}
