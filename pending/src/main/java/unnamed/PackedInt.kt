package unnamed

/**
 * Stores integer numbers packed into a Long number.
 * They are stored in two 32-bit spaces that do not overlap each other and are easy to extract.
 */
internal object PackedInt {

    fun fromInt(num:Int):Long {
        var res = num.toLong()
        // num goes in the high 32 bits with the low bits zero, so 5 becomes 5 shl 32 before
        // packing.
        res = res shl 32
        val secondNum = 0
        res = res or secondNum.toLong()
        return LongPacking.pack(res)
    }

    fun getHighInt(number: Long):Int {
        // The arithmetic shift keeps the sign of a negative high half.
        return (number shr 32).toInt()
    }
}
