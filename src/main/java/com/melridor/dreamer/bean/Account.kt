/*
 * Defines an asset account that Room stores as a row of the account table, keyed by id. The same
 * class is Parcelable. writeToParcel writes all fifteen fields in one fixed order, and the nested
 * Creator rebuilds an Account by reading them back in that order. tag, billDate and dueDate may be
 * null. The other Strings are never null, so the non-null reads for them hold.
 */
package com.melridor.dreamer.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 资产账户；本地库里存在 account 表
 */
@Entity(tableName = "account")
data class Account(
    var user_id: Int = 0,
    var money: Double = 0.0,
    var defaultPay: Int = 0,
    var type: Int = 0,
    var amount: Double = 0.0,
    var name: String = "",
    var icon: String = "",
    var tag: String? = "",
    var number: String = "",
    @PrimaryKey
    var id: Int = 0,
    var billDate: String? = null,
    var dueDate: String? = null,
    var assetId: Int = 0,
    var uKey: String = "",
    var accountType: Int = 0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Account> = Creator()
    }

    /**
     * Creator is stateless; it is created once, for CREATOR.
     */
    class Creator : Parcelable.Creator<Account> {
        /**
         * Reads follow writeToParcel's order exactly: Int, Double, Int, Int, Double, four Strings,
         * Int, two Strings, Int, String, Int.
         */
        override fun createFromParcel(parcel: Parcel): Account = Account(
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt()
        )

        /**
         * Gives an array of the requested size filled with nulls, for Parcel to fill when it reads
         * arrays of Account.
         */
        override fun newArray(size: Int): Array<Account?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Any change to the order or types here must be mirrored in createFromParcel, or fields shift
     * and are read as the wrong values; flags is ignored.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(user_id)
        parcel.writeDouble(money)
        parcel.writeInt(defaultPay)
        parcel.writeInt(type)
        parcel.writeDouble(amount)
        parcel.writeString(name)
        parcel.writeString(icon)
        parcel.writeString(tag)
        parcel.writeString(number)
        parcel.writeInt(id)
        parcel.writeString(billDate)
        parcel.writeString(dueDate)
        parcel.writeInt(assetId)
        parcel.writeString(uKey)
        parcel.writeInt(accountType)
    }

    /**
     * Returns 0 because nothing written needs special handling, such as a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }
}
