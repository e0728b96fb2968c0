package com.melridor.dreamer.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @Description: 分享的相关信息
 */
@Parcelize
data class ShareInfo(var username: String, var avatarUrl: String, var day: String,
                     var billNumber: String, var expesne: String, var profile: String)
    : Parcelable
