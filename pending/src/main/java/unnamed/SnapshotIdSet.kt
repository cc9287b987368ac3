/*
 * Holds an immutable set of ints in three parts: values from base to base+63 as bits of lowerBits,
 * values from base+64 to base+127 as bits of upperBits, and values below base in the sorted
 * overflow array. Each operation returns a new instance, or this same one when nothing changes.
 * add, remove and contains choose the part from the offset value - base. add slides the 128-wide
 * window up when a value lies above it, moving the low bits it passes into overflow. or and andNot
 * take a bitwise shortcut when both sets share base and the same overflow array, and otherwise add
 * or remove elements one at a time.
 */
package unnamed

internal class SnapshotIdSet(
    private val upperBits: Long,
    private val lowerBits: Long,
    private val base: Int,
    private val overflow: IntArray?,
) : Iterable<Int> {

    companion object {
        /**
         * Shared empty set. or and andNot compare against this exact instance, so an empty set
         * built another way skips those shortcuts but still gives the same result.
         */
        val EMPTY = SnapshotIdSet(0, 0, 0, null)
    }

    override fun iterator(): Iterator<Int> {
        // Yields lazily in ascending order: overflow values are sorted and all below base, then
        // come the lower word and the upper word, each scanned from bit 0 up.
        return sequence {
            overflow?.let { values ->
                for (element in values) {
                    yield(element)
                }
            }

            if (lowerBits != 0L) {
                for (i in 0..<Long.SIZE_BITS) {
                    if ((lowerBits and (1L shl i)) != 0L) {
                        yield(i + base)
                    }
                }
            }

            if (upperBits != 0L) {
                for (i in 0..<Long.SIZE_BITS) {
                    if ((upperBits and (1L shl i)) != 0L) {
                        yield(i + Long.SIZE_BITS + base)
                    }
                }
            }
        }.iterator()
    }

    /**
     * Returns a set containing only those elements that are only in this set.
     */
    fun andNot(bits: SnapshotIdSet): SnapshotIdSet {
        if (bits === EMPTY) return this
        if (this === EMPTY) return EMPTY
        // The bit words only line up when both bases match, and comparing the overflow arrays by
        // identity lets the result keep this overflow unchanged.
        if (bits.base == base && bits.overflow === overflow) {
            return SnapshotIdSet(
                upperBits and bits.upperBits.inv(),
                lowerBits and bits.lowerBits.inv(),
                base,
                overflow
            )
        }
        // Otherwise every element of bits is removed one at a time, and each step makes a new set.
        var result = this
        for (v in bits) {
            result = result.remove(v)
        }
        return result
    }

    fun remove(value: Int): SnapshotIdSet {
        val offset = (value - base)
        // An offset of 0..63 maps to a lowerBits bit, 64..127 to an upperBits bit, and a negative
        // offset to overflow; an offset of 128 or more cannot be present, so this is returned.
        if (offset in 0..<64) {
            val lowerMask = (1L shl offset)
            if (lowerBits and lowerMask != 0L) {
                return SnapshotIdSet(upperBits, lowerBits and lowerMask.inv(), base, overflow)
            }
        } else if (offset in 64..<128) {
            val upperMask = (1L shl (offset - 64))
            if (upperBits and upperMask != 0L) {
                return SnapshotIdSet(upperBits and upperMask.inv(), lowerBits, base, overflow)
            }
        } else if (offset < 0) {
            val nonNullOverflow = overflow
            if (nonNullOverflow != null) {
                val index = nonNullOverflow.binarySearch(value)
                if (index >= 0) {
                    val newSize = nonNullOverflow.size - 1
                    // An overflow that would become empty is set to null, so a non-null overflow
                    // always has an element at index 0 for firstOr.
                    if (newSize == 0) {
                        return SnapshotIdSet(upperBits, lowerBits, base, null)
                    }
                    val newArray = IntArray(newSize)
                    // Copies around the removed slot. For example, removing 5 from [2, 5, 9] finds
                    // index 1, keeps [2] and copies 9 down, giving [2, 9].
                    if (index > 0) nonNullOverflow.copyInto(newArray, 0, 0, index)
                    if (index < newSize) {
                        nonNullOverflow.copyInto(newArray, index, index + 1, newSize + 1)
                    }
                    return SnapshotIdSet(upperBits, lowerBits, base, newArray)
                }
            }
        }
        return this
    }

    operator fun contains(value: Int): Boolean {
        val offset = (value - base)
        if (offset in 0..<64) {
            return ((1L shl offset) and lowerBits) != 0L
        } else if (offset in 64..<128) {
            return ((1L shl (offset - 64)) and upperBits) != 0L
        } else if (offset > 0) {
            return false
        }

        return overflow?.binarySearch(value)?.let { it >= 0 } ?: false
    }

    /**
     * Return the first (if any) or the value.
     */
    fun firstOr(value: Int): Int {
        // Overflow values are the smallest, and a non-null overflow is never empty, so its first
        // entry is the minimum.
        overflow?.let {
            return it[0]
        }

        if (lowerBits != 0L) {
            return base + lowestBitOf(lowerBits)
        }

        if (upperBits != 0L) {
            return base + 64 + lowestBitOf(upperBits)
        }

        return value
    }

    /**
     * Returns the union of this set and [bits].
     */
    fun or(bits: SnapshotIdSet): SnapshotIdSet {
        if (bits === EMPTY) return this
        if (this === EMPTY) return bits

        if (bits.base == base && bits.overflow === overflow) {
            return SnapshotIdSet(
                upperBits or bits.upperBits,
                lowerBits or bits.lowerBits,
                base,
                overflow
            )
        }

        if (overflow == null) {
            // Add each element of this set to `bits`.
            return this.fold(bits) { acc, i -> acc.add(i) }
        }

        // This set has overflow, so the elements of bits are added into it instead, and this set's
        // layout is kept.
        var result = this
        for (i in bits) {
            result = result.add(i)
        }
        return result
    }

    override fun toString(): String {
        return buildString {
            // Prints the default identity string followed by the elements in iteration order.
            append(super.toString())
            append(" [")
            append(map { it.toString() }.joinToString())
            append(']')
        }
    }

    fun add(value: Int): SnapshotIdSet {
        val offset = value - base
        // The bit is set only when it is clear; a value already present falls through to return
        // this.
        if (offset in 0..<64) {
            val mask = 1L shl offset
            if (lowerBits and mask == 0L) {
                return SnapshotIdSet(upperBits, lowerBits or mask, base, overflow)
            }
        } else if (offset in 64..<128) {
            val mask = 1L shl (offset - 64)
            if (upperBits and mask == 0L) {
                return SnapshotIdSet(upperBits or mask, lowerBits, base, overflow)
            }
        } else if (offset >= 128) {
            // Value lies above the current range: shift the range up, moving the bits that fall
            // below the new base into the overflow array, then add the value again
            if (value in this) return this
            var newBase = base
            var newLowerBits = lowerBits
            var newUpperBits = upperBits
            var newOverflow: MutableList<Int>? = null

            // 64-aligned base the range is shifted towards
            val addEmptyOverflow = (value + 1) / 64 * 64

            // Example: base 0, lowerBits holding 3, upperBits holding 64, add(200). The target is
            // 201 / 64 * 64 = 192. The first pass moves 3 into overflow and shifts upper down to
            // base 64. The second pass moves 64, finds upper empty and jumps to base 192. The
            // final add(200) then sets bit 8 of lowerBits.
            while (newBase < addEmptyOverflow) {
                if (newLowerBits != 0L) {
                    // The list is created lazily and seeded with the old overflow. The new values
                    // appended after it are all at or above the old base, so the list stays sorted
                    // for binarySearch.
                    val list = newOverflow ?: ArrayList<Int>().also { created ->
                        overflow?.let { v ->
                            v.forEach {
                                created.add(it)
                            }
                        }
                        newOverflow = created
                    }

                    for (i in 0..<Long.SIZE_BITS) {
                        if ((newLowerBits and (1L shl i)) != 0L) {
                            list.add(newBase + i)
                        }
                    }
                }

                // Once no bits are left above, the base jumps straight to the target instead of
                // stepping by 64.
                if (newUpperBits == 0L) {
                    newBase = addEmptyOverflow
                    newLowerBits = 0L
                    break
                }
                newBase += 64
                newLowerBits = newUpperBits
                newUpperBits = 0
            }
            // The shifted set is returned with value added by a second call. If no bits were moved
            // out, the old overflow array is reused.
            return SnapshotIdSet(
                newUpperBits,
                newLowerBits,
                newBase,
                newOverflow?.toIntArray() ?: overflow
            ).add(value)
        } else {
            // value is below the range so it goes into the overflow array
            val nonNillOverflow = overflow
            if (nonNillOverflow == null) {
                return SnapshotIdSet(upperBits, lowerBits, base, intArrayOf(value))
            }
            val index = nonNillOverflow.binarySearch(value)
            if (index < 0) {
                // Inserts in sorted position. For example, adding 5 to [2, 9]: binarySearch
                // returns -2, so insertionIndex is 1; 2 stays, 9 moves to index 2 and 5 fills
                // index 1. A non-negative index means the value is already present, so this is
                // returned.
                val insertionIndex = -(index + 1)
                val newOverflow = IntArray(nonNillOverflow.size + 1)
                nonNillOverflow.copyInto(newOverflow, 0, 0, insertionIndex)
                nonNillOverflow.copyInto(
                    newOverflow,
                    insertionIndex + 1,
                    insertionIndex,
                    newOverflow.size - 1
                )
                newOverflow[insertionIndex] = value
                return SnapshotIdSet(upperBits, lowerBits, base, newOverflow)
            }
        }
        return this
    }
}
