package com.melridor.dreamer.bean

/**
* @des 设置页面展示的数据
*/
data class Setting(
    var indicator: Int,
    var name: String,
    var showRight: Boolean = true,
    var showTopLine: Boolean = false,
    var showBottomLine: Boolean = false
)
