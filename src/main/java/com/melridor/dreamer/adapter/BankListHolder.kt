/*
 * A bare ViewHolder that just wraps its item view, with no binding.
 */
package com.melridor.dreamer.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BankListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


}
