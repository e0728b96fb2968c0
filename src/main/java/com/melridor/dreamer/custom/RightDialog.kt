/*
 * A dialog that lists RightBean items in a ListView, placed against the right edge and one third
 * of the screen width wide. onCreate builds a RightListAdapter from beans and passes each clicked
 * row position to listener. beans must be set before onCreate runs, and listener before the first
 * click, or the lateinit access throws. adapter exists only after onCreate.
 */
package com.melridor.dreamer.custom

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.OnItemSelectListener
import com.melridor.dreamer.adapter.RightListAdapter
import com.melridor.dreamer.bean.RightBean
import com.melridor.dreamer.util.ToastUtils

class RightDialog<T : RightBean> : Dialog {
    protected constructor(context: Context) : super(context) {}
    private lateinit var beans : List<T>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lv_right)
        adapter =
            RightListAdapter(
                beans,
                context
            )
        findViewById<ListView>(R.id.lvRightDialog).adapter = adapter
        findViewById<ListView>(R.id.lvRightDialog)
            .onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                    listener.onItemSelected(position)
                }
            }
        window!!.setGravity(Gravity.RIGHT)
        val attributes = window!!.attributes
        // The width is one third of the x size from ToastUtils.getWindowSize(), so 1080 gives 360.
        // The height wraps the list.
        attributes.width = (ToastUtils.getWindowSize().x / 3)
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT
        window!!.attributes = attributes
    }

    lateinit var listener: OnItemSelectListener
    lateinit var adapter: RightListAdapter<T>
}
