package com.melridor.dreamer.bean

/**
 * 密码记录实体类
 * @property id 记录id
 * @property name 项目名称
 * @property username 账号
 * @property icon 图标
 * @property userId 关联用户
 */
data class Password (
    var name: String,
    var username: String,
    var password: String,
    var icon: String,
    var userId: Int,

    var id: Int? = 0,
)
