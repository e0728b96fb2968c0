/*
 * Holds a Wish record and converts it to and from an Android Parcel so it can pass between
 * components. writeToParcel and CREATOR.createFromParcel must handle the same fields in the same
 * order, and the nested WishItem list is written and read through WishItem's own parcel code.
 * getWishStatusString turns the status code into a display label.
 */
package com.melridor.dreamer.bean

import android.os.Parcel
import android.os.Parcelable

data class Wish(
        var id: Int = 0,
        var money: Double = 0.0,
        var saveMoney: Double = 0.0,
        var title: String = "",
        var deadline: String = "",
        var startTime: String = "",
        var createdTime: String = "",
        var list: MutableList<WishItem>? = null,
        var status: Int = 0,
        var pushType: Int = 0,
        var pushTime: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeDouble(money)
        parcel.writeDouble(saveMoney)
        parcel.writeString(title)
        parcel.writeString(deadline)
        parcel.writeString(startTime)
        parcel.writeString(createdTime)
        // The list goes out as a flag (1 or 0), then the size and each item, so a null list and an
        // empty list stay distinct when read back.
        if (list != null) {
            parcel.writeInt(1)
            val l = list!!
            parcel.writeInt(l.size)
            for (item in l) {
                // Items are written inline rather than through writeParcelable, so the reader must
                // call WishItem.CREATOR at exactly this position.
                item.writeToParcel(parcel, 0)
            }
        } else
            parcel.writeInt(0)

        parcel.writeInt(status)

        parcel.writeInt(pushType)
        parcel.writeString(pushTime)
    }

    companion object CREATOR : Parcelable.Creator<Wish> {
        override fun createFromParcel(parcel: Parcel): Wish {
            return Wish(
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    // 1 marks a list written as its size followed by the items
                    if (parcel.readInt() != 0) {
                        val len = parcel.readInt()
                        // For a size of 3, three items are read one after another, with capacity
                        // set up front.
                        ArrayList<WishItem>(len).apply {
                            for (i in 0 until len)
                                this.add(WishItem.CREATOR.createFromParcel(parcel))
                        }
                    } else null,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Wish?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Only 1, 2, -1 and -2 have their own labels; any other value, including the default status 0,
 * gets the else label.
 */
fun getWishStatusString(status: Int): String {
    return when (status) {
        1 -> "进行中计划"
        2 -> "未开始的计划"
        -1 -> "已完成的计划"
        -2 -> "已过期的计划"
        else -> "待计算的计划"
    }
}
