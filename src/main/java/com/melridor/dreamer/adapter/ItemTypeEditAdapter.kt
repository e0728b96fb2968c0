/*
 * Shows each ItemTypeEdit group as a nested five-column grid backed by its own ItemTypeNewAdapter.
 * One selection is tracked across all groups through selectedGroup and selectedChild. A grid tap
 * is rejected with a toast when an entity with the same flag is already in hasData. Otherwise the
 * tap clears and redraws the previous selection, marks the new one and reports it to the listener.
 * setEntities must run before the first grid tap because hasData is lateinit.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.ItemTypeEdit
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.util.ToastUtils

class ItemTypeEditAdapter(private val context: Context, res: Int, list: MutableList<ItemTypeEdit>?) : BaseQuickAdapter<ItemTypeEdit, BaseViewHolder>(res, list) {
    private var listener: OnItemTypeSelectListener? = null
    /**
     * A value of -1 in both fields means nothing is selected yet. The two fields are always
     * updated together.
     */
    private var selectedChild = -1
    private var selectedGroup = -1
    /**
     * Entities already owned, which are compared by flag to block picking a type twice.
     */
    private lateinit var hasData: MutableList<ItemTypeEntity>

    override fun convert(helper: BaseViewHolder?, item: ItemTypeEdit?) {
        // A fresh inner adapter is built on every bind, and item.list must be non-null here.
        val mAdapter = ItemTypeNewAdapter(context, R.layout.item_item_type_edit, item!!.list!!)
        val mRvGrid = helper?.itemView?.findViewById<RecyclerView>(R.id.rvGrid)
        mRvGrid?.apply {
            adapter = mAdapter
            layoutManager = GridLayoutManager(this@ItemTypeEditAdapter.context, 5)
        }
        mAdapter.setOnItemClickListener { adapter1, _, position ->
            val data = getData()
            // layoutPosition is read at tap time, so the group index matches the row's current
            // place in the outer list.
            val entity = data?.get(helper!!.layoutPosition)?.list?.get(position)   //新选中的子条目
            if (hasData.find { it.flag == entity!!.flag } != null) {
                ToastUtils.showToast(getHostContext(), "该类型图标已经拥有了")
                return@setOnItemClickListener
            }
            //取消上一个选中条目
            if (selectedGroup != -1) {
                data[selectedGroup].list?.get(selectedChild)?.isSelected = false
                // If the old selection is in another group, that outer row is rebound, which
                // rebuilds its grid. If it is in the same group, only the old cell is refreshed.
                // For example, going from (0,3) to (2,1) rebinds outer row 0 and then refreshes
                // cell 1 of group 2.
                if (selectedGroup != helper!!.layoutPosition) {
                    notifyItemChanged(selectedGroup)
                } else {
                    adapter1.notifyItemChanged(selectedChild)
                }
            }
            //设置当前选中
            entity!!.isSelected = true
            listener?.onItemSelected(entity)
            selectedGroup = helper!!.layoutPosition
            selectedChild = position
            // Redraws the newly selected cell so ItemTypeNewAdapter shows its selected image.
            adapter1.notifyItemChanged(selectedChild)
        }
    }

    fun getListener(): OnItemTypeSelectListener? {
        return listener
    }

    fun getHostContext(): Context {
        return context
    }

    fun getSelectedChild(): Int {
        return selectedChild
    }

    fun getSelectedGroup(): Int {
        return selectedGroup
    }

    fun setListener(l: OnItemTypeSelectListener?) {
        this.listener = l
    }

    fun setSelectedChild(l: Int) {
        this.selectedChild = l
    }

    fun setSelectedGroup(l: Int) {
        this.selectedGroup = l
    }

    fun getEntities(): MutableList<ItemTypeEntity> {
        return hasData
    }

    fun setEntities(list: MutableList<ItemTypeEntity>) {
        this.hasData = list
    }

    /**
     * Both this adapter and ItemTypeHasAdapter report entities through this interface.
     */
    interface OnItemTypeSelectListener {
        fun onItemSelected(entity: ItemTypeEntity)
    }
}
