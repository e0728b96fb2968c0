/*
 * Shows a dialog that reads an amount and a note and, when the save text is tapped, passes the
 * dialog and a new WishItem built from them to the caller's callback. If the amount does not
 * parse, a toast is shown instead and the dialog stays open. The dialog never dismisses itself, so
 * closing it is up to the callback.
 */
package com.melridor.dreamer.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.WishItem
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.util.ToastUtils

/**
 * 添加确认明细
 */
class AddMoneyDialog(val activity: Activity, val callback: (dialog: Dialog, item: WishItem) -> Unit) : app.dialog.SizedDialog(activity, 80, 2131886314, 1.0, 0) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131493018)
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            val money = findViewById<EditText>(R.id.etMoney).text.toString().toDoubleOrNull()
            if (money == null) ToastUtils.showToast(activity, "输入金额~") else {
                callback.invoke(this, WishItem(0, 0, money, findViewById<EditText>(R.id.etNote).text.toString(), ""))
            }
        }

        window!!.apply {
            // Clearing this flag lets the window talk to the input method, and the soft input mode
            // then keeps the keyboard open.
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }

        // Focus and keyboard are requested from the show listener, so they run once the dialog is
        // on screen.
        setOnShowListener {
            findViewById<EditText>(R.id.etMoney).requestFocus()
            KeyboardUtils.showKeyboard(activity, findViewById<EditText>(R.id.etMoney))
        }
        setCancelable(true)
    }

}
