/*
 * Holds one pushed notification with its title, content, target user, message, status and push
 * time, and makes it Parcelable by writing and reading the seven fields in one fixed order.
 */
package com.melridor.dreamer.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 消息推送实体类
 * @property id 消息ID
 * @property title 消息标题
 * @property content 消息内容
 * @property status 状态
 * @property pushTime 推送时间
 */
data class NotificationMsg(
    val id: Int,
    val title: String,
    val content: String,
    val userId: Int,
    val message: String,
    var status: Int = 0,
    var pushTime: String
): Parcelable{

    /**
     * The field order and types here must match createFromParcel one for one, or every later field
     * is read wrongly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeInt(userId)
        parcel.writeString(message)
        parcel.writeInt(status)
        parcel.writeString(pushTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationMsg> {
        override fun createFromParcel(parcel: Parcel): NotificationMsg {
            // Each string is asserted non-null, and status is read from the parcel, so the stored
            // value replaces the default of 0.
            return NotificationMsg(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NotificationMsg?> {
            return arrayOfNulls(size)
        }
    }


}
