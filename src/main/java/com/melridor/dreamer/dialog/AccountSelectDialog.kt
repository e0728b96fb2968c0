/*
 * Full-width bottom sheet listing accounts in a RecyclerView. The adapter and listeners are set up
 * in onCreate, so they exist only once the dialog has been created.
 */
package com.melridor.dreamer.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.SizedDialog
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.AccountDialogAdapter
import com.melridor.dreamer.bean.Account

/**
 * Lists the accounts to pay a bill from. A tap hands the dialog and the account to the callback,
 * which decides whether to dismiss.
 */
class AccountSelectDialog(
    private val context: Activity,
    private val accounts: List<Account>,
    private val callback: (dialog: Dialog, account: Account) -> Unit
) : SizedDialog(context, Gravity.BOTTOM, R.style.SlideBottomDialogAnimation, 1.0, 0) {

    /**
     * Set in onCreate; reading it before the dialog is created throws.
     */
    lateinit var adapter: AccountDialogAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_account_select)

        adapter = AccountDialogAdapter(context, R.layout.item_dialog_account, accounts)
        findViewById<RecyclerView>(R.id.rvAccount).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvAccount).adapter = adapter

        // position indexes the same accounts list the adapter shows.
        adapter.setOnItemClickListener { _, _, position ->
            callback(this, accounts[position])
        }
        // Cancel only dismisses; the callback is not told.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        setCancelable(true)
    }
}
