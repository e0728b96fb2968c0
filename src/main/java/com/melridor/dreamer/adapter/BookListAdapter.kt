/*
 * Shows Book entries as a timeline. Each row has the title in 《》 brackets, a start label, and an
 * end label that is either the literal "在读" or a "至 " date. Taps and long taps on the title, and
 * taps on an in-progress end label, pass the row position to three optional OnItemSelectListener
 * fields. Callers may set these at any time: the click closures read the fields only when the
 * click happens, so a listener set after binding still fires. Rows are recycled through a
 * BookListHolder kept in the view's tag.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Book

class BookListAdapter(private val context: Context, private val books: List<Book>) :
    BaseAdapter() {
    /**
     * Each of these may stay null. The click closures check for null at click time, so a tap with
     * no listener set does nothing.
     */
    private var itemClickListener: OnItemSelectListener? = null
    private var endClickListener: OnItemSelectListener? = null
    private var longClickListener: OnItemSelectListener? = null

    fun getItemClickListener(): OnItemSelectListener? {
        return itemClickListener
    }

    fun getLongClickListener(): OnItemSelectListener? {
        return longClickListener
    }

    // 获取点击接口的对象
    fun getEndClickListener(): OnItemSelectListener? {
        return endClickListener
    }

    // 设置Item点击接口方法
    fun setItemClickListener(onItemClickListener: OnItemSelectListener) {
        itemClickListener = onItemClickListener
    }

    // 设置Item长按接口方法
    fun setLongClickListener(onItemClickListener: OnItemSelectListener) {
        longClickListener = onItemClickListener
    }

    // Item中是否已结束点击方法
    fun setEndClickListener(onItemClickListener: OnItemSelectListener) {
        endClickListener = onItemClickListener
    }

    override fun getCount(): Int {
        return books.size
    }

    override fun getItem(position: Int): Any {
        return books[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val holder: BookListHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131493099, parent, false)
            holder = BookListHolder()
            holder.startTime = convertView.findViewById<View>(R.id.tvStartTime) as TextView
            holder.endTime = convertView.findViewById<View>(R.id.tvEndTime) as TextView
            holder.content = convertView.findViewById<View>(R.id.tvContent) as TextView
            holder.bottomOval = convertView.findViewById(R.id.vBottomOval)
            holder.line = convertView.findViewById(R.id.vLine)
            holder.oval = convertView.findViewById(R.id.vOval)
            convertView.tag = holder
        } else {
            holder = convertView.tag as BookListHolder
        }
        // The listener is set again on every bind so that the captured position matches the book
        // now shown in a recycled view.
        holder.content!!.setOnClickListener {
            if (itemClickListener != null) {
                itemClickListener!!.onItemSelected(position)
            }
        }
        // Every text is read from books[position] at bind time, so changes to the list appear only
        // after the row is bound again.
        holder.content!!.text = "《" + books[position].name + "》"
        holder.startTime!!.text = "始 " + books[position].begin
        val end = books[position].end
        // This is an exact string match. Only an end value equal to "在读" counts as in progress,
        // and any other value is shown as a finish date after "至 ".
        if (end == "在读") {
            // 设置在读时，选中的颜色
            holder.endTime!!.setTextColor(context.resources.getColor(2131099731))
            // 设置在读时，选中的背景
            holder.bottomOval!!.background = context.resources.getDrawable(2131230985)
            // 设置在读时，书名的颜色
            holder.content!!.setTextColor(context.resources.getColor(2131099723))
            holder.endTime!!.text = end
            // The end-click listener is attached only in this branch. The other branch clears it,
            // so a recycled view that shows a finished book keeps no old listener.
            holder.endTime!!.setOnClickListener {
                if (endClickListener != null) {
                    endClickListener!!.onItemSelected(position)
                }
            }
        } else {
            holder.endTime!!.text = "至 " + end
            holder.endTime!!.setOnClickListener(null)
            // 正常字体颜色
            holder.endTime!!.setTextColor(context.resources.getColor(2131099723))
            // 正常圆点颜色
            holder.bottomOval!!.background = context.resources.getDrawable(2131230986)
            // 设置书名的颜色
            holder.content!!.setTextColor(context.resources.getColor(2131099731))
            // Only in the finished branch does the first row get a different oval background from
            // the rows after it.
            if (position == 0) {
                holder.oval!!.background = context.resources.getDrawable(2131231045)
            } else {
                holder.oval!!.background = context.resources.getDrawable(2131231044)
            }
        }
        // Returning true consumes the long press even when no listener is set, so a long press
        // does not also count as a click on the title.
        holder.content!!.setOnLongClickListener {
            if (longClickListener != null) {
                longClickListener!!.onItemSelected(position)
            }
            true
        }
        // Every position except 0 hides the oval, so only the first row can show it.
        if (position != 0) {
            holder.oval!!.visibility = View.GONE
        }
        return convertView
    }
}
