/*
 * A plain ViewHolder with no cached views; callers read children from itemView.
 */
package com.melridor.dreamer.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView)
