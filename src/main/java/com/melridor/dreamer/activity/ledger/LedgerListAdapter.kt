/*
 * Binds each LedgerData to a list row, putting its name in tvName and a fixed English line in
 * tvDesc.
 */
package com.melridor.dreamer.activity.ledger

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.LedgerData

class LedgerListAdapter(layoutResId: Int) :
    BaseQuickAdapter<LedgerData, BaseViewHolder>(layoutResId) {

    /**
     * Because of the safe calls, a null holder leaves the row unchanged and a null item blanks the
     * name. Both views are looked up by id on every bind.
     */
    override fun convert(holder: BaseViewHolder?, item: LedgerData?) {
        (holder?.itemView?.findViewById<TextView>(R.id.tvName))?.text = item?.name
        (holder?.itemView?.findViewById<TextView>(R.id.tvDesc))?.text =
            "month total expense and income"
    }
}
