/*
 * Lists item types for a new budget and reports the tapped type through callback, unless hasList
 * already holds a budget with the same flag. A valid pick does not close the dialog, so closing is
 * left to the listener or the cancel text.
 */
package com.melridor.dreamer.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.SizedDialog
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.BudgetItemAdapter
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.util.ToastUtils

class BudgetAddDialog(private val context: Activity, private val lists: MutableList<ItemTypeEntity>, val hasList: MutableList<com.melridor.dreamer.bean.Budget>): SizedDialog(context, Gravity.BOTTOM, 2131886314, 1.0, 1) {

    lateinit var adapter: BudgetItemAdapter
    /**
     * Stays null unless the caller assigns it. While it is null, valid taps do nothing.
     */
    var callback: SelectListener<ItemTypeEntity>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131493001)

        adapter = BudgetItemAdapter(context, 2131493060, lists)

        findViewById<RecyclerView>(R.id.rvBudgetItem).adapter = adapter
        findViewById<RecyclerView>(R.id.rvBudgetItem).layoutManager = LinearLayoutManager(context)

        adapter.setOnItemClickListener { adapter, view, position ->
            val item = lists[position]

            // Types are matched only by flag. A match shows a toast and returns before the
            // callback runs.
            val last = hasList.find { item.flag == it.flag }
            if (last != null) {
                ToastUtils.showToast(context, "当前分类预算已存在！")
                return@setOnItemClickListener
            }

            callback?.onSelected(item)
        }

        setCancelable(true)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }


}
