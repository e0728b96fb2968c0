/*
 * Lists icons for selection and can end the list with a "自定义" entry that opens IconAddActivity
 * instead of selecting an icon. Picking an ordinary icon goes to callback without closing the
 * dialog. The custom entry starts the activity and then closes. The caller's list is the adapter's
 * data and is changed in place.
 */
package com.melridor.dreamer.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.SizedDialog
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.IconAddActivity
import com.melridor.dreamer.adapter.IconAdapter
import com.melridor.dreamer.bean.Icon

open class IconSelectDialog2(private val context: Activity, val icons: MutableList<Icon>, private val addCustom: Boolean) : SizedDialog(context, Gravity.BOTTOM, 2131886314, 1.0, 0) {

    lateinit var adapter: IconAdapter
    var callback: SelectListener<Icon>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492998)

        // The entry is appended to the caller's list with id -1 as its marker. Checking the last
        // id keeps a reopened dialog from adding a second entry, and an empty list gets none.
        if (addCustom && icons.isNotEmpty()) {
            if (icons[icons.size-1].id != -1) {
                icons.add(icons.size, Icon(-1, "自定义", "", 0, 0))
            }
        }
        adapter = IconAdapter(context, 2131493052, icons)

        findViewById<RecyclerView>(R.id.rvdialog).adapter = adapter
        findViewById<RecyclerView>(R.id.rvdialog).layoutManager = LinearLayoutManager(context)

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            // the last entry is the custom one only when it was appended above
            if (addCustom && position == icons.size - 1) {
                val intent = Intent(context, IconAddActivity::class.java)
                // The new icon's type is taken from the first icon's type, so all icons in the
                // list are expected to share one type.
                intent.putExtra("type", icons[0].type)
                context.startActivity(intent)
                dismiss()
                return@setOnItemClickListener
            }
            // Picking an ordinary icon leaves the dialog open, so the listener must dismiss it if
            // that is needed.
            callback?.onSelected(icons[position])
        }

        setCancelable(true)
    }
}
