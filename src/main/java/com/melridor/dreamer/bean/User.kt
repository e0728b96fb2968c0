package com.melridor.dreamer.bean

/**
 * Only nickname, device and configSplash have defaults; every other field must be passed, even
 * nullable ones such as avatarUrl and id.
 */
data class User(

        var username: String, //登录名

        var nickname: String = "梦想家",

        var avatarUrl: String?,

        var birthday: String, //生日

        var email: String, //邮箱

        var introduce: String, //个人简介

        var sex: String, //性别

        var id: Int?, //用户ID

        var createdTime: String?, //创建时间

        var updateTime: String?, //更新时间

        var city: String, //居住城市

        var device: Device? = null, //登录设备

        var splash: String, //启动页图片

        var configSplash: String = "", //config表示的启动图片

        var vip: Int //会员等级

)
