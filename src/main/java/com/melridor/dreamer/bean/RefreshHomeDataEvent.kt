package com.melridor.dreamer.bean

/**
 * 刷新首页数据的事件
 */
data class RefreshHomeDataEvent(var status: Int = 0)
