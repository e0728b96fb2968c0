/*
 * Shows a grid of item types and highlights the one whose flag equals the given flag. A tap marks
 * the tapped cell, hands that item to callback and closes the dialog. The adapter is only assigned
 * in onCreate, so it is unset until the dialog is shown.
 */
package com.melridor.dreamer.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.GridView
import app.dialog.SizedDialog
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.BillTypeAdapter
import com.melridor.dreamer.bean.ItemTypeEntity

/**
 * 记账类型选择
 */
class BillTypeDialog(private val mContext: Activity, private val flag: Int, val items: MutableList<ItemTypeEntity>, val callback: (ItemTypeEntity) -> Unit) : SizedDialog(mContext, Gravity.BOTTOM, 2131886314, 1.0, 0) {

    lateinit var adapter: BillTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131493000)

        adapter = BillTypeAdapter(mContext, items)
        // Every match calls setSelectedPosition, so with duplicate flags the last matching index
        // is the one set last. With no match, no selection is set.
        for (i in items.indices) {
            if (items[i].flag == flag) {
                adapter.setSelectedPosition(i)
            }
        }
        findViewById<GridView>(R.id.glBillType).setOnItemClickListener { parent, view, position, id ->
            adapter.setSelectedPosition(position)
            adapter.notifyDataSetChanged()
            callback.invoke(items[position])
            dismiss()
        }
        findViewById<GridView>(R.id.glBillType).adapter = adapter

        setCancelable(true)
    }
}
