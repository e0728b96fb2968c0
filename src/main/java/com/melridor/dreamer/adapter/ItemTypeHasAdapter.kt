/*
 * Draggable list of owned ItemTypeEntity rows, each showing a colour background chosen by flag and
 * the entity's name. Double-tapping a row removes it and passes the removed entity to the
 * listener, but only while at least six rows exist. Below that a toast is shown instead, so the
 * list never drops under five entries through this path.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.getStatusColorRes

class ItemTypeHasAdapter(private val context: Context, @LayoutRes res: Int, list: MutableList<ItemTypeEntity>) : BaseItemDraggableAdapter<ItemTypeEntity, BaseViewHolder>(res, list) {
    private var listener: ItemTypeEditAdapter.OnItemTypeSelectListener? = null

    override fun convert(helper: BaseViewHolder?, entity: ItemTypeEntity?) {
        helper!!.itemView.findViewById<ImageView>(R.id.ivBg).apply {
            setImageResource(getStatusColorRes(entity!!.flag))
        }
        helper.itemView.findViewById<TextView>(R.id.tvTitle).text = entity!!.name
        //双击移除该类型
        val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent?): Boolean {
                // With 6 items a removal leaves 5, which is allowed. With 5 items the size is
                // below 6, so the removal is refused.
                if (data.size < 6) {
                    ToastUtils.showToast(getHostContext(), "至少要有5中支出类型哦~")
                } else {
                    // layoutPosition is read at tap time, so the current row is removed even after
                    // drags have moved it.
                    remove(helper.layoutPosition)
                    listener?.onItemSelected(entity)
                }
                // Returning true marks the double tap as handled whether or not the row was
                // removed.
                return true
            }
        })
        // Setting this replaces any earlier touch listener on the row, and the detector's result
        // decides whether the event is consumed.
        helper.itemView.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
    }

    fun getListener(): ItemTypeEditAdapter.OnItemTypeSelectListener? {
        return listener
    }

    fun getHostContext(): Context {
        return context
    }

    fun setListener(entities: ItemTypeEditAdapter.OnItemTypeSelectListener?) {
        this.listener = entities
    }
}
