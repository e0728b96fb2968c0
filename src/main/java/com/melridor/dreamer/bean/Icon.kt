package com.melridor.dreamer.bean

/**
 * 图标（账户、银行、密码记录的图标）；type 为图标分组，userId 为上传者（系统图标为 0）
 */
data class Icon(
    var id: Int = 0,
    var name: String = "",
    var icon: String = "",
    var type: Int = 0,
    var userId: Int = 0
)
