/*
 * Looks up the logo image and name views of one row once, for LogoAdapter to reuse.
 */
package com.melridor.dreamer.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melridor.dreamer.R

class LogoHolder(itemView: View) {
    val ivLogo: ImageView = itemView.findViewById(R.id.ivLogo)
    val tvName: TextView = itemView.findViewById(R.id.tvName)
}
