/*
 * Holds one feedback entry; every field has a default, so an empty instance can be built.
 */
package com.melridor.dreamer.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Feedback(var id: Int = 0,  //反馈id
                    var name: String? = "",  //用户名
                    var feedback: String? = "",  //反馈详细内容
                    var type: Int = 0,  //反馈类型
                    var createdTime: Long = 0L,  //反馈时间
                    var title: String? = "",  //反馈标题
                    var reply: String? = "",  //反馈回复
                    var status: Int = 0   //反馈处理状态
) : Parcelable
