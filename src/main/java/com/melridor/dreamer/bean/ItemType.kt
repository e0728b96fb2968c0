package com.melridor.dreamer.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 统计中的一个收支类型：金额、占比（百分数）与排名
 */
@Parcelize
data class ItemType(
    var name: String = "",
    var flag: Int = 0,
    var money: Double = 0.0,
    var percent: Double = 0.0,
    var rank: Int = 0
) : Parcelable
