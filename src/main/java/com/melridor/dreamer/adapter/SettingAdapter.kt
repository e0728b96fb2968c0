/*
 * A plain RecyclerView adapter that inflates item_setting rows into SettingHolder. Each bind shows
 * or hides the top and bottom separators, the right-hand label and the icon according to the
 * Setting's flags. Row clicks are forwarded as positions to onItemClickListener.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Setting

class SettingAdapter(private val context: Context, private val settings: List<Setting>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * While null, row clicks are dropped by the safe call.
     */
    private var onItemClickListener: OnItemSelectListener? = null
    /**
     * Applied to the right label on every bind; while null, null is passed to setTypeface.
     */
    private var typeface: Typeface? = null

    override fun getItemCount(): Int {
        return settings.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates SettingHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SettingHolder).apply {
            val setting = settings[position]
            if (setting.showBottomLine) {
                vBottomLine.setVisibility(View.VISIBLE)
            } else {
                vBottomLine.setVisibility(View.GONE)
            }
            if (setting.showTopLine) {
                vMarginLine.setVisibility(View.VISIBLE)
            } else {
                vMarginLine.setVisibility(View.GONE)
            }
            if (setting.showRight) {
                tvSettingRight.setVisibility(View.VISIBLE)
            } else {
                tvSettingRight.setVisibility(View.GONE)
            }
            // An indicator of 0 means no icon; any other value is used as a drawable resource id.
            if (setting.indicator!= 0) {
                ivSettingIcon.setVisibility(View.VISIBLE)
                ivSettingIcon.setImageResource(setting.indicator)
            } else {
                ivSettingIcon.setVisibility(View.GONE)
            }
            // Every row gets the same right-label string; showRight only controls whether it is
            // visible.
            tvSettingRight.setText(context.resources.getString(R.string.force_upgrade_setting))
            tvSettingRight.setTypeface(typeface)

            tvSettingName.setText(setting.name)
            // The listener receives the position captured when this row was bound.
            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemSelected(position)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SettingHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_setting, parent, false)
        )
    }

    /**
     * Ids equal positions, so they follow the slot rather than the Setting stored in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
