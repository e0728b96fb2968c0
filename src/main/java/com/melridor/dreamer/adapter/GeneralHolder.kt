/*
 * Holds a general row's six child views, looking each up once when the holder is created so
 * binding reuses them instead of searching the layout again.
 */
package com.melridor.dreamer.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R

class GeneralHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val iconView = itemView.findViewById<TextView>(R.id.iconView)
    private val titleView = itemView.findViewById<TextView>(R.id.titleView)
    private val rightView = itemView.findViewById<TextView>(R.id.rightView)
    private val hintView = itemView.findViewById<TextView>(R.id.hintView)
    private val valueView = itemView.findViewById<TextView>(R.id.valueView)
    /**
     * The top view is the only one typed as a plain View, so the adapter changes only its
     * visibility.
     */
    private val topView = itemView.findViewById<View>(R.id.topView)


    fun getHintView(): TextView {
        return hintView
    }

    fun getIconView(): TextView {
        return iconView
    }

    fun getTitleView(): TextView {
        return titleView
    }

    fun getRightView(): TextView {
        return rightView
    }

    fun getValueView(): TextView {
        return valueView
    }

    fun getTopView(): View {
        return topView
    }
}
