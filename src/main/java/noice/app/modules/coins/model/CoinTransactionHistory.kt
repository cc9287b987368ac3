/*
 * Models one coin transaction history entry that is passed between Android components as a
 * Parcelable, with an optional nested CoinHistoryMeta. The Parcel constructor and writeToParcel
 * must handle fields in the same order. Each nullable Int and the nested meta is written as a 0/1
 * presence flag, followed by the value only when the flag is 1.
 */
package noice.app.modules.coins.model

import android.os.Parcel
import android.os.Parcelable

import unnamed.AppUtils
import unnamed.CollectionUtils

data class CoinTransactionHistory(


        val id: String?,
        private val transactionId: String?,
        val transactionStatus: String?,
        val type: String?,
        private val coinAmount: Int?,
        private val freeCoinAmount: Int?,
        val createdAt: String?,
        val meta: CoinHistoryMeta?
) : Parcelable {

    // Null only when neither amount is present; otherwise a missing amount counts as 0.
    val totalCoinAmount: Int?
        get() = if (coinAmount == null && freeCoinAmount == null)
            null
        else
            (if (coinAmount == null) 0 else coinAmount) + if (freeCoinAmount == null) 0 else freeCoinAmount

    /**
     * Computed again on every access rather than stored: true when type is found in
     * AppUtils.cachedList by CollectionUtils.contains.
     */
    val isCoinType: Boolean
        get() = CollectionUtils.contains(AppUtils.cachedList, type)

    /**
     * Each read here must match a write in writeToParcel, or every later field gets misaligned
     * bytes.
     */
    protected constructor(`in`: Parcel) : this(
            id = `in`.readString(),
            transactionId = `in`.readString(),
            transactionStatus = `in`.readString(),
            type = `in`.readString(),
            coinAmount = if (`in`.readInt() == 0)
                null
            else
                `in`.readInt(),
            freeCoinAmount = if (`in`.readInt() == 0)
                null
            else
                `in`.readInt(),
            createdAt = `in`.readString(),
            meta = if (`in`.readInt() != 0)
                CoinHistoryMeta.CREATOR.createFromParcel(`in`)
            else
                null
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order must stay the same as in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(id)
        parcel.writeString(transactionId)
        parcel.writeString(transactionStatus)
        parcel.writeString(type)
        // For example, coinAmount 7 writes 1 then 7, while null writes only 0.
        if (coinAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(coinAmount)
        }
        if (freeCoinAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(freeCoinAmount)
        }
        parcel.writeString(createdAt)
        if (meta == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            meta.writeToParcel(parcel, i)
        }
    }

    /**
     * Writes no null flags; its three strings are always written and read in this fixed order.
     */
    data class CoinHistoryMeta(val txnTypeImage: String?, val imageUrl: String?, val label: String?) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, i: Int) {
            parcel.writeString(txnTypeImage)
            parcel.writeString(imageUrl)
            parcel.writeString(label)
        }

        private class CoinHistoryMetaCreator : Parcelable.Creator<CoinHistoryMeta> {
            override fun createFromParcel(parcel: Parcel): CoinHistoryMeta {
                // Arguments are evaluated left to right, so the three reads match the three writes
                // in writeToParcel.
                return CoinHistoryMeta(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(i: Int): Array<CoinHistoryMeta?> {
                return arrayOfNulls(i)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CoinHistoryMeta> = CoinHistoryMetaCreator()
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CoinTransactionHistory> = object : Parcelable.Creator<CoinTransactionHistory> {
            override fun createFromParcel(`in`: Parcel): CoinTransactionHistory {
                return CoinTransactionHistory(`in`)
            }

            override fun newArray(size: Int): Array<CoinTransactionHistory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
