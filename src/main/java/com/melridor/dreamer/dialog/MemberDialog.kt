package com.melridor.dreamer.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.MemberActivity
import com.melridor.dreamer.adapter.MemberAdapter
import com.melridor.dreamer.bean.Member
import com.melridor.dreamer.util.DisplayUtils

import app.dialog.SizedDialog

import kotlinx.android.synthetic.main.dialog_member.*

class MemberDialog(
    val context: Activity,
    val list: List<Member>,
    val callback: (dialog: Dialog, result: Member) -> Unit
) :
    SizedDialog(
        context, Gravity.BOTTOM, R.style.customDialog,
        widthRatio = 1.0,
        fullHeight = 0
    ) {
    lateinit var adapter: MemberAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_member)
        adapter = MemberAdapter(context, R.layout.item_member, list)
        rvMember.adapter = adapter
        rvMember.layoutManager = LinearLayoutManager(context)
        // Binding comes before setEmptyView, which inflates the empty layout against the bound
        // RecyclerView.
        adapter.bindToRecyclerView(rvMember)
        adapter.setEmptyView(R.layout.item_empty)
        // emptyView exists only after setEmptyView has run.
        adapter.emptyView.findViewById<TextView>(R.id.tvEmpty).text = "单击\"管理\"添加成员"
        rvMember.addItemDecoration(object :RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Puts a 5dp gap above every row, the first one included.
                outRect.top = DisplayUtils.dpToPx(5f, context)
            }
        })
        // The position indexes the same list given to the adapter. The dialog stays open here; the
        // callback gets it and decides whether to dismiss.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener{ adapter, view, position ->
            callback(this,list[position])
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
        tvAddMember.setOnClickListener {
            // The result reaches the host Activity's onActivityResult under code 100011, because
            // this dialog is dismissed right away.
            context.startActivityForResult(Intent(context, MemberActivity::class.java),100011)
            dismiss()
        }
        setCancelable(true)
    }

}
