/*
 * Looks up the item_setting row's icon, name, right label and two separator views once, at
 * construction, so SettingAdapter can bind them directly.
 */
package com.melridor.dreamer.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R

class SettingHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val ivSettingIcon = itemView.findViewById<ImageView>(R.id.settingIcon)
    val tvSettingName = itemView.findViewById<TextView>(R.id.settingName)
    val tvSettingRight = itemView.findViewById<TextView>(R.id.settingRight)
    val vMarginLine = itemView.findViewById<View>(R.id.marginLine)
    val vBottomLine = itemView.findViewById<View>(R.id.bottomLine)
}
