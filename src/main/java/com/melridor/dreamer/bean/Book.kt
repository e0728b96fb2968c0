package com.melridor.dreamer.bean

import java.io.Serializable

/**
 * 功能描述：计划
 */
data class Book(
    var id: Int?,//计划id
    var userId: Int,//用户id
    var name: String,//计划名字
    var content: String,//计划内容
    var begin: String,//开始日期
    var end: String,//结束日期
    var evaluate: String//评价
) : Serializable
