/*
 * Lists stored password entries with their name, username, password text and icon, using a default
 * icon as the placeholder. At most one row is "selected" at a time, tracked by its layout
 * position, and that row shows a different eye icon and input type from the others. Tapping a
 * row's eye icon switches the selection and rebinds the whole list.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.text.InputType
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Password
import com.melridor.dreamer.utils.loadImageWithPlaceholder

class PasswordListAdapter(private val context: Context, layoutResId: Int, data: MutableList<Password>?)
    : BaseQuickAdapter<Password, BaseViewHolder>(layoutResId, data) {

    companion object {
        private const val UNKNOWN_POSITION = -1
    }

    /**
     * Holds the layout position of the toggled row, or UNKNOWN_POSITION when no row is toggled.
     */
    var selectedPosition = UNKNOWN_POSITION

    override fun convert(helper: BaseViewHolder, item: Password) {
        // Every bind sets both the icon and the input type, so rows that have been recycled or
        // deselected switch back.
        if (selectedPosition == helper.layoutPosition) {
            helper.itemView.findViewById<ImageView>(R.id.ivSee).setImageResource(R.drawable.ic_icon_look)
            helper.itemView.findViewById<TextView>(R.id.tvPassword).inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivSee).setImageResource(R.drawable.ic_icon_no_look)
            helper.itemView.findViewById<TextView>(R.id.tvPassword).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        helper.itemView.findViewById<TextView>(R.id.tvPasswordName).text = item.name
        helper.itemView.findViewById<TextView>(R.id.tvUsername).text = item.username
        helper.itemView.findViewById<TextView>(R.id.tvPassword).text = item.password
        loadImageWithPlaceholder(context, item.icon, helper.itemView.findViewById(R.id.ivIcon), R.drawable.ic_password_default_icon)

        helper.itemView.findViewById<ImageView>(R.id.ivSee).setOnClickListener {
            // Tapping the selected row clears the selection, and tapping another row moves it
            // there. For example, if row 2 is selected, tapping row 4 selects 4 and row 2 returns
            // to the default state.
            selectedPosition = if (selectedPosition == helper.layoutPosition) {
                UNKNOWN_POSITION
            } else {
                helper.layoutPosition
            }
            // A full refresh is needed because two rows can change at once: the newly selected row
            // and the one that was selected before.
            notifyDataSetChanged()
        }
    }
}
