/*
 * Carries one account's name, id, money amount and percent share, flattened to a Parcel field by
 * field and rebuilt by CREATOR in the same order.
 */
package com.melridor.dreamer.bean

import android.os.Parcel
import android.os.Parcelable

data class MonthBillAccount(var pay_name: String, var account_id : Int, var money : Double, var percent : Double) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order here must match createFromParcel: string, int, then two doubles; swapping the doubles
     * would silently exchange money and percent.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pay_name)
        parcel.writeInt(account_id)
        parcel.writeDouble(money)
        parcel.writeDouble(percent)
    }

    companion object CREATOR : Parcelable.Creator<MonthBillAccount> {
        override fun createFromParcel(parcel: Parcel): MonthBillAccount {
            return MonthBillAccount(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<MonthBillAccount?> {
            return arrayOfNulls(size)
        }
    }

}
