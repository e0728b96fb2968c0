/*
 * Binds editable BillSource rows. Time, vendor, type, status and order numbers are shown as
 * labelled text, while name, note and money go into EditText fields. Edited money and note are
 * written back into the same BillSource object when their field loses focus, so the caller's list
 * holds the edits. Several child views are registered for BaseQuickAdapter's child-click callback,
 * and the status colour depends on whether the status contains the refund marker.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.BillSource

class SaveMoneyAdapter(private var context: Context, data: List<BillSource>,layoutResId: Int) :
    BaseQuickAdapter<BillSource, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder?, item: BillSource) {
        // The holder is dereferenced with !!, so a null holder throws here.
        val itemView = holder?.itemView!!
        itemView.findViewById<TextView>(R.id.tvTime).text = "${item.time}"
        itemView.findViewById<EditText>(R.id.etName).text = Editable.Factory.getInstance().newEditable("${item.name}")
        itemView.findViewById<EditText>(R.id.etNote).text = Editable.Factory.getInstance().newEditable("${item.note}")
        itemView.findViewById<TextView>(R.id.tvMoney).text = item.type+"："
        itemView.findViewById<EditText>(R.id.etMoney).text = Editable.Factory.getInstance().newEditable("${item.money}")
        itemView.findViewById<TextView>(R.id.tvVendor).text = "交易对方："+item.vendor
        itemView.findViewById<TextView>(R.id.tvWxType).text = "交易类型："+item.wxType
        itemView.findViewById<TextView>(R.id.tvStatusValue).text = item.status
        itemView.findViewById<TextView>(R.id.tvDealNumber).text = "交易单号："+item.dealNumber
        itemView.findViewById<TextView>(R.id.tvVendorNumber).text = "商户单号："+item.vendorNumber
        // The location falls back to the vendor when the address is null or its name is null.
        itemView.findViewById<TextView>(R.id.tvLocation).text = "位置：" + (item.address?.name ?: item.vendor)
        // Shows the zero-based layout position, so the first row reads 0.
        itemView.findViewById<TextView>(R.id.tvIndex).text = "${holder.layoutPosition}"
        // These ids are registered so that BaseQuickAdapter delivers their clicks to its
        // item-child click listener, which is set outside this adapter.
        holder.addOnClickListener(R.id.layheader)
            .addOnClickListener(R.id.icDelete)
            .addOnClickListener(R.id.layAll)
            .addOnClickListener(R.id.tvType).addOnClickListener(R.id.tvDivideTime).addOnClickListener(R.id.tvAddress)
        // The listener is replaced on every bind, so a recycled row writes into its current item.
        // Text is copied only on focus loss; typing without leaving the field stores nothing.
        itemView.findViewById<EditText>(R.id.etMoney).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                item.money = itemView.findViewById<EditText>(R.id.etMoney).text.toString()
            }
        }
        // Same write-back for the note. In this method, etName edits are never copied back into
        // the item.
        itemView.findViewById<EditText>(R.id.etNote).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                item.note = itemView.findViewById<EditText>(R.id.etNote).text.toString()
            }
        }
        when {
            // Both branches set a colour, so a recycled row never keeps red from an earlier refund
            // item.
            item.status.contains("退款") -> {
                itemView.findViewById<TextView>(R.id.tvStatusValue).setTextColor(context.resources.getColor(R.color.popup_color_red))
            }
            else -> {
                itemView.findViewById<TextView>(R.id.tvStatusValue).setTextColor(context.resources.getColor(R.color.light_gray))
            }
        }
    }
}
