/*
 * Binds a list of Item objects to rows inflated from item_general_adapter, one GeneralHolder per
 * row. onBindViewHolder sets the show/hide state of the chevron, top view and icon from the item.
 * It fills text, using one shared icon typeface for the icon and chevron glyphs. It then calls
 * applyStyle, which has the final say on whether the hint and value are shown and where the title
 * sits. Taps are passed to the lateinit listener as the row's index into items, so the listener
 * must be assigned before the first row can be tapped.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Item

class GeneralAdapter(private var context: Context, private var items: List<Item>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Loaded once per adapter and reused by every bound row, so binding never reads the font asset
     * again.
     */
    private val typeface = Typeface.createFromAsset(context.assets, "icon_action.ttf")

    /**
     * Assigning this is required before any row tap, because reading an unassigned lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var listener: OnItemSelectListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GeneralHolder(LayoutInflater.from(context).inflate(R.layout.item_general_adapter, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The hint and value are shown or hidden independently. The title gets BOTTOM gravity exactly
     * when the hint is visible and CENTER_VERTICAL otherwise. For example, STYLE_HAVE_VALUE shows
     * only the value, with the title centred.
     */
    private fun applyStyle(holder: GeneralHolder, style: GeneralStyle) {
        when (style) {
            GeneralStyle.STYLE_NORMAL -> {
                holder.getHintView().visibility = GONE
                holder.getValueView().visibility = GONE
                holder.getTitleView().gravity = Gravity.CENTER_VERTICAL
            }
            GeneralStyle.STYLE_HAVE_HINT -> {
                holder.getHintView().visibility = VISIBLE
                holder.getValueView().visibility = GONE
                holder.getTitleView().gravity = Gravity.BOTTOM
            }
            GeneralStyle.STYLE_HAVE_VALUE -> {
                holder.getHintView().visibility = GONE
                holder.getValueView().visibility = VISIBLE
                holder.getTitleView().gravity = Gravity.CENTER_VERTICAL
            }
            GeneralStyle.STYLE_HAVE_HINT_AND_VALUE -> {
                holder.getHintView().visibility = VISIBLE
                holder.getValueView().visibility = VISIBLE
                holder.getTitleView().gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * Each visibility is set in both branches because recycled holders keep the state of the item
     * they showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The cast holds because onCreateViewHolder only ever creates GeneralHolder instances.
        holder as GeneralHolder
        if (item.showRight) {
            holder.getRightView().visibility = VISIBLE
        } else {
            holder.getRightView().visibility = GONE
        }
        if (item.showTop) {
            holder.getTopView().visibility = VISIBLE
        } else {
            holder.getTopView().visibility = GONE
        }
        // An empty icon string hides the icon view entirely. A non-empty one is drawn as text in
        // the icon typeface.
        if (item.icon.isNotEmpty()) {
            holder.getIconView().visibility = VISIBLE
        } else {
            holder.getIconView().visibility = GONE
        }
        // The lambda captures the position passed at bind time, and that index is what the
        // listener receives.
        holder.itemView.setOnClickListener {
            listener.onItemSelected(position)
        }
        holder.getRightView().typeface = typeface
        holder.getIconView().typeface = typeface
        holder.getTitleView().text = item.name
        holder.getRightView().text = context.resources.getString(R.string.icon_chevron_right)
        holder.getIconView().text = item.icon
        holder.getIconView().setTextColor(item.iconColor)


        holder.itemView.setOnClickListener { listener.onItemSelected(position) }
        if (item.subTitle.isNotEmpty()) {
            holder.getHintView().text = item.subTitle
        }
        if (item.value.isNotEmpty()) {
            holder.getValueView().text = item.value
        }
        // Called last, so the style decides the final visibility of the hint and value whatever
        // text was assigned above.
        applyStyle(holder, item.style)

    }



}
