// Stand-in for BottomNavigationViewEx (not served here): a material BottomNavigationView that selects and
// reaches its items by position.
package com.ittianyu.bottomnavigationviewex

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.R
import com.google.android.material.bottomnavigation.BottomNavigationView

open class BottomNavigationViewEx @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BottomNavigationView(context, attrs) {

    val currentItem: Int
        get() = (0 until menu.size()).firstOrNull { menu.getItem(it).itemId == selectedItemId } ?: -1

    fun setCurrentItem(index: Int): BottomNavigationViewEx {
        selectedItemId = menu.getItem(index).itemId
        return this
    }

    private fun itemViewAt(index: Int) = (getChildAt(0) as ViewGroup).getChildAt(index)!!

    fun getIconAt(index: Int): ImageView = itemViewAt(index).findViewById(R.id.navigation_bar_item_icon_view)!!

    fun getLargeLabelAt(index: Int): TextView = itemViewAt(index).findViewById(R.id.navigation_bar_item_large_label_view)!!

    fun getSmallLabelAt(index: Int): TextView = itemViewAt(index).findViewById(R.id.navigation_bar_item_small_label_view)!!
}
