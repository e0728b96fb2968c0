package com.melridor.dreamer.bean

/**
 * 刷新反馈内容的事件
 */
data class RefreshFeedbackEvent(var status: Int = 0)
