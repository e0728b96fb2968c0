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

/**
 * Picks an account icon (a bank or a custom one) from the given list; with addCustom a last
 * "自定义" entry opens IconAddActivity. Picks go to the listener, which dismisses.
 */
class IconSelectDialog(private val context: Activity, list: List<Icon>, private val addCustom: Boolean) :
    SizedDialog(context, Gravity.BOTTOM, R.style.SlideBottomDialogAnimation, 1.0, 0) {

    // A copy, so the custom entry is never added to the caller's list.
    private val icons: MutableList<Icon> = list.toMutableList()
    lateinit var adapter: IconAdapter
    private var listener: SelectListener<Icon>? = null

    fun setListener(listener: SelectListener<Icon>) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same list layouts as IconSelectDialog2.
        setContentView(2131492998)

        // An empty list gets no custom entry, as the type of a new icon comes from the first icon.
        if (addCustom && icons.isNotEmpty()) {
            icons.add(Icon(-1, "自定义", "", 0, 0))
        }
        adapter = IconAdapter(context, 2131493052, icons)

        findViewById<RecyclerView>(R.id.rvdialog).adapter = adapter
        findViewById<RecyclerView>(R.id.rvdialog).layoutManager = LinearLayoutManager(context)

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        adapter.setOnItemClickListener { _, _, position ->
            if (addCustom && icons[position].id == -1) {
                val intent = Intent(context, IconAddActivity::class.java)
                intent.putExtra("type", icons[0].type)
                context.startActivity(intent)
                dismiss()
                return@setOnItemClickListener
            }
            listener?.onSelected(icons[position])
        }

        setCancelable(true)
    }
}
