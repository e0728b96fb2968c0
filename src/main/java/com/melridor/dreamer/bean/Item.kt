package com.melridor.dreamer.bean

import com.melridor.dreamer.adapter.GeneralStyle

/**
 * 设置列表的一行：icon 为图标字体的字符
 */
data class Item(
    var name: String = "",
    var icon: String = "",
    var iconColor: Int = 0,
    var subTitle: String = "",
    var value: String = "",
    var showRight: Boolean = true,
    var showTop: Boolean = false,
    var style: GeneralStyle = GeneralStyle.STYLE_NORMAL
)
