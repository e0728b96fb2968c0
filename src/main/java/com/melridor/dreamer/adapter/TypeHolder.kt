/*
 * A bare ViewHolder with no cached views; callers look up children from itemView.
 */
package com.melridor.dreamer.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TypeHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView)
